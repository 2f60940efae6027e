/*
 * Drives PresenterSaleCustomerResultImpl against the StandIn server, recording each result the
 * presenter reports to its view as a list of success flag, interface name and message. _last runs
 * one presenter call and waits until a new answer arrives, so answers pair with calls in order.
 * Each test compares those lists, then checks the server's sale tables to confirm that adds and
 * deletes took effect. The last test stops the server first to see the fixed failure message.
 */
package hzkj.hzkj_data_library.data.presenter.sale

import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.data.presenter.sale.customer.result.PresenterSaleCustomerResultImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import testsupport.StandIn
import testsupport.await

@RunWith(RobolectricTestRunner::class)
class PresenterSaleCustomerResultImplTest {

    private lateinit var _server: StubServer
    /**
     * Each entry keeps only the first three arguments of _get_base_result; the _other map is
     * dropped.
     */
    private val _answers = ArrayList<List<Any?>>()
    private val _presenter = PresenterSaleCustomerResultImpl(object : ViewBaseResultInterface {
        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
            _answers.add(listOf(_result, _interface_name, _message))
        }
    })

    /**
     * Compares the count before and after the call rather than clearing the list, and returns the
     * newest answer.
     */
    private fun _last(_call: () -> Unit): List<Any?> {
        val _count = _answers.size
        _call()
        await { _answers.size > _count }
        return _answers.last()
    }

    @Before
    fun setUp() {
        _cache_user("1", "王园长", "101")
        _server = StandIn.start()
    }

    @After
    fun tearDown() = StandIn.stop()

    @Test
    fun special_attention_is_added_once_and_removed() {
        assertEquals(listOf(true, "/api/sale/addSpecialAttentionAjax", "请求成功"), _last { _presenter._insert_customer_special("1") })
        // The table holds two rows after one add, and one after the later delete, so the server
        // starts with one row.
        assertEquals(2, _server.table("sale_special_attention").size())
        // The server's message comes back on failure.
        assertEquals(listOf(false, "/api/sale/addSpecialAttentionAjax", "已经关注过此客户"), _last { _presenter._insert_customer_special("1") })
        // The online call for customer "9" reports under the add-attention interface name, with
        // the server's reason that the customer is missing.
        assertEquals(listOf(false, "/api/sale/addSpecialAttentionAjax", "客户不存在"), _last { _presenter._insert_customer_online("9") })
        assertEquals(listOf(true, "/api/sale/deleteSpecialAttentionAjax", "请求成功"), _last { _presenter._insert_customer_special_delete("1") })
        assertEquals(listOf(false, "/api/sale/deleteSpecialAttentionAjax", "没有关注此客户"), _last { _presenter._insert_customer_special_delete("1") })
        assertEquals(1, _server.table("sale_special_attention").size())
    }

    @Test
    fun customer_is_added_given_a_contact_and_deleted() {
        // Arguments are a null id, the customer as a JSON object string, null, the contacts as a
        // JSON array string, and "1". Only the success flag is checked; the server gives the new
        // customer id "3".
        assertEquals(true, _last { _presenter._insert_customer_info(null, "{\"kinder_name\":\"太阳幼儿园\"}", null, "[{\"user_name\":\"钱园长\"}]", "1") }[0])
        val _customer = _server.find("sale_customers", "kinder_name", "太阳幼儿园")
        assertEquals("3", _customer.get("id").asString)
        assertEquals(listOf(true, "/api/sale/addUserAjax", "请求成功"), _last { _presenter._insert_customer_contact("3", "吴老师", "13900000009", null, null) })
        // _customer was fetched before the contact was added, yet it shows two contacts, so this
        // assertion relies on find returning the server's stored row itself.
        assertEquals(2, _customer.getAsJsonArray("contacts").size())
        assertEquals(listOf(false, "/api/sale/addUserAjax", "请填写联系人姓名和电话"), _last { _presenter._insert_customer_contact("3", null, null, null, null) })
        // Passing id "3" with no fields fails on the missing kindergarten name.
        assertEquals(listOf(false, "/api/sale/addNewKinderAjax", "请填写园所名称"), _last { _presenter._insert_customer_info("3", null, null, null, null) })
        assertEquals(listOf(true, "/api/sale/deleteKinderAjax", "请求成功"), _last { _presenter._delete_customer_info("3") })
        assertNull(_server.find("sale_customers", "id", "3"))
    }

    @Test
    fun a_request_that_reaches_no_server_fails_with_the_fixed_message() {
        StandIn.stop()
        assertEquals(listOf(false, "/api/sale/addUserAjax", "请求失败"), _last { _presenter._insert_customer_contact("1", "a", "b", null, null) })
    }
}
