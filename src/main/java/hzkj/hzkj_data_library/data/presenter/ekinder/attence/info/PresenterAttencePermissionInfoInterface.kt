/*
 * Contract for the button permission presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.info

interface PresenterAttencePermissionInfoInterface {

    fun _get_attence_permission_info(_btn_code: String?)

}
