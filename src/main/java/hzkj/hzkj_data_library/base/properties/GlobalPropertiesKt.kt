package hzkj.hzkj_data_library.base.properties

/** Lets Kotlin callers name the settings functions through a class, as Java callers do. */
object GlobalPropertiesKt {

    @JvmStatic
    fun _get_hz_kinder_domain_url(): String? = hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url()
}
