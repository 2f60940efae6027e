package com.melsatia.org.util

import com.melsatia.kotlin.load.LoadActivity
import com.melsatia.org.util.crash.CrashHandler
import hzkj.hzkj_data_library.data.presenter.upload.ExceptionHzUploadThread
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.StandIn
import testsupport.await
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class OrgUtilTest {

    @After
    fun tearDown() {
        // Stops the exception upload thread, which the crash test's load screen can leave running.
        ExceptionHzUploadThread._stop_upload()
        StandIn.stop()
    }

    @Test
    fun requests_go_to_the_server_setting_whatever_host_the_screen_names() {
        StandIn.start()
        // The old screens build "http://" + kinder domain + path; GET with the query, or POST with the body.
        val _get = NetWorkUtils.request("http://kinder.example/api/pub/getSystemConfigureAjax?branch_id=1&item=deposit_hldy", "")
        assertEquals("true", JSONObject(_get).getJSONObject("msg").getString("obj"))
        // Branch 2 in the body returns false where branch 1 in the query returned true, so the
        // body is read and not ignored.
        val _post = NetWorkUtils.request(NetWorkUtils.req_url + "api/pub/getSystemConfigureAjax", "branch_id=2&item=deposit_hldy")
        assertEquals("false", JSONObject(_post).getJSONObject("msg").getString("obj"))
        // Braces, quotes and Chinese in a query (the screens send JSON and 学期 unencoded) still reach the server.
        val _odd = NetWorkUtils.request("http://kinder.example/api/pub/getSystemConfigureAjax?item={\"学期\"}", "")
        assertEquals("没有此配置项", JSONObject(_odd).getJSONObject("msg").getString("message"))
    }

    @Test(expected = IOException::class)
    fun a_request_throws_when_the_server_is_down() {
        // No server is started in this test, so the call has nothing to reach.
        NetWorkUtils.request(NetWorkUtils.req_url + "api/pub/getSystemConfigureAjax", "")
    }

    @Test
    fun an_uncaught_exception_is_handed_on_and_sent_by_the_next_start_once_the_server_is_up() {
        val _context = RuntimeEnvironment.getApplication()
        val _previous = Thread.getDefaultUncaughtExceptionHandler()
        var _handed: Throwable? = null
        // Set before init, so this recorder is the handler the crash handler is expected to pass
        // the error on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> _handed = e }
        try {
            CrashHandler.getInstance().init(_context)
            // A second init must not break the hand-off: the error still has to reach the recorder
            // exactly as before.
            CrashHandler.getInstance().init(_context)
            val _error = IllegalStateException("boom")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), _error)
            assertEquals(_error, _handed)
        } finally {
            // Restores the earlier default handler even if an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(_previous)
        }
        // The next start finds it and sends it; the server is down at first.
        Robolectric.buildActivity(LoadActivity::class.java).setup()
        // Half a second gives the first send attempt time to run while no server is up.
        Thread.sleep(500)
        val _server = StandIn.start()
        // Polls until a row of type 1 shows up in the exception table.
        await { _server.find("app_exception", "type", "1") != null }
        val _record = _server.find("app_exception", "type", "1")!!
        assertEquals("java.lang.IllegalStateException", _record.get("title").asString)
        assertTrue(_record.get("detail").asString.contains("boom"))
    }
}
