/*
 * Every public method is a one-line call to _result with an endpoint path and named fields.
 * _result adds the user and branch ids, posts through _hz_kinder_request and picks the view
 * callback. Order create and update share six fields through _order_fields, and the lend and pick
 * variants differ only in endpoint path. Only the two goods-count set methods pass _plain, so only
 * they skip the returned order id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.store.result

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreResultModel
import hzkj.hzkj_data_library.data.presenter.base._hz_branch_id
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/**
 * Presenter for the store's writes: the cart, lend (借用) and pick (领用) orders and their goods.
 * Each method posts one request through the kinder base model and reports once to _view:
 * _get_base_result(success, endpoint path, message, other), where other holds the order an
 * answer names under "_param_result_id"; the goods-count updates of an order report through
 * _base_result(success, message), the callback their rows listen to.
 */
class PresenterStoreResultImpl(val _view: ViewBaseResultInterface) : PresenterStoreResultInterface {

    /**
     * The count goes out as goods_cnt, an Int not checked here, so zero or negative values reach
     * the server as given.
     */
    override fun _insert_shop_to_buycart_info(_goods_id: String?, _count: Int) =
            _result("/api/storage/addShoppingCartAjax", "goods_id" to _goods_id, "goods_cnt" to _count)

    /**
     * _goods_ids is one string sent as is; neither the cart-to-order calls nor the cart delete
     * split or check it.
     */
    override fun _insert_buycart_shop_to_loan(_goods_ids: String?) =
            _result("/api/storage/addLendOrderByShoppingCartAjax", "goods_ids" to _goods_ids)

    override fun _insert_buycart_shop_to_recipient(_goods_ids: String?) =
            _result("/api/storage/addPickOrderByShoppingCartAjax", "goods_ids" to _goods_ids)

    override fun _delete_buycart_shop(_goods_ids: String?) =
            _result("/api/storage/deleteShoppingCartAjax", "goods_ids" to _goods_ids)

    /**
     * A new lend order sends no order_id; the answer's msg.obj, if any, reaches the view as
     * _param_result_id.
     */
    override fun _insert_loan_info(_type_id: String?, _area_id: String?, _person_user_id: String?, _remark: String?, _state: String?, _goods_json: String?) =
            _result("/api/storage/addLendOrderAjax", *_order_fields(_type_id, _area_id, _person_user_id, _remark, _state, _goods_json))

    override fun _insert_recipient_info(_type_id: String?, _area_id: String?, _person_user_id: String?, _remark: String?, _state: String?, _goods_json: String?) =
            _result("/api/storage/addPickOrderAjax", *_order_fields(_type_id, _area_id, _person_user_id, _remark, _state, _goods_json))

    /**
     * Update sends order_id plus the same six fields as _insert_loan_info, to the update endpoint.
     */
    override fun _update_loan_info(_order_id: String?, _type_id: String?, _area_id: String?, _person_user_id: String?, _remark: String?, _state: String?, _goods_json: String?) =
            _result("/api/storage/updateLendOrderAjax", "order_id" to _order_id, *_order_fields(_type_id, _area_id, _person_user_id, _remark, _state, _goods_json))

    override fun _update_recipient_info(_order_id: String?, _type_id: String?, _area_id: String?, _person_user_id: String?, _remark: String?, _state: String?, _goods_json: String?) =
            _result("/api/storage/updatePickOrderAjax", "order_id" to _order_id, *_order_fields(_type_id, _area_id, _person_user_id, _remark, _state, _goods_json))

    /** Adds _count (a change, may be negative) to the goods in the order. */
    override fun _insert_shop_to_loan_info(_order_id: String?, _goods_id: String?, _count: Int) =
            _result("/api/storage/addLendOrderGoodsAjax", "order_id" to _order_id, "goods_id" to _goods_id, "goods_cnt" to _count)

    /**
     * Pick-order counterpart of _insert_shop_to_loan_info: the same three fields posted to the
     * pick endpoint, answered through _get_base_result.
     */
    override fun _insert_shop_to_recipient_info(_order_id: String?, _goods_id: String?, _count: Int) =
            _result("/api/storage/addPickOrderGoodsAjax", "order_id" to _order_id, "goods_id" to _goods_id, "goods_cnt" to _count)

    /** Sets the goods' count in the order; 0 takes it out. */
    override fun _update_shop_to_loan_info(_order_id: String?, _goods_id: String?, _count: Int) =
            _result("/api/storage/updateLendOrderGoodsAjax", "order_id" to _order_id, "goods_id" to _goods_id, "goods_cnt" to _count, _plain = true)

    /**
     * _plain must be named because it follows the vararg. A positional true would be read as
     * another field and fail to compile, since it is not a Pair.
     */
    override fun _update_shop_to_recipient_info(_order_id: String?, _goods_id: String?, _count: Int) =
            _result("/api/storage/updatePickOrderGoodsAjax", "order_id" to _order_id, "goods_id" to _goods_id, "goods_cnt" to _count, _plain = true)

    /**
     * Order deletes send only order_id besides the user and branch ids, and report through
     * _get_base_result.
     */
    override fun _delete_loan(_order_id: String?) = _result("/api/storage/deleteLendOrderAjax", "order_id" to _order_id)

    override fun _delete_recipient(_order_id: String?) = _result("/api/storage/deletePickOrderAjax", "order_id" to _order_id)

    /**
     * Maps the caller's names to the request keys: _area_id becomes site_id and _person_user_id
     * becomes checker. Nulls stay null in the pairs.
     */
    private fun _order_fields(_type_id: String?, _area_id: String?, _person_user_id: String?, _remark: String?, _state: String?, _goods_json: String?) = arrayOf(
            "type_id" to _type_id, "site_id" to _area_id, "checker" to _person_user_id, "remark" to _remark, "state" to _state, "goods_json" to _goods_json)

    /**
     * The base map is built first and _fields are added after it, so a field with a base key such
     * as user_id would replace the base value. The message prefers the answer's top-level message
     * over msg.message. _param_result_id is msg.obj, or "" when no model or obj came, so that map
     * never holds null.
     */
    private fun _result(_interface_name: String, vararg _fields: Pair<String, Any?>, _plain: Boolean = false) =
            _hz_kinder_request(mapOf("_interface_name" to _interface_name, "user_id" to _hz_user_id(), "branch_id" to _hz_branch_id()) + _fields,
                    StoreResultModel::class.java, { it.msg?.success == true }, { it.message ?: it.msg?.message }) { _success, _model, _message ->
                if (_plain) _view._base_result(_success, _message)
                else _view._get_base_result(_success, _interface_name, _message, hashMapOf<String, Any>("_param_result_id" to (_model?.msg?.obj ?: "")))
            }
}
