/*
 * Lists discussions through SimpleListActivity, which asks the talk-list interface with the branch
 * and user parameters.
 */
package com.melsatia.kotlin.talk.list

import com.melsatia.kotlin.talk.web.TalkInfoRemarkWebActivity
import com.melsatia.kotlin.util.simple.SimpleListActivity
import hzkj.hzkj_data_library.data.entity.ekinder.talk.TalkListModel
import org.jetbrains.anko.startActivity

/** 讨论: the branch's discussions the user is in; a discussion opens its page. */
class TalkListActivity : SimpleListActivity<TalkListModel.ObjModel>() {

    override val _activity_title = "讨论"

    override fun _get_request() = mapOf("_interface_name" to "/api/talk/selectTalkListAjax", "branch_id" to _branch_param, "user_id" to _user_param)

    override fun _get_model(): Any = TalkListModel()

    /**
     * The first text is the title. The second is the creator and the date, joined by two spaces.
     */
    override fun _get_text(_row: TalkListModel.ObjModel, _index: Int) = _row.title to "${_row.creator}  ${_row.create_date}"

    override fun _on_row_click(_row: TalkListModel.ObjModel) {
        // The row's id goes to the web page as `_talk_id`.
        startActivity<TalkInfoRemarkWebActivity>("_talk_id" to _row.id)
    }
}
