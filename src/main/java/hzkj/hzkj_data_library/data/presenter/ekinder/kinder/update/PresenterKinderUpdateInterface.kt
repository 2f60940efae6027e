/*
 * Declares the version query and the package download that writes under an Activity's file
 * directories.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.kinder.update

import android.app.Activity

interface PresenterKinderUpdateInterface {

    fun _get_update_info(_version_code: String?, _app: String?)

    fun _download_file(_activity: Activity, _url: String?, _dir: String?, _file_name: String?)

}
