/*
 * Lists the branch's notices and opens one in AnnouncementInfoActivity. _get_list posts the branch
 * id to selectNoticeListAjax and passes the result flag and the response's msg.obj to _show. Each
 * notice is named by its title. Picking a notice passes its id, content type, title and sector id
 * as extras.
 */
package com.melsatia.kotlin.announcement.list

import com.melsatia.kotlin.announcement.info.AnnouncementInfoActivity
import com.melsatia.kotlin.handle.pick.NamePickListActivity

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementListModel
import hzkj.hzkj_data_library.data.presenter.base._request

import org.jetbrains.anko.startActivity

/** The notice board (`noticeBoard` menu): the branch's notices by title; one opens AnnouncementInfoActivity. */
class AnnouncementListActivity : NamePickListActivity<AnnouncementListModel.MsgModel.ObjModel>() {

    override val _activity_title = "公示栏"

    override val _finish_on_pick = false

    override fun _get_list() {
        // The branch id is null when there is no app context. A response that is not an
        // AnnouncementListModel gives _show a null list.
        _request(this, mapOf("_interface_name" to "/api/notice/selectNoticeListAjax", "branch_id" to get_app_context()?.let { get_branch_id(it) }),
                AnnouncementListModel()) { _result, _, _, _model -> _show(_result, (_model as? AnnouncementListModel)?.msg?.obj) }
    }

    override fun _get_name(_model: AnnouncementListModel.MsgModel.ObjModel) = _model.title

    override fun _pick(_model: AnnouncementListModel.MsgModel.ObjModel) {
        startActivity<AnnouncementInfoActivity>("_announcement_id" to _model.id, "_announcement_type" to _model.content_type,
                "_announcement_title" to _model.title, "_announcement_sector_id" to _model.sector_id)
    }
}
