/*
 * Keeps one ArrayList shared with ScheduleListAdapter and refills it from the schedule endpoint.
 * Garden mode queries by the chosen date; mine mode sends no date. Both the date picker and
 * onResume go through _get_schedule_list. That method replaces the list's contents, redraws the
 * adapter and sets the empty view. Only garden mode has the add menu item, which passes the date
 * on.
 */
package com.melsatia.kotlin.schedule.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.schedule.add.ScheduleAddActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleListModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.ui.date.DateSelectUtil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.startActivity

/**
 * 园务安排: the garden schedule of the user's branch on one day (today first; the date row picks
 * another). Each item opens ScheduleInfoActivity; the add action opens ScheduleAddActivity for the
 * day shown. The list is asked again whenever the screen shows, so adds, edits and deletes appear.
 */
open class ScheduleKinderListActivity : BaseActivity() {

    /** true: 我的日程 (ScheduleMineListActivity), every item the user made or is reminded of. */
    protected open val _mine = false

    /**
     * Starts as today in yyyy-MM-dd form. The picker overwrites it, and both the query and the add
     * screen read it.
     */
    private var _date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
    private val _list = ArrayList<ScheduleInfoModel.MsgModel.ObjModel>()

    override fun _get_user_permission() {}
    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_schedule_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = if (_mine) "我的日程" else "园务安排"
        findViewById<TextView>(R.id._schedule_list_date).text = _date
        findViewById<View>(R.id._schedule_list_date_rel).run {
            // The date row is hidden in mine mode, since that query ignores the date. _mine is
            // read after construction, so a subclass's override already holds here.
            visibility = if (_mine) View.GONE else View.VISIBLE
            setOnClickListener {
                DateSelectUtil()._select_hz_material_date(supportFragmentManager, object : DateSelectUtil.MaterialDateInterface {
                    override fun _get_date_all(_date: String?) {
                        // A null pick leaves date, label and list unchanged. The qualified this is
                        // needed because the parameter _date shadows the field.
                        this@ScheduleKinderListActivity._date = _date ?: return
                        findViewById<TextView>(R.id._schedule_list_date).text = _date
                        _get_schedule_list()
                    }
                })
            }
        }
        findViewById<RecyclerView>(R.id._schedule_list_recycler).run {
            layoutManager = LinearLayoutManager(this@ScheduleKinderListActivity)
            // The adapter holds this same _list instance, so refilling it in place and notifying
            // is enough to redraw.
            adapter = ScheduleListAdapter(this@ScheduleKinderListActivity, _list)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume also covers the first showing, so onCreate does no load of its
        // own.
        _get_schedule_list()
    }

    private fun _get_schedule_list() {
        // A missing branch or user id is sent as "0". Mine mode sends an empty date with mine=Y;
        // garden mode sends the chosen date with N.
        _request(this, mapOf(
                "_interface_name" to "/api/schedule/selectScheduleListAjax",
                "branch_id" to (get_branch_id(this) ?: "0"),
                "user_id" to (get_user_id(this) ?: "0"),
                "date" to if (_mine) "" else _date,
                "mine" to if (_mine) "Y" else "N"
        ), ScheduleListModel()) { _result, _interface_name, _error, _model ->
            val _msg = (_model as? ScheduleListModel)?.msg
            // A failure shows a toast but does not return. The list is still replaced, with
            // nothing when the answer has no obj, so old items vanish and the empty view appears.
            if (!_result || _msg?.success != true) {
                _hzkj_toast_error(this, _msg?.message ?: _error)
            }
            _list.clear()
            _list.addAll(_msg?.obj ?: ArrayList())
            findViewById<RecyclerView>(R.id._schedule_list_recycler).adapter?.notifyDataSetChanged()
            findViewById<View>(R.id._schedule_list_none).visibility = if (_list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Mine mode inflates nothing, so the add action below cannot be reached there.
        if (!_mine) menuInflater.inflate(R.menu.schedule_list_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add) {
            // The add screen gets the date currently shown. Returning here reloads the list
            // through onResume.
            startActivity<ScheduleAddActivity>("_date" to _date)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
