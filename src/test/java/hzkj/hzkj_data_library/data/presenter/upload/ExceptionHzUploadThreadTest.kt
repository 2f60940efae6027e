package hzkj.hzkj_data_library.data.presenter.upload

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StandIn
import testsupport.await

@RunWith(RobolectricTestRunner::class)
class ExceptionHzUploadThreadTest {

    @After
    fun tearDown() {
        ExceptionHzUploadThread._stop_upload()
        StandIn.stop()
    }

    @Test
    fun a_record_made_while_the_server_is_down_is_sent_when_it_is_up() {
        ExceptionHzUploadThread._add_data("2", "考勤时间异常", "手机时间为：2024-05-01 08:00:00")
        Thread.sleep(500)
        val _server = StandIn.start()
        await { _server.table("app_exception").size() == 1 }
        val _record = _server.table("app_exception")[0].asJsonObject
        assertEquals(listOf("2", "考勤时间异常", "手机时间为：2024-05-01 08:00:00"),
                listOf("type", "title", "detail").map { _record.get(it).asString })
    }
}
