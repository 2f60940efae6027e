/*
 * Declares the request for the kindergarten list, filtered by a search key.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.kinder.list

interface PresenterKinderListInterface {

    fun _get_kinder_list(_search_key: String?)

}
