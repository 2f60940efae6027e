/*
 * Declares the to-do lists: each kind has a refresh for the first page and a load that takes the
 * page last shown.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.handle.list

interface PresenterHandleListInterface {

    fun _get_handle_already_list_refresh()

    fun _get_handle_already_list_load(_page: Int)

    fun _get_handle_none_list_refresh()

    fun _get_handle_none_list_load(_page: Int)

}
