/*
 * Requests the grade type list for the signed-in user and passes it to the view, with an empty
 * list when msg.obj is absent.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.lessonlibrary.list

import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryDomainGradeTypeListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary.ViewLessonLibraryDomainGradeTypeListInterface

/** The grade types (小班, 中班, ...), led by the "全部" entry the callers drop. */
class PresenterLessonLibraryDomainGradeTypeListImpl(val _view: ViewLessonLibraryDomainGradeTypeListInterface) : PresenterLessonLibraryDomainGradeTypeListInterface {

    override fun _get_lesson_library_domain_grade_type_list() {
        val _name = "/api/lessonLibrary/selectDomainGradeTypeListAjax"
        // Only user_id is sent, and the list is forwarded whole with its leading entry, so any
        // dropping happens on the view side.
        _hz_kinder_request(mapOf("_interface_name" to _name, "user_id" to _hz_user_id()),
                LessonLibraryDomainGradeTypeListModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _ok, _model, _message ->
            _view._get_lesson_library_domain_grade_type_list(_ok, _name, _model?.msg?.obj ?: ArrayList(), _message, null, null, null)
        }
    }
}
