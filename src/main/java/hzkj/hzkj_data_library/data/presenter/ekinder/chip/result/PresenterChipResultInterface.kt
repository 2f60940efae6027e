/*
 * Contract for the fragment record presenter; results arrive through the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chip.result

interface PresenterChipResultInterface {

    fun _insert_chip_info(_data_json: String?, _file_ids: String?)

}
