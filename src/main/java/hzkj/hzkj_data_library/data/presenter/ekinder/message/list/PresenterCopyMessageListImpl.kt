package hzkj.hzkj_data_library.data.presenter.ekinder.message.list

import hzkj.hzkj_data_library.data.entity.ekinder.message.copy.MessageCopyModel
import hzkj.hzkj_data_library.data.presenter.base._hz_page
import hzkj.hzkj_data_library.data.presenter.base._hz_post
import hzkj.hzkj_data_library.data.presenter.base._hz_tell
import hzkj.hzkj_data_library.data.view.ekinder.message.ViewCopyMessageListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** The approval steps copied (CC'd) to the user, newest first, a page at a time. */
class PresenterCopyMessageListImpl(val _view: ViewCopyMessageListInterface) : PresenterCopyMessageListInterface {

    override fun _get_message_list_refresh() = _list(1, true)

    override fun _get_message_list_load(_page: Int) = _list(_page + 1, false)

    private fun _list(_page: Int, _refresh: Boolean) {
        doAsync {
            val _answer = _hz_post("/api/message/selectCopyMessageListAjax", _hz_page(_page), MessageCopyModel::class.java)
            uiThread {
                _hz_tell(_answer) { _ok, _message ->
                    _view._get_copy_message_list(_ok, "/api/message/selectCopyMessageListAjax",
                            _answer?._model?.obj?.list?.takeIf { _ok } ?: arrayListOf(), _message, _page, _refresh, null)
                }
            }
        }
    }
}
