/*
 * Fetches the branch's whole sickness list in a single request and shows it through an inline
 * adapter that reads the activity's _list. The add item opens SicknessAddDialog. Confirming sends
 * the entered name with the branch and user ids to the insert endpoint. A successful insert calls
 * _get_data again, so the screen always shows the server's full list.
 */
package com.melsatia.kotlin.sickness.list.all

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.util.dialog.SicknessAddDialog
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessListModel
import hzkj.hzkj_data_library.data.entity.result.ResultModel
import hzkj.hzkj_data_library.data.presenter.base._request

/**
 * 疾病追踪: the branch's sickness log, newest first; the menu adds a sickness through SicknessAddDialog.
 */
class SicknessAllListActivity : BaseActivity() {

    /**
     * Owned by the activity and read by _adapter on each bind. _get_data refills it in place
     * rather than swapping the instance.
     */
    private val _list = ArrayList<SicknessListModel.MsgModel.ObjModel.ListModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_sickness_all_list_layout)
        findViewById<TextView>(R.id._action_title).text = "疾病追踪"
        findViewById<RecyclerView>(R.id._sickness_list_recycle).layoutManager = LinearLayoutManager(this)
        // _adapter is declared further down, but as a property it is created during construction,
        // so it already exists by onCreate.
        findViewById<RecyclerView>(R.id._sickness_list_recycle).adapter = _adapter
        // The list loads here once; afterwards it is only reloaded after a successful add.
        _get_data()
    }

    private fun _get_data() {
        // Page 1 with a page size of 10000 asks for the whole list in one answer, so the screen
        // has no paging.
        _request(mapOf(
                "_interface_name" to "/api/sickness/selectSicknessListAjax",
                "branch_id" to (get_branch_id(this) ?: "0"),
                "page_no" to 1,
                "page_size" to 10000
        ), SicknessListModel()) { _result, _, _error, _model ->
            val _msg = (_model as? SicknessListModel)?.msg
            // On failure the return keeps the previous list and empty view as they were.
            if (!_result || _msg?.success != true) {
                _hzkj_toast_error(this, _msg?.message ?: _error)
                return@_request
            }
            _list.clear()
            // Past the check above _msg is non-null, so only obj and its list need a fallback.
            _list.addAll(_msg.obj?.list ?: arrayListOf())
            _adapter.notifyDataSetChanged()
            findViewById<TextView>(R.id._sickness_list_none).visibility = if (_list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.sickness_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add) {
            // The dialog gets null as its second argument and the title 添加疾病名称; cancel does
            // nothing.
            SicknessAddDialog._get_instace(this, null)._set_param(object : SicknessAddDialog.DialogButtonClick {
                override fun _click_cancel(_view: View) {}

                override fun _click_sure(_view: View, _param_text: String) {
                    _request(mapOf(
                            "_interface_name" to "/api/sickness/insertSicknessAjax",
                            "branch_id" to (get_branch_id(this@SicknessAllListActivity) ?: "0"),
                            "user_id" to (get_user_id(this@SicknessAllListActivity) ?: "0"),
                            "name" to _param_text
                    ), ResultModel()) { _result, _, _error, _model ->
                        if (_result && (_model as ResultModel).msg?.success == true) {
                            // Success needs both a true result and msg.success. The cast before it
                            // runs only when _result is true, because && stops at a false result.
                            _hzkj_toast(this@SicknessAllListActivity, "添加成功")
                            _get_data()
                        } else {
                            // The error text is ResultModel's own message rather than msg.message,
                            // falling back to the request error.
                            _hzkj_toast_error(this@SicknessAllListActivity, (_model as? ResultModel)?.message ?: _error)
                        }
                    }
                }
            }, "添加疾病名称")
        }
        // The add item is handled above but still passed to the superclass, whose answer is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    private val _adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sickness_list_layout, parent, false)) {}

        override fun getItemCount() = _list.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Binding reads _list by position, so the list must change only together with
            // notifyDataSetChanged, as _get_data does.
            holder.itemView.findViewById<TextView>(R.id._item_sickness_name).text = _list[position].name
            // A missing user name or date becomes an empty string, and the two spaces between them
            // remain.
            holder.itemView.findViewById<TextView>(R.id._item_sickness_info).text = "${_list[position].user_name ?: ""}  ${_list[position].create_date ?: ""}"
        }
    }

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {}
}
