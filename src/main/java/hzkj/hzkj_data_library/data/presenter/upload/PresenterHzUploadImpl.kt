/*
 * _upload_file and _upload_file_model both turn their input into (path, name, type) triples for
 * _upload. _upload sends them in list order on a background thread through _send and stops at the
 * first failure. _send streams one fixed-length multipart body, reports progress up to 99, and
 * keeps its open connection in _connection. _un_upload, called from another thread, shares _cancel
 * and _connection with that work. _insert_file is separate: it registers FileModels like those
 * _upload reports, in a single request.
 */
package hzkj.hzkj_data_library.data.presenter.upload

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.properties._get_hz_interface
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel
import hzkj.hzkj_data_library.data.presenter.base._hz_branch_id
import hzkj.hzkj_data_library.data.presenter.base._hz_user_id
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

/**
 * Uploads files to the file store of the server (the setting _hz_kinder_server_url), one after the
 * other, each as a multipart POST to /api/pub/uploadFileAjax. The view hears the progress of each
 * file (its number from 1, 0 to 100) and then, once, the stored files or the failure; _insert_file
 * registers stored files as attachments (/api/pub/advanceCreateAttach). _un_upload stops an upload,
 * which then reports a failure.
 */
class PresenterHzUploadImpl(val _view: ViewBaseUploadInterface) : PresenterHzUploadInterface {

    /**
     * Set by _un_upload and cleared at the start of each _upload. The copy loop in _send reads it,
     * and so does the error choice in _upload.
     */
    @Volatile
    private var _cancel = false

    /**
     * Holds the request in flight so that _un_upload can disconnect it. It is null between files.
     */
    @Volatile
    private var _connection: HttpURLConnection? = null

    override fun _upload_file(_paths: List<String?>) {
        // The content type is guessed from the file name and may be null. A null path stays null,
        // so the upload fails at that position.
        _upload(_paths.map { _path -> _path?.let { Triple(it, File(it).name, URLConnection.guessContentTypeFromName(it)) } })
    }

    override fun _upload_file_model(_list: List<SelectFileModel?>) {
        // The name falls back to the last part of the path. A model without a path becomes null
        // and fails the upload.
        _upload(_list.map { _model ->
            _model?._file_path?.let { Triple(it, _model._file_name ?: File(it).name, _model._picture_type) }
        })
    }

    /**
     * Builds one JSON object per non-null file and sends the whole list as a string in attachList.
     */
    override fun _insert_file(_files: List<FileModel?>) {
        val _attach_list = JSONArray()
        _files.filterNotNull().forEach {
            // The name is taken from the last part of file_url, and duration is always 0.
            _attach_list.put(JSONObject()
                    .put("name", File(it._file_url ?: "").name)
                    .put("uploader", _hz_user_id())
                    .put("attach_type", it._picture_type ?: "")
                    .put("duration", 0)
                    .put("file_url", it._file_url ?: "")
                    .put("file_path", it._file_path ?: ""))
        }
        // The request goes to the kindergarten domain URL, or to an empty URL if the domain is
        // unset.
        _request(mapOf(
                "_interface_name" to "/api/pub/advanceCreateAttach",
                "_request_url" to (_get_hz_kinder_domain_url() ?: ""),
                "attachList" to _attach_list.toString(),
                "branch_id" to _hz_branch_id(),
                "user_id" to _hz_user_id()
        ), InsertFileModel::class.java) { _, _, _, _any ->
            val _model = _any as? InsertFileModel
            // There are three outcomes. A null model is reported as a failure with no model,
            // msg.success true is a success, and anything else is a failure with the server's
            // message or the fixed failure text.
            when {
                _model == null -> _view._get_base_insert_upload_result(false, null, "请求失败")
                _model.msg?.success == true -> _view._get_base_insert_upload_result(true, _model, "请求成功")
                else -> _view._get_base_insert_upload_result(false, _model, _model.msg?.message ?: "请求失败")
            }
        }
    }

    /**
     * Cancelling only acts on an upload that is already running, because _upload clears the flag
     * when it starts.
     */
    override fun _un_upload() {
        // The flag comes before the disconnect. That way, once the send fails, _upload already
        // sees the cancellation and reports the cancel message.
        _cancel = true
        // If no request is open, this does nothing.
        _connection?.disconnect()
    }

