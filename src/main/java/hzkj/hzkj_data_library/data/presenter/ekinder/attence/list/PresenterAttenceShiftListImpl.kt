package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence._attence_request
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceShiftListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** The signed-in user's shift punches of [_date] (empty when the user works no shift), each with the punch made for it. */
class PresenterAttenceShiftListImpl(val _view: ViewAttenceShiftListInterface) : PresenterAttenceShiftListInterface {

    override fun _get_attence_shift_list(_date: String?) {
        doAsync {
            val _answer = _attence_request("/api/attendance/selectShiftListAjax", AttenceListModel::class.java, "date" to _date)
            uiThread { _view._get_attence_shift_list(_answer._ok, "/api/attendance/selectShiftListAjax", _answer._model?.msg?.obj ?: arrayListOf(), _answer._message, 1, true, null) }
        }
    }
}
