package hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list

import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate._observe_list_request
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewClassesListInterface

/**
 * The classes of the user's branch in a term; _other["message"] is the id of the user's own class
 * in it ("" if none), which the screens preselect.
 */
class PresenterClassesListImpl(val _view: ViewClassesListInterface) : PresenterClassesListInterface {

    override fun _get_classses_list(_term_id: String?) =
            _observe_list_request(mapOf(
                    "_interface_name" to "/api/obserEval/selectClassListAjax",
                    "term_id" to (_term_id ?: "")
            ), GradeClassListModel::class.java, 1, true, { Triple(it.msg?.success, it.msg?.message, it.msg?.obj) }, _view::_get_classes_list)
}
