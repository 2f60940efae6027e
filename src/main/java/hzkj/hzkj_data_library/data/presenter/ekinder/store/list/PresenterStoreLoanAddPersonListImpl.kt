/*
 * Asks the checker-list endpoint for the approvers of one check type in the current branch, then
 * hands the parsed list to the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.store.list

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_branch_id
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddPersonListInterface

/**
 * Presenter for the approvers of a check type ("lend_check", "pick_check"), the default one
 * marked is_default "1". Reports once to _view through _get_store_add_person_list.
 */
class PresenterStoreLoanAddPersonListImpl(val _view: ViewStoreLoanAddPersonListInterface) : PresenterStoreLoanAddPersonListInterface {

    override fun _get_store_add_person_list(_check_type: String?) {
        val _interface_name = "/api/storage/selectCheckerListAjax"
        // A null check type is posted as an empty string. Unless msg.success is true, the view
        // gets an empty list instead of any parsed obj, with msg.message as the error.
        _hz_kinder_request(mapOf(
                "_interface_name" to _interface_name,
                "branch_id" to _hz_branch_id(),
                "check_type" to (_check_type ?: "")
        ), StoreLoanAddPersonListModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _result, _model, _error ->
            _view._get_store_add_person_list(_result, _interface_name, _model?.msg?.obj?.takeIf { _result } ?: arrayListOf(), _error, 1, true, null)
        }
    }
}
