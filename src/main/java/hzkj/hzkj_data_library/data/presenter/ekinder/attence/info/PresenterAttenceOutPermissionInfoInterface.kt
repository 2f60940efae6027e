/*
 * Contract for the out-of-Wi-Fi permission presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info

interface PresenterAttenceOutPermissionInfoInterface {

    fun _get_attence_out_permission_info()

}
