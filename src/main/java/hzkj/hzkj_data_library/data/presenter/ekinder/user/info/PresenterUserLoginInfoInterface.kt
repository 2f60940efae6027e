/*
 * Sign-in with phone and password, and sign-out of the cached user.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

interface PresenterUserLoginInfoInterface {

    fun _user_login(_phone: String?, _password: String?)

    fun _user_login_out()

}
