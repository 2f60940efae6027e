package hzkj.hzkj_data_library.data.presenter.ekinder.readtape.list

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeOftenAdviceListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_post
import hzkj.hzkj_data_library.data.presenter.base._hz_tell
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeOftenAdviceListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** The user's common opinions for handling incoming documents. */
class PresenterReadtapeOftenAdviceListImpl(val _view: ViewReadtapeOftenAdviceListInterface) : PresenterReadtapeOftenAdviceListInterface {

    override fun _get_readtape_often_advice_list() {
        doAsync {
            val _answer = _hz_post("/api/readtape/selectOftenAdviceListAjax", mapOf(), ReadtapeOftenAdviceListModel::class.java)
            uiThread {
                _hz_tell(_answer) { _ok, _message ->
                    _view._get_readtape_often_advice_list(_ok, "/api/readtape/selectOftenAdviceListAjax",
                            _answer?._model?.obj?.takeIf { _ok } ?: arrayListOf(), _message, 1, true, null)
                }
            }
        }
    }
}
