/*
 * Fetches the user's common opinions in one request with no parameters and hands the list to the
 * view's _get_readtape_often_advice_list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.readtape.list

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeOftenAdviceListModel
import hzkj.hzkj_data_library.data.presenter.base._hz_list
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeOftenAdviceListInterface

/** The user's common opinions for handling incoming documents. */
class PresenterReadtapeOftenAdviceListImpl(val _view: ViewReadtapeOftenAdviceListInterface) : PresenterReadtapeOftenAdviceListInterface {

    /**
     * Unlike the purchase and readtape lists, the items come from the model's top-level obj rather
     * than msg.obj. The view always gets page 1 and refresh true.
     */
    override fun _get_readtape_often_advice_list() =
            _hz_list("/api/readtape/selectOftenAdviceListAjax", mapOf(), ReadtapeOftenAdviceListModel::class.java, { it.obj }) { _ok, _list, _message ->
                _view._get_readtape_often_advice_list(_ok, "/api/readtape/selectOftenAdviceListAjax", _list, _message, 1, true, null)
            }
}
