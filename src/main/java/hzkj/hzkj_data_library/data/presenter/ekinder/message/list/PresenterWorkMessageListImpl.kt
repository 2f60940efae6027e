/*
 * Pages through the work messages with _hz_list, reporting to the view the page requested and
 * whether it was a refresh.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.message.list

import hzkj.hzkj_data_library.data.entity.ekinder.message.work.MessageWorkModel
import hzkj.hzkj_data_library.data.presenter.base._hz_page
import hzkj.hzkj_data_library.data.presenter.base._hz_list
import hzkj.hzkj_data_library.data.view.ekinder.message.ViewWorkMessageListInterface

/** The user's work messages, newest first, a page at a time. */
class PresenterWorkMessageListImpl(val _view: ViewWorkMessageListInterface) : PresenterWorkMessageListInterface {

    override fun _get_message_list_refresh() = _list(1, true)

    /**
     * For example, after page 3 is shown, passing 3 requests page 4.
     */
    override fun _get_message_list_load(_page: Int) = _list(_page + 1, false)

    /**
     * The list is read from msg.obj.list of each answer.
     */
    private fun _list(_page: Int, _refresh: Boolean) =
            _hz_list("/api/message/selectWorkMessageListAjax", _hz_page(_page), MessageWorkModel::class.java, { it.msg?.obj?.list }) { _ok, _list, _message ->
                _view._get_work_message_list(_ok, "/api/message/selectWorkMessageListAjax", _list, _message, _page, _refresh, null)
            }
}
