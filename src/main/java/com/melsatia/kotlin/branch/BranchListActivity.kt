/*
 * Lets the user pick people branch by branch. The top horizontal list shows branches and the lower
 * list shows the staff of the selected branch; tapping a person adds or removes them in _chosen.
 * In plain use, the screen reads "_code" and "_model" from "_param_map" and loads the branches.
 * The first branch loaded is selected, its staff request fills _people through _get_main_org_list,
 * and both adapters redraw from the shared lists. A subclass that sets _org_extra skips the branch
 * list and shows the user's own branch instead. The submit item broadcasts _chosen and closes the
 * screen.
 */
package com.melsatia.kotlin.branch

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_branch_list
import hzkj.hzkj_data_library.base.global._presenter_main_chat_org
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchListModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainOrgListInterface

/**
 * People picker of a group kindergarten: the branches of the group for the business "_code" of
 * "_param_map", the staff of the branch tapped, and the people already chosen ("_model"). The
 * submit action answers with the chosen people by the broadcast its caller listens for
 * ("_get_schedule_type_contact_info" for "public_schedule", "_get_readtape_type_contact_info"
 * for the others) and closes.
 */
open class BranchListActivity : BaseActivity(), ViewBranchListInterface, ViewMainOrgListInterface {

    /** The org pickers: the extra bringing the current choice and carrying the answer. */
    protected open val _org_extra: String? = null

    /** The org pickers: the broadcast of the answer. */
    protected open val _org_action: String? = null

    /**
     * Only set from "_param_map" in plain mode and left empty otherwise; it picks the broadcast
     * name and extra of the answer.
     */
    private var _code = ""
    /**
     * The branch whose staff are listed; the branch row with this id is drawn checked.
     */
    private var _branch_id: String? = null
    /**
     * Holds copies made by _person and is compared by user_id in _index, so a person appears at
     * most once.
     */
    private val _chosen = ArrayList<MainChatOrgListModel.MsgModel.ObjModel>()
    /**
     * The adapters keep these same list objects, so they are changed in place and then redrawn
     * with notifyDataSetChanged.
     */
    private val _branches = ArrayList<BranchListModel.ObjModel>()
    private val _people = ArrayList<MainChatOrgListModel.MsgModel.ObjModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_branch_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "选择人员"
        // With _org_extra set, that whole extra is the current choice; otherwise it is the
        // "_model" entry of the map.
        val _given = if (_org_extra == null) {
            val _map = intent.getSerializableExtra("_param_map") as? HashMap<*, *>
            _code = _map?.get("_code")?.toString() ?: ""
            _map?.get("_model")
        } else intent.getSerializableExtra(_org_extra)
        (_given as? ArrayList<*>)?.forEach { (it as? MainChatOrgListModel.MsgModel.ObjModel)?.let { _chosen.add(_person(it)) } }
        findViewById<RecyclerView>(R.id._branch_list_recycler).run {
            layoutManager = LinearLayoutManager(this@BranchListActivity, LinearLayoutManager.HORIZONTAL, false)
            // A tapped branch is checked at once and its staff are reloaded.
            adapter = BranchListAdapter(_branches, { it.name }, { it.id == _branch_id }, { _show_branch(it.id) })
        }
        findViewById<RecyclerView>(R.id._branch_person_recycler).run {
            layoutManager = LinearLayoutManager(this@BranchListActivity)
            // Shows user_name, or name when that is null; the row is checked while the person is
            // in _chosen.
            adapter = BranchListAdapter(_people, { it.user_name ?: it.name }, { _index(it) >= 0 }, { _choose(it) })
        }
        if (_org_extra == null) {
            // Uses the user's branch id, or "0" when there is none; the answer arrives in
            // _get_branch_list.
            _presenter_branch_list(this)._get_branch_list(result_id = get_branch_id(this) ?: "0", _code = _code)
        } else {
            // In org mode there is no branch choice: the strip is hidden and the user's own branch
            // is loaded directly.
            findViewById<View>(R.id._branch_list_recycler).visibility = View.GONE
            _show_branch(get_branch_id(this) ?: "0")
        }
    }

    /** A chosen person, carrying the user's id and name under both names the forms read. */
    private fun _person(_contact: MainChatOrgListModel.MsgModel.ObjModel) = MainChatOrgListModel.MsgModel.ObjModel().apply {
        // Example: user_id null, id "7" and name "Li" give id = user_id = "7" and user_name = name
        // = "Li".
        id = _contact.user_id ?: _contact.id
        user_id = id
        user_name = _contact.user_name ?: _contact.name
        name = user_name
    }

    /**
     * Returns -1 when the person is not chosen; a contact with no user_id is matched by its id.
     */
    private fun _index(_contact: MainChatOrgListModel.MsgModel.ObjModel) =
            _chosen.indexOfFirst { it.user_id == (_contact.user_id ?: _contact.id) }

    private fun _choose(_contact: MainChatOrgListModel.MsgModel.ObjModel) {
        val _at = _index(_contact)
        // Tapping a chosen person again removes them.
        if (_at >= 0) _chosen.removeAt(_at) else _chosen.add(_person(_contact))
        findViewById<RecyclerView>(R.id._branch_person_recycler).adapter?.notifyDataSetChanged()
    }

    private fun _show_branch(_id: String?) {
        _branch_id = _id
        findViewById<RecyclerView>(R.id._branch_list_recycler).adapter?.notifyDataSetChanged()
        _presenter_main_chat_org(this)._get_main_search_contact_list(_id ?: "0", "", "", true)
    }

    override fun _get_branch_list(_result: Boolean, _interface_name: String, _model: ArrayList<BranchListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (!_result) {
            _hzkj_toast_error(this, _error ?: "请求失败")
            return
        }
        _branches.clear()
        _branches.addAll(_model)
        // The first branch is selected automatically; an empty answer leaves the staff list as it
        // was.
        if (_branches.isNotEmpty()) _show_branch(_branches[0].id)
    }

    override fun _get_main_org_list(_result: Boolean, _interface_name: String, _model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // On failure a toast is shown, but the list is still replaced with _model and the empty
        // placeholder updates.
        if (!_result) _hzkj_toast_error(this, _error ?: "请求失败")
        _people.clear()
        _people.addAll(_model)
        findViewById<RecyclerView>(R.id._branch_person_recycler).adapter?.notifyDataSetChanged()
        findViewById<View>(R.id._branch_person_none).visibility = if (_people.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_select) {
            // Example: "public_schedule" sends "_get_schedule_type_contact_info" with
            // "_schedule_type_contact_model"; values set in a subclass replace both.
            val _schedule = _code == "public_schedule"
            sendBroadcast(Intent(_org_action ?: if (_schedule) "_get_schedule_type_contact_info" else "_get_readtape_type_contact_info")
                    .putExtra(_org_extra ?: if (_schedule) "_schedule_type_contact_model" else "_readtape_type_contact_model", _chosen))
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun _get_user_permission() {}
    /**
     * With no permissions, the base calls _get_user_permission straight away on create.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()
}
