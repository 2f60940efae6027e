/*
 * Asks for a code for a phone number, and a null number is posted empty.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

interface PresenterUserCodeInfoInterface {

    fun _send_code(_phone: String?)

}
