package com.melsatia.kotlin.main.util

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeViewPagerListModel
import hzkj.hzkj_data_library.data.presenter.upload.StatisticsHzUploadThread
import java.util.Collections

/**
 * Records the home screen's statistics cards the user turned to: the home screen queues each
 * selected card on [_list_view_pager]; [_upload_data] hands them, one at a time, to the usage
 * records upload until [_thread_finish] is set.
 */
class MainViewPagerUploadThread {

    val _list_view_pager: MutableList<HomeViewPagerListModel.MsgModel.ObjModel> = Collections.synchronizedList(ArrayList())

    @Volatile
    var _thread_finish = false

    fun _upload_data() {
        Thread {
            while (!_thread_finish) {
                val _model = synchronized(_list_view_pager) { if (_list_view_pager.isEmpty()) null else _list_view_pager.removeAt(0) }
                if (_model == null) {
                    Thread.sleep(1000)
                } else {
                    StatisticsHzUploadThread._add_data(_model.code ?: "", _model.title ?: "", _model.range ?: "")
                }
            }
        }.apply { isDaemon = true }.start()
    }
}
