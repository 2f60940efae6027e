/*
 * _load asks the branch presenter, whose answer comes back through _get_kinder_branch_list and
 * goes to SimpleListActivity's _show. Each row shows the branch name, plus "当前分园" for the branch
 * whose id equals _branch_id. Choosing a row stores the branch, sends three broadcasts and closes
 * the screen.
 */
package com.melsatia.kotlin.kinder.branch

import android.content.Intent
import com.melsatia.kotlin.util.simple.SimpleListActivity
import com.melsatia.org.util.CommonUtil
import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._cache_you_e_branch
import hzkj.hzkj_data_library.base.global._presenter_kinder_branch_list
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderBranchListInterface
import java.util.ArrayList
import java.util.HashMap

/**
 * 切换分园 (the home tab's title popup): the branches of the kindergarten, the current one marked;
 * choosing one caches it as the branch and tells the tabs, as a kindergarten switch does.
 */
class SwitchBranchKinderActivity : SimpleListActivity<KinderBranchListModel.MsgModel.ObjModel>(), ViewKinderBranchListInterface {

    override val _activity_title = "切换分园"

    override fun _load() {
        _presenter_kinder_branch_list(this)._get_kinder_branch_list()
    }

    override fun _get_kinder_branch_list(_result: Boolean, _interface_name: String, _model: ArrayList<KinderBranchListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // A failed answer hands over no list, only the error.
        _show(if (_result) _model else null, _error)
    }

    override fun _get_text(_row: KinderBranchListModel.MsgModel.ObjModel, _index: Int) = _row.name to (if (_row.id == _branch_id) "当前分园" else "")

    override fun _on_row_click(_row: KinderBranchListModel.MsgModel.ObjModel) {
        // The branch is set in CommonUtil and cached with its name and parent_id before any
        // broadcast goes out.
        CommonUtil.branchId = _row.id
        _cache_you_e_branch(_row.id, _row.name, _row.parent_id)
        // _switch_main and _switch_server carry _switch_status 1; _switch_msg carries no extra.
        sendBroadcast(Intent("_switch_main").putExtra("_switch_status", 1))
        sendBroadcast(Intent("_switch_server").putExtra("_switch_status", 1))
        sendBroadcast(Intent("_switch_msg"))
        finish()
    }
}
