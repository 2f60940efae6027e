/*
 * Picks one entry from a list loaded for the term id in the intent and shown under the grade
 * title. The entries are DisinfectWeekListModel.ObjModel items fetched through the disinfect week
 * presenter and shown by ObserveAddWeekListAdapter. The flow matches the class list screen: read
 * the earlier choice and broadcast action, set up the recycler, then request the list. The
 * callback either builds the adapter or shows the error view.
 */
package com.melsatia.kotlin.observe.add.grade

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.observe.add.week.ObserveAddWeekListAdapter
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_disinfect_week_list
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWeekListModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectWeekListInterface

import kotlinx.android.synthetic.main.activity_observe_add_grade_list.*

class ObserveAddGradeListActivity : BaseActivity(), ViewDisinfectWeekListInterface {

    // Returns an empty array, so this screen lists no permission names.
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
    private val _activity_title = "选择年级"

    private var _adapter: ObserveAddWeekListAdapter? = null

    private var _select_model: DisinfectWeekListModel.ObjModel? = null
    private var _br_name: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_bundle()

        _init_view()

        // A missing _term_id extra becomes an empty string rather than null before the request is
        // made.
        _presenter_disinfect_week_list(this)._get_disinfect_week_list(intent.getStringExtra("_term_id") ?: "")
    }

    private fun _init_bundle() {
        // The extras use the week keys _observe_week_model and _GET_OBSERVE_WEEK, so callers must
        // send those keys and not the class keys.
        val _params = intent.getSerializableExtra("_observe_week_model")
        _br_name = intent.getStringExtra("_GET_OBSERVE_WEEK")
        // Runs only when the extra exists. Another Serializable type makes this cast throw
        // ClassCastException.
        if (null != _params) _select_model = _params as DisinfectWeekListModel.ObjModel
    }

    private fun _init_view() {
        _init_action(R.layout.activity_observe_add_grade_list)

        _action_title.text = _activity_title

        _department_list_recycle.layoutManager = LinearLayoutManager(this)
    }

    override fun _get_disinfect_week_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectWeekListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // Both a failed call and an empty list hide the recycler and show the error view.
        if(_result && _model.size > 0){
            _department_list_recycle.visibility = View.VISIBLE
            _department_list_error.visibility = View.GONE

            // The adapter gets the broadcast action, this activity and the earlier choice. Nothing
            // in this activity reads the user's pick back.
            _adapter = ObserveAddWeekListAdapter(_br_name,this, _select_model, _model, R.layout.item_department_list_kt)
            _department_list_recycle.adapter = _adapter
        }else{
            _department_list_recycle.visibility = View.GONE
            _department_list_error.visibility = View.VISIBLE
        }
    }

    override fun _get_user_permission() {

    }
}
