/*
 * Contract for the attendance places presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list

interface PresenterAttenceSettingListInterface {

    fun _get_attence_setting_list()

}
