package hzkj.hzkj_data_library.data.presenter.ekinder.store.info

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Presenter for one lend or pick order: its type, site, approver, remark, review suggestion and
 * goods. Reports once to _view through _get_loan_add_info (the order on success).
 */
class PresenterStoreLoanAddInfoImpl(val _view: ViewStoreLoanAddInfoInterface) : PresenterStoreLoanAddInfoInterface {

    override fun _get_store_loan_add_info(_order_id: String?) = _info("/api/storage/selectLendOrderInfoAjax", _order_id)

    override fun _get_store_recipient_add_info(_order_id: String?) = _info("/api/storage/selectPickOrderInfoAjax", _order_id)

    private fun _info(_interface_name: String, _order_id: String?) {
        doAsync {
            val c = get_app_context()
            val _model = get_model_kinder_base()._get_base_object(mapOf(
                    "_interface_name" to _interface_name,
                    "user_id" to (c?.let { get_user_id(it) } ?: "0"),
                    "branch_id" to (c?.let { get_branch_id(it) } ?: "0"),
                    "order_id" to (_order_id ?: "")
            ), _clazz = StoreLoanAddInfoModel::class.java) as? StoreLoanAddInfoModel
            uiThread {
                when {
                    _model == null -> _view._get_loan_add_info(false, _interface_name, null, "请求失败", 1, true, null)
                    _model.msg?.success == true -> _view._get_loan_add_info(true, _interface_name, _model.msg.obj, "请求成功", 1, true, null)
                    else -> _view._get_loan_add_info(false, _interface_name, null, _model.msg?.message ?: "请求失败", 1, true, null)
                }
            }
        }
    }
}
