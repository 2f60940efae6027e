/*
 * Contract for the shift punch list presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list

interface PresenterAttenceShiftListInterface {

    fun _get_attence_shift_list(_date: String?)

}
