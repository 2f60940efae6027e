/*
 * Screen for picking a reviewer. It reads the preselected person and a broadcast action name from
 * the launching intent, sets up the list view, then asks a presenter for the people matching the
 * intent's check type. The presenter calls back into _get_store_add_person_list. That callback
 * either installs an adapter carrying the action name and the preselection, or shows the error
 * view. The chosen person is handed back by that adapter through a broadcast.
 */
package com.melsatia.kotlin.store.add.person

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_store_loan_add_person_list
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddPersonListInterface

class StoreLoanAddPersonListActivity : BaseActivity(), ViewStoreLoanAddPersonListInterface {
    private var _br_name: String? = ""
    private var _select_model: StoreLoanAddPersonListModel.MsgModel.ObjModel? = null
    private var _adapter: StoreLoanAddPersonListAdapter? = null
    private val _activity_title: String = "选择审核人"
    /**
     * Bundle values are read before the request so that they are set when the callback builds the
     * adapter. The view is set up first so that the callback can find the list and error views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
        val psapli = _presenter_store_loan_add_person_list(this)
        // A missing check type is sent as an empty string rather than null.
        psapli._get_store_add_person_list(this.intent.getStringExtra("_check_type") ?: "")
    }

    override fun _get_user_permission() {
    }

    /**
     * Returns an empty array, so this screen declares no runtime permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    private fun _init_bundle() {
        _select_model = this.intent.getSerializableExtra("_store_add_type_person_model") as StoreLoanAddPersonListModel.MsgModel.ObjModel?
        _br_name = this.intent.getStringExtra("_GET_STORE_ADD_TYPE_PERSON")
    }

    private fun _init_view() {
        this._init_action(R.layout.activity_department_list_layout_kt)
        val _action_title = findViewById(R.id._action_title) as TextView
        _action_title.text = _activity_title
        val _department_list_recycle: RecyclerView = findViewById(R.id._department_list_recycle)
        _department_list_recycle.layoutManager = LinearLayoutManager(this)
    }

    override fun _get_store_add_person_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<StoreLoanAddPersonListModel.MsgModel.ObjModel>,
        _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?
    ) {
        // An empty list is treated like a failed request: it shows the error view instead of an
        // empty list.
        if (_result && _model.size > 0) {
            val _department_list_recycle = findViewById(R.id._department_list_recycle) as RecyclerView
            _department_list_recycle.visibility = View.VISIBLE
            val layout_error = findViewById(R.id._department_list_error) as RelativeLayout
            layout_error.visibility = View.GONE
            // A new adapter is built on each successful callback and replaces any earlier one.
            _adapter = StoreLoanAddPersonListAdapter(_br_name, this, _select_model, _model, R.layout.item_department_list_kt)
            _department_list_recycle.adapter = _adapter
        } else {
            val _department_list_recycle = findViewById(R.id._department_list_recycle) as RecyclerView
            _department_list_recycle.visibility = View.GONE
            val layout_error = findViewById(R.id._department_list_error) as RelativeLayout
            layout_error.visibility = View.VISIBLE
        }
    }
}
