/*
 * Declares paging of handled ("already") and unhandled ("none") documents, where load takes the
 * last page held.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.readtape.list

interface PresenterReadtapeListInterface {

    fun _get_readtape_already_list_refresh()

    fun _get_readtape_already_list_load(_page: Int)

    fun _get_readtape_none_list_refresh()

    fun _get_readtape_none_list_load(_page: Int)

}
