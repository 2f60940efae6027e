package hzkj.hzkj_data_library.data.cache

/** Names of the local data shared by the library and the app. */
interface CacheBridgInterface {

    companion object {

        /** Group of the app-wide values (the last crash: "_exception_name", "_exception_info"). */
        const val _HZ_CACHE_GLOBAL_NAME = "_hz_cache_global"
    }
}
