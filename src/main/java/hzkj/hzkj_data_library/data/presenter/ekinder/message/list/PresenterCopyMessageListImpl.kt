/*
 * Pages through the copied messages with the shared _hz_list helper: a refresh asks for page 1, a
 * load for the page after the one given, and the view gets the page number and refresh flag back.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.message.list

import hzkj.hzkj_data_library.data.entity.ekinder.message.copy.MessageCopyModel
import hzkj.hzkj_data_library.data.presenter.base._hz_page
import hzkj.hzkj_data_library.data.presenter.base._hz_list
import hzkj.hzkj_data_library.data.view.ekinder.message.ViewCopyMessageListInterface

/** The approval steps copied (CC'd) to the user, newest first, a page at a time. */
class PresenterCopyMessageListImpl(val _view: ViewCopyMessageListInterface) : PresenterCopyMessageListInterface {

    override fun _get_message_list_refresh() = _list(1, true)

    override fun _get_message_list_load(_page: Int) = _list(_page + 1, false)

    /**
     * The list is read from the model's top-level obj, not from a msg wrapper as in the work
     * messages.
     */
    private fun _list(_page: Int, _refresh: Boolean) =
            _hz_list("/api/message/selectCopyMessageListAjax", _hz_page(_page), MessageCopyModel::class.java, { it.obj?.list }) { _ok, _list, _message ->
                _view._get_copy_message_list(_ok, "/api/message/selectCopyMessageListAjax", _list, _message, _page, _refresh, null)
            }
}
