/*
 * Calls _request on the system-configure endpoint and stores the callback's four arguments
 * (success flag, interface name, message, model) in _answer, then waits until the callback has
 * run. One test runs against the StandIn server and reads the model's msg.obj. The other starts no
 * server and expects a failure with a null model. tearDown stops the server after each test.
 */
package hzkj.hzkj_data_library.data.presenter.base

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StandIn
import testsupport.await

@RunWith(RobolectricTestRunner::class)
class BaseRequestTest {

    /**
     * Stays null until the callback runs; it is reset to null before a second call so that await
     * waits for the new answer.
     */
    private var _answer: List<Any?>? = null

    private fun _config(_branch_id: String) {
        _request(this, mapOf("_interface_name" to "/api/pub/getSystemConfigureAjax", "branch_id" to _branch_id,
                "user_id" to "1", "item" to "deposit_hldy"), AttenceOutPermissionInfoModel()) { _result, _name, _error, _model ->
            _answer = listOf(_result, _name, _error, _model)
        }
        await { _answer != null }
    }

    @After
    fun tearDown() = StandIn.stop()

    @Test
    fun request_returns_the_model_the_server_builds_from_its_data() {
        StandIn.start()
        _config("1")
        assertEquals(listOf(true, "/api/pub/getSystemConfigureAjax", "请求成功"), _answer!!.take(3))
        assertEquals("true", (_answer!![3] as AttenceOutPermissionInfoModel).msg.obj)
        // A branch without its own value gets the kindergarten's.
        _answer = null
        _config("2")
        assertEquals("false", (_answer!![3] as AttenceOutPermissionInfoModel).msg.obj)
    }

    @Test
    fun request_reports_failure_when_the_server_is_down() {
        // StandIn.start is not called here, so the request reaches no server.
        _config("1")
        assertEquals(listOf(false, "/api/pub/getSystemConfigureAjax", "请求失败"), _answer!!.take(3))
        assertNull(_answer!![3])
    }
}
