/*
 * Account writes; the implementation sends each null string argument as an empty string.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user.result

interface PresenterUserResultInterface {

    fun _insert_user_device(_token: String?, _platform: String?, _other: String?, _app: String?)

    fun _check_user_account(_phone: String?)

    fun _update_user_pass(_phone: String?, _password: String?)

}
