/*
 * Declares one type-list fetch, where _type selects the kind of request.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.purchase.list

interface PresenterPurchaseTypeListInterface {

    fun _get_purchase_type_list(_type: Int)

}
