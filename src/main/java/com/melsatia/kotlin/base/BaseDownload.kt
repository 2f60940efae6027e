@file:JvmName("BaseDownload")

package com.melsatia.kotlin.base

import android.app.Activity
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateKinderInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import java.net.URL

/**
 * BaseNotAutoActivity._download_file_req's request: saves [_url] as [_name] in the folder [_dir] of
 * the app's files and tells [_view] the saved path ("下载失败" when it could not).
 */
internal fun _base_download_file(_activity: Activity, _view: ViewBaseUpdateKinderInterface, _url: String?, _dir: String, _name: String) {
    _activity.doAsync {
        val _file = File(_activity.getExternalFilesDir(_dir) ?: File(_activity.filesDir, _dir), _name)
        val _saved = try {
            _file.parentFile?.mkdirs()
            URL(_url).openStream().use { _in -> _file.outputStream().use { _in.copyTo(it) } }
            true
        } catch (e: Exception) {
            false
        }
        uiThread { _view._get_base_download_result(_saved, _file.absolutePath, if (_saved) "" else "下载失败") }
    }
}
