package hzkj.hzkj_data_library.data.presenter.upload

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global.get_model_kinder_base
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._hz_branch_id
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import java.util.Date
import java.util.concurrent.LinkedBlockingDeque

/**
 * Records waiting to be sent to [_interface_name], oldest first, by a thread of their own that
 * starts with the first record. A record the server doesn't take (or can't be reached for) stays
 * first in the queue and is tried again after [_RETRY_MILLIS]. _stop_upload ends the thread; the
 * records left wait for the next _add_data.
 */
open class HzUploadQueue(private val _interface_name: String) {

    private val _queue = LinkedBlockingDeque<Map<String, Any?>>()

    @Volatile
    private var _thread: Thread? = null

    /** [_type] says what the record is (for the exceptions: "1" a crash, "2" a wrong phone clock, "3" a punch the Wi-Fi check refused). */
    fun _add_data(_type: String, _title: String, _detail: String) {
        _queue.add(mapOf(
                "_interface_name" to _interface_name,
                "type" to _type,
                "title" to _title,
                "detail" to _detail,
                "user_id" to _hz_user_id(),
                "branch_id" to _hz_branch_id(),
                "create_date" to DateFormatUtil()._get_time_4(Date())
        ))
        _start()
    }

    @Synchronized
    fun _stop_upload() {
        _thread?.interrupt()
        _thread = null
    }

    @Synchronized
    private fun _start() {
        if (_thread != null) return
        _thread = Thread({
            try {
                while (!Thread.currentThread().isInterrupted) {
                    val _record = _queue.take()
                    val _result = get_model_kinder_base()._get_base_result(_record) as? ResultModel
                    if (_result?.msg?.success != true) {
                        _hzkj_log("$_interface_name: ${_result?.message ?: "请求失败"}")
                        _queue.addFirst(_record)
                        Thread.sleep(_RETRY_MILLIS)
                    }
                }
            } catch (e: InterruptedException) {
            }
        }, javaClass.name).apply {
            isDaemon = true
            start()
        }
    }

    private companion object {
        const val _RETRY_MILLIS = 3000L
    }
}
