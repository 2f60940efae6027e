/*
 * Loads one day's punch list through _attence_request off the main thread, with the
 * AttenceListModel shape the shift list also uses, and gives the view one page.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence.list

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.attence._attence_request
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceNormalListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** The signed-in user's punches of [_date] (no shift: the first is 上班, the later ones 下班). */
class PresenterAttenceNormalListImpl(val _view: ViewAttenceNormalListInterface) : PresenterAttenceNormalListInterface {

    override fun _get_attence_normal_list(_date: String?) {
        doAsync {
            val _answer = _attence_request("/api/attendance/selectStaffIoListAjax", AttenceListModel::class.java, "date" to _date)
            // Failure or a missing obj gives an empty list; page 1 and true are fixed since no
            // page is asked for.
            uiThread { _view._get_attence_normal_list(_answer._ok, "/api/attendance/selectStaffIoListAjax", _answer._model?.msg?.obj ?: arrayListOf(), _answer._message, 1, true, null) }
        }
    }
}
