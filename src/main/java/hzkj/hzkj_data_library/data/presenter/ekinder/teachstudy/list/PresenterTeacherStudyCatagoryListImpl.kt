/*
 * Loads the teacher-study category list of one type through _teach_study_request, which adds the
 * branch and user ids.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy.list

import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyCatagoryListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.teachstudy._teach_study_request
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyCatagoryListInterface

/** The category tree (category, first and second subject), flat: each with its level and parent. */
class PresenterTeacherStudyCatagoryListImpl(val _view: ViewTeacherStudyCatagoryListInterface) : PresenterTeacherStudyCatagoryListInterface {

    override fun _get_teacher_study_catagory_list(_type: Int) {
        val _name = "/api/teachStudy/selectThemeClassListAjax"
        // _type goes out as an Int. The obj is passed whether or not the request succeeded, and a
        // missing model or obj gives the view an empty list.
        _teach_study_request(_name, mapOf("type" to _type), TeacherStudyCatagoryListModel::class.java) { _result, _model, _error ->
            _view._get_teacher_study_catagory_list(_result, _name, _model?.msg?.obj ?: arrayListOf(), _error, null, null, null)
        }
    }
}
