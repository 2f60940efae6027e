/*
 * Fetches the type list for one kind of request through _hz_list and hands the list to the view's
 * _get_purchase_type_list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.purchase.list

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_list
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseTypeListInterface

/** The types of one kind of request (1 repair, 2 purchase) a user picks from. */
class PresenterPurchaseTypeListImpl(val _view: ViewPurchaseTypeListInterface) : PresenterPurchaseTypeListInterface {

    /**
     * The list is read from msg.obj. Because there is no load call, the view always gets page 1
     * and refresh true.
     */
    override fun _get_purchase_type_list(_type: Int) =
            _hz_list("/api/purchase/selectPurchaseTypeListAjax", mapOf("type" to _type), PurchaseTypeListModel::class.java, { it.msg?.obj }) { _ok, _list, _message ->
                _view._get_purchase_type_list(_ok, "/api/purchase/selectPurchaseTypeListAjax", _list, _message, 1, true, null)
            }
}
