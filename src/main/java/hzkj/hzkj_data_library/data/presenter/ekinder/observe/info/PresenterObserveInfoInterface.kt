/*
 * Declares the request for one observation case by its id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observe.info

interface PresenterObserveInfoInterface {

    fun _get_observe_info(_id: String?)

}
