/*
 * Requests the children of one class in one term and hands them to the view, with an empty list
 * when the answer has none.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.grade.list

import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassChildListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ekinder.grade.ViewGradeClassChildListInterface

/** The children of a class in a term. */
class PresenterGradeClassChildListImpl(val _view: ViewGradeClassChildListInterface) : PresenterGradeClassChildListInterface {

    override fun _get_grade_class_child_list(_term_id: String?, _class_id: String?) {
        val _name = "/api/userreview/selectClassChildListAjax"
        // Null term or class ids go out as empty strings instead of being left out of the map.
        _hz_kinder_request(mapOf("_interface_name" to _name, "user_id" to _hz_user_id(), "term_id" to (_term_id ?: ""), "class_id" to (_class_id ?: "")),
                GradeClassChildListModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _ok, _model, _message ->
            _view._get_grade_class_child_list(_ok, _name, _model?.msg?.obj ?: ArrayList(), _message, null, null, null)
        }
    }
}
