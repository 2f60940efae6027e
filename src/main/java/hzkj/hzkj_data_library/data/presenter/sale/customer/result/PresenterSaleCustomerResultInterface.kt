/*
 * Declares the customer write operations a presenter offers: each takes nullable strings, returns
 * nothing, and delivers its outcome through the view callback in the implementation.
 */
package hzkj.hzkj_data_library.data.presenter.sale.customer.result

interface PresenterSaleCustomerResultInterface {

    fun _insert_customer_special(_customer_id:String?)

    fun _insert_customer_special_delete(_customer_id:String?)

    fun _insert_customer_online(_customer_id:String?)

    // 删除客户
    fun _delete_customer_info(_customer_id:String?)

    // 插入用户
    fun _insert_customer_contact(_customer_id:String?, _user_name:String?, _user_phone:String?, _user_department:String?, _user_job: String?)

    // 插入客户
    fun _insert_customer_info(_kinder_id:String?, _kinder_json: String?, _major_json: String?, _contact_json: String?, _contact_count: String?)

}
