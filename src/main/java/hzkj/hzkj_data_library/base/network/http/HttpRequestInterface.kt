package hzkj.hzkj_data_library.base.network.http

/** The paging of the list requests: a page holds HZ_PAGE_SIZE records (callers name it three ways). */
interface HttpRequestInterface {

    companion object {

        const val HZ_PAGE_SIZE = 10

        const val _HZ_PAGE_SIZE = HZ_PAGE_SIZE

        fun get_HZ_PAGE_SIZE(): Int = HZ_PAGE_SIZE
    }
}
