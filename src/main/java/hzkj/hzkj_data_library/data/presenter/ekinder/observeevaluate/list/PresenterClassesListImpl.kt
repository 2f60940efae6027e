package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_branch_id
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewClassesListInterface

/** The classes of the user's branch in a term. (Issue 12 owns this presenter; a minimal copy for the review files.) */
class PresenterClassesListImpl(val _view: ViewClassesListInterface) : PresenterClassesListInterface {

    override fun _get_classses_list(_term_id: String?) {
        val _name = "/api/obserEval/selectClassesListAjax"
        _hz_kinder_request(mapOf("_interface_name" to _name, "user_id" to _hz_user_id(), "branch_id" to _hz_branch_id(), "term_id" to (_term_id ?: "")),
                GradeClassListModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _ok, _model, _message ->
            _view._get_classes_list(_ok, _name, _model?.msg?.obj ?: ArrayList(), _message, null, null, null)
        }
    }
}
