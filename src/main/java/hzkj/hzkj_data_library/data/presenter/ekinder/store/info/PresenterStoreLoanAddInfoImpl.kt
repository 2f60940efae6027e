/*
 * Reads one lend or pick order. The two public calls differ only in path and both go through
 * _info, which adds _hz_user_id() and _hz_branch_id() to the order id and makes one
 * _hz_kinder_request.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.store.info

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.presenter.base._hz_branch_id
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddInfoInterface

/**
 * Presenter for one lend or pick order: its type, site, approver, remark, review suggestion and
 * goods. Reports once to _view through _get_loan_add_info (the order on success).
 */
class PresenterStoreLoanAddInfoImpl(val _view: ViewStoreLoanAddInfoInterface) : PresenterStoreLoanAddInfoInterface {

    override fun _get_store_loan_add_info(_order_id: String?) = _info("/api/storage/selectLendOrderInfoAjax", _order_id)

    /**
     * Pick orders use the same StoreLoanAddInfoModel and the same view callback as lend orders.
     */
    override fun _get_store_recipient_add_info(_order_id: String?) = _info("/api/storage/selectPickOrderInfoAjax", _order_id)

    /**
     * takeIf gives the view obj only when msg.success is true, and null otherwise. Page 1 and
     * refresh true are fixed, and the path passed back is the only thing that tells lend from
     * pick.
     */
    private fun _info(_interface_name: String, _order_id: String?) =
            _hz_kinder_request(mapOf(
                    "_interface_name" to _interface_name,
                    "user_id" to _hz_user_id(),
                    "branch_id" to _hz_branch_id(),
                    "order_id" to (_order_id ?: "")
            ), StoreLoanAddInfoModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _result, _model, _error ->
                _view._get_loan_add_info(_result, _interface_name, _model?.msg?.obj?.takeIf { _result }, _error, 1, true, null)
            }
}
