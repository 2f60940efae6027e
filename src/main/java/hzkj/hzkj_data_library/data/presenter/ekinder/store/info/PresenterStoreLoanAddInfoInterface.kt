/*
 * Contract to load an order's loan or recipient add info by id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.store.info

interface PresenterStoreLoanAddInfoInterface {

    fun _get_store_loan_add_info(_order_id: String?)

    fun _get_store_recipient_add_info(_order_id: String?)

}
