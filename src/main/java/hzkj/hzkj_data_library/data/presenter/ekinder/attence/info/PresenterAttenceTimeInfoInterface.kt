/*
 * Contract for the server-time presenter; the view hears through its base-result callback.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info

interface PresenterAttenceTimeInfoInterface {

    fun _get_attence_time_info()

}
