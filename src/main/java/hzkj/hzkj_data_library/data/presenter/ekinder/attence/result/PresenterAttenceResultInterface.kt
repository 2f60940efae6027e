package hzkj.hzkj_data_library.data.presenter.ekinder.attence.result

// Called by the punch adapters (AttenceShiftListAdpater / AttenceNormalListAdpater) and the photo punch (AttenceAddActivity).
interface PresenterAttenceResultInterface {

    fun _insert_attence_info(_shift_id: String?, _setting_id: String?, _out_attence: Boolean?)

    fun _update_attence_info(_io_id: String?, _setting_id: String?, _out_attence: Boolean?)

    fun _insert_attence_photo_info(_sa_id: String?, _commuter_time: String?, _photo_url: String?)

}