    /** Each file as (path, name, type); a missing one fails the upload. */
    private fun _upload(_files: List<Triple<String, String, String?>?>) {
        // Reset on the calling thread before the background work starts, so an earlier cancel
        // cannot stop this upload.
        _cancel = false
        doAsync {
            val _stored = ArrayList<FileModel>()
            var _error: String? = null
            // Files are sent one at a time, and _index + 1 is the file number the view hears.
            for ((_index, _file) in _files.withIndex()) {
                // A null entry, or a path that is not a regular file, ends the whole upload. Files
                // already stored stay in _stored.
                if (_file == null || !File(_file.first).isFile) {
                    _error = "文件不存在"
                    break
                }
                // Any exception here, whether I/O, cancellation or a body that is not JSON, is
                // logged and treated as no answer.
                val _answer = try {
                    _send(this, _index + 1, File(_file.first), _file.second, _file.third)
                } catch (e: Exception) {
                    _hzkj_log("upload ${_file.first}: $e")
                    null
                }
                val _obj = _answer?.getAsJsonObject("msg")
                // Success needs both msg.success true and an obj, and a null answer fails this
                // check as well.
                if (_obj?.get("success")?.asBoolean != true || !_obj.has("obj")) {
                    // The cancellation is checked first, so a cancelled upload reports the cancel
                    // text whatever the server said. Otherwise the top-level message or the fixed
                    // failure text is used.
                    _error = if (_cancel) "上传已取消" else _answer?.get("message")?.asString ?: "请求失败"
                    break
                }
                val _result = _obj.getAsJsonObject("obj")
                // Each stored file keeps the URL, path and type that the server returned.
                _stored.add(FileModel().apply {
                    _file_url = _result.get("file_url")?.asString
                    _file_path = _result.get("file_path")?.asString
                    _picture_type = _result.get("picture_type")?.asString
                })
                // 100 is told only here, after the server has answered with the stored file.
                uiThread { _view._get_base_upload_param(_index + 1, 100) }
            }
            val _failure = _error
            uiThread {
                // On failure the view still receives the files stored before the failing one.
                if (_failure == null) {
                    _view._get_base_upload_result(true, _stored, "请求成功")
                } else {
                    _view._get_base_upload_result(false, _stored, _failure)
                }
            }
        }
    }

    /** One multipart POST; the answer, or null when the server gives no JSON. */
    private fun _send(_async: AnkoAsyncContext<PresenterHzUploadImpl>, _number: Int, _file: File, _name: String, _type: String?): JsonObject? {
        // The boundary is based on the current time, so each request gets a fresh one.
        val _boundary = "----hz" + System.currentTimeMillis()
        val _fields = StringBuilder()
        mapOf("user_id" to _hz_user_id(),
                "branch_id" to _hz_branch_id(),
                "file_type" to (_type ?: "")).forEach {
            // Each text part is made of a boundary line, its Content-Disposition header, a blank
            // line, the value and CRLF.
            _fields.append("--$_boundary\r\nContent-Disposition: form-data; name=\"${it.key}\"\r\n\r\n${it.value}\r\n")
        }
        // Quotes are stripped from the name so that the quoted filename in the header stays well
        // formed.
        _fields.append("--$_boundary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"${_name.replace("\"", "")}\"\r\n")
        // A type is used only if it contains a slash, as image/png does. Anything else is sent as
        // application/octet-stream.
        _fields.append("Content-Type: ${_type?.takeIf { it.contains('/') } ?: "application/octet-stream"}\r\n\r\n")
        // The head and tail are encoded up front, because their byte counts are part of the
        // declared length.
        val _head = _fields.toString().toByteArray(Charsets.UTF_8)
        val _tail = "\r\n--$_boundary--\r\n".toByteArray(Charsets.UTF_8)
        val _length = _file.length()

        val _url = (_get_hz_interface("_hz_kinder_server_url") ?: "") + "/api/pub/uploadFileAjax"
        val _http = URL(_url).openConnection() as HttpURLConnection
        _connection = _http
        try {
            _http.connectTimeout = 10000
            _http.readTimeout = 60000
            _http.requestMethod = "POST"
            _http.doOutput = true
            _http.setRequestProperty("Content-Type", "multipart/form-data; boundary=$_boundary")
            // The bytes written must add up to exactly head plus file plus tail. If the file
            // changes size while it is being sent, the write fails.
            _http.setFixedLengthStreamingMode(_head.size + _length + _tail.size)
            // Starts at -1 so that the first computed progress is always reported.
            var _reported = -1
            _http.outputStream.use { _out ->
                _out.write(_head)
                var _sent = 0L
                val _buffer = ByteArray(8192)
                _file.inputStream().use { _in ->
                    while (true) {
                        // Cancellation takes effect within one buffer of 8 KB.
                        if (_cancel) throw IOException("cancelled")
                        val _read = _in.read(_buffer)
                        if (_read < 0) break
                        _out.write(_buffer, 0, _read)
                        _sent += _read
                        // 100 is told once the server has stored the file.
                        val _progress = if (_length == 0L) 99 else (_sent * 99 / _length).toInt()
                        // Only changes are reported. For a 1,000,000-byte file, progress is
                        // 8192*99/1000000 = 0 after the first buffer and 1 after the second.
                        if (_progress != _reported) {
                            _reported = _progress
                            // Progress is posted to the UI thread with the 1-based file number.
                            _async.uiThread { _view._get_base_upload_param(_number, _progress) }
                        }
                    }
                }
                _out.write(_tail)
            }
            // A status other than 200 gives null, which _upload turns into a failure with the
            // fixed text.
            if (_http.responseCode != HttpURLConnection.HTTP_OK) return null
            // The whole body is read as UTF-8 and parsed with Gson. A body that is not JSON
            // throws, and _upload catches it.
            val _answer = _http.inputStream.bufferedReader(Charsets.UTF_8).use { JsonParser.parseString(it.readText()) }
            return if (_answer.isJsonObject) _answer.asJsonObject else null
        } finally {
            // This runs on every outcome, and it clears _connection so that a later _un_upload
            // does not touch a finished request.
            _http.disconnect()
            _connection = null
        }
    }
}
