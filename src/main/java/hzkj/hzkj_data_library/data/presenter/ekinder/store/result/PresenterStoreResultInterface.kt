/*
 * Contract for the store's write calls: cart edits, turning cart goods into lend or pick orders,
 * creating, updating and deleting those orders, and changing their goods counts.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.store.result

interface PresenterStoreResultInterface {

    fun _insert_shop_to_buycart_info(_goods_id: String?, _count: Int)

    /**
     * Takes the chosen cart goods as one _goods_ids string.
     */
    fun _insert_buycart_shop_to_loan(_goods_ids: String?)

    fun _insert_buycart_shop_to_recipient(_goods_ids: String?)

    fun _delete_buycart_shop(_goods_ids: String?)

    fun _insert_loan_info(_type_id: String?, _area_id: String?, _person_user_id: String?, _remark: String?, _state: String?, _goods_json: String?)

    fun _insert_recipient_info(_type_id: String?, _area_id: String?, _person_user_id: String?, _remark: String?, _state: String?, _goods_json: String?)

    fun _update_loan_info(_order_id: String?, _type_id: String?, _area_id: String?, _person_user_id: String?, _remark: String?, _state: String?, _goods_json: String?)

    fun _update_recipient_info(_order_id: String?, _type_id: String?, _area_id: String?, _person_user_id: String?, _remark: String?, _state: String?, _goods_json: String?)

    /**
     * Here _count is a change to the goods' count in the order.
     */
    fun _insert_shop_to_loan_info(_order_id: String?, _goods_id: String?, _count: Int)

    fun _insert_shop_to_recipient_info(_order_id: String?, _goods_id: String?, _count: Int)

    /**
     * Here _count sets the goods' count; the implementation reports through _base_result.
     */
    fun _update_shop_to_loan_info(_order_id: String?, _goods_id: String?, _count: Int)

    fun _update_shop_to_recipient_info(_order_id: String?, _goods_id: String?, _count: Int)

    fun _delete_loan(_order_id: String?)

    fun _delete_recipient(_order_id: String?)

}
