/*
 * Uses _hz_kinder_request for the version query and an anko doAsync task for the download. The
 * task reads the URL connection in 8 KB chunks, writes them to a file, and posts each percent
 * change and then the final result back through uiThread. The two methods share no state.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.kinder.update

import android.app.Activity
import hzkj.hzkj_data_library.data.entity.update.UpdateKinderModel
import hzkj.hzkj_data_library.data.presenter.base._hz_kinder_request
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateKinderInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import java.net.URL

/**
 * Presenter for the app's update: the server's latest version of the app, and the download of its
 * package into the app's files (progress reported per whole percent, then the saved path).
 */
class PresenterKinderUpdateImpl(val _view: ViewBaseUpdateKinderInterface) : PresenterKinderUpdateInterface {

    override fun _get_update_info(_version_code: String?, _app: String?) {
        val _interface_name = "/api/pub/selectLastVersionAjax"
        _hz_kinder_request(mapOf(
                "_interface_name" to _interface_name,
                "version_code" to (_version_code ?: ""),
                "app" to (_app ?: "")), UpdateKinderModel::class.java, { it.msg?.success == true }, { it.msg?.message }) { _result, _model, _error ->
            _view._get_base_update_info(_result, _interface_name, _model?.msg?.obj?.takeIf { _result }, _error)
        }
    }

    override fun _download_file(_activity: Activity, _url: String?, _dir: String?, _file_name: String?) {
        doAsync {
            // getExternalFilesDir returns null when shared storage is unavailable, so the file
            // then goes under filesDir instead.
            val _file = File(_activity.getExternalFilesDir(_dir) ?: File(_activity.filesDir, _dir ?: ""), _file_name ?: "")
            val _saved = try {
                _file.parentFile?.mkdirs()
                val _connection = URL(_url).openConnection()
                val _length = _connection.contentLength.toLong()
                var _done = 0L
                // Starts at -1 so the first chunk always triggers a report, even when it rounds to
                // 0%.
                var _percent = -1
                _connection.getInputStream().use { _in ->
                    _file.outputStream().use { _out ->
                        val _buffer = ByteArray(8192)
                        var _read = _in.read(_buffer)
                        while (_read >= 0) {
                            _out.write(_buffer, 0, _read)
                            _done += _read
                            // If the length is unknown (contentLength -1), the percent stays at 0.
                            // For example, 4,096,000 of 8,192,000 bytes gives 50.
                            val _now = if (_length > 0) (_done * 100 / _length).toInt() else 0
                            // Reports only when the whole percent changes, so a known length gives
                            // at most 101 progress posts.
                            if (_now != _percent) {
                                _percent = _now
                                uiThread { _view._get_base_update_param(0, _now) }
                            }
                            _read = _in.read(_buffer)
                        }
                    }
                }
                true
            } catch (e: Exception) {
                // Any exception, including a malformed or null URL, becomes a failed result; a
                // partly written file stays on disk.
                false
            }
            // Runs after both outcomes, so each download ends in exactly one result call, and
            // "下载失败" is sent only on failure.
            uiThread { _view._get_base_download_result(_saved, _file.absolutePath, if (_saved) "" else "下载失败") }
        }
    }
}
