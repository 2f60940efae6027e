package hzkj.hzkj_data_library.data.presenter.ekinder.attence.result

// No caller in the first commit: the punch adapters (AttenceShiftListAdpater / AttenceNormalListAdpater) are missing.
interface PresenterAttenceResultInterface {

    fun _insert_attence_info(_shift_id: String?, _setting_id: String?, _out_attence: Boolean?)

    fun _update_attence_info(_io_id: String?, _setting_id: String?, _out_attence: Boolean?)

}
