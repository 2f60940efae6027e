package hzkj.hzkj_data_library.base.global

import com.google.gson.Gson
import hzkj.hzkj_data_library.base.properties._get_hz_interface
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Sends a request to the server named by the setting [_server_key]: a form POST to the server
 * address plus the map's "_interface_name" ("_request_url" replaces the address), with the other
 * entries as fields. The JSON answer becomes an object of the class handed in. Blocking; any
 * failure gives null.
 */
class HzModelBase(private val _server_key: String) {

    fun _get_base_result(_map: Map<String, Any?>): Any? = _get_base_object(_map, _clazz = ResultModel::class.java)

    fun _get_base_object(_map: Map<String, Any?>, _clazz: Any): Any? {
        val _server = _map["_request_url"]?.toString()?.takeIf { it.isNotEmpty() } ?: _get_hz_interface(_server_key)
        val _url = "${_server ?: ""}${_map["_interface_name"] ?: ""}"
        return try {
            val _connection = URL(_url).openConnection() as HttpURLConnection
            _connection.connectTimeout = 10000
            _connection.readTimeout = 30000
            _connection.requestMethod = "POST"
            _connection.doOutput = true
            _connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            val _body = _map.filterKeys { it != "_interface_name" && it != "_request_url" }.entries.joinToString("&") {
                URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value?.toString() ?: "", "UTF-8")
            }
            _connection.outputStream.use { it.write(_body.toByteArray(Charsets.UTF_8)) }
            if (_connection.responseCode != HttpURLConnection.HTTP_OK) {
                _hzkj_log("$_url: HTTP ${_connection.responseCode}")
                null
            } else {
                val _json = _connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                Gson().fromJson(_json, if (_clazz is Class<*>) _clazz else _clazz.javaClass)
            }
        } catch (e: Exception) {
            _hzkj_log("$_url: $e")
            null
        }
    }
}

private val _model_kinder_base = HzModelBase("_hz_kinder_server_url")
private val _model_sale_base = HzModelBase("_hz_sale_server_url")
private val _model_estimate_base = HzModelBase("_hz_estimate_server_url")

fun get_model_kinder_base(): HzModelBase = _model_kinder_base

fun get_model_sale_base(): HzModelBase = _model_sale_base

fun get_model_estimate_base(): HzModelBase = _model_estimate_base
