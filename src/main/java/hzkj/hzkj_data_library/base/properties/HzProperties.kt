package hzkj.hzkj_data_library.base.properties

import java.util.Properties

/** The settings that ship with the app (hzkj_settings.properties): server addresses and versions. */
private object HzSettings {
    val _values = Properties().apply {
        HzSettings::class.java.classLoader?.getResourceAsStream("hzkj_settings.properties")
                ?.reader(Charsets.UTF_8)?.use { load(it) }
    }
}

fun _get_hz_interface(_key: String): String? = HzSettings._values.getProperty(_key)

fun _get_hz_kinder_domain_url(): String? = _get_hz_interface("_hz_kinder_domain_url")

fun _get_socket_url(): String = _get_hz_interface("_hz_socket_url") ?: ""
