package hzkj.hzkj_data_library.data.presenter.ekinder.purchase.list

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_post
import hzkj.hzkj_data_library.data.presenter.base._hz_tell
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseTypeListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** The types of one kind of request (1 repair, 2 purchase) a user picks from. */
class PresenterPurchaseTypeListImpl(val _view: ViewPurchaseTypeListInterface) : PresenterPurchaseTypeListInterface {

    override fun _get_purchase_type_list(_type: Int) {
        doAsync {
            val _answer = _hz_post("/api/purchase/selectPurchaseTypeListAjax", mapOf("type" to _type), PurchaseTypeListModel::class.java)
            uiThread {
                _hz_tell(_answer) { _ok, _message ->
                    _view._get_purchase_type_list(_ok, "/api/purchase/selectPurchaseTypeListAjax",
                            _answer?._model?.msg?.obj?.takeIf { _ok } ?: arrayListOf(), _message, 1, true, null)
                }
            }
        }
    }
}
