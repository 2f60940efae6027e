/*
 * Lets the user pick one class from the classes loaded for the term id passed in the intent.
 * onCreate reads the earlier choice and the broadcast action from the intent, sets up the
 * recycler, then asks the presenter for the list, passing this activity as the view.
 * _get_classes_list then builds an ObserveAddClassListAdapter from those extras or shows the error
 * view. The adapter, not this activity, reports the pick and closes the screen.
 */
package com.melsatia.kotlin.observe.add.classes

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_observe_evaluate_classes_list
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeClassListModel
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewClassesListInterface

import kotlinx.android.synthetic.main.activity_department_list_layout_kt.*

class ObserveAddClassListActivity :BaseActivity(),ViewClassesListInterface{
    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
    private val _activity_title = "选择班级"

    private var _adapter: ObserveAddClassListAdapter? = null

    private var _select_model: GradeClassListModel.MsgModel.ObjModel? = null
    private var _br_name: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        _init_bundle()

        _init_view()

        // A missing _term_id extra becomes an empty string, so the request is still made.
        _presenter_observe_evaluate_classes_list(this)._get_classses_list(intent.getStringExtra("_term_id") ?: "")
    }

    private fun _init_bundle() {
        // _params is null when the caller sent no earlier choice. Any other Serializable type
        // makes the cast below throw ClassCastException.
        var _params = intent.getSerializableExtra("_observe_class_model")
        _br_name = intent.getStringExtra("_GET_OBSERVE_CLASS")
        if (null != _params) _select_model = _params as GradeClassListModel.MsgModel.ObjModel
    }

    private  fun _init_view(){
        _init_action(R.layout.activity_department_list_layout_kt)

        _action_title.text = _activity_title

        _department_list_recycle.layoutManager = LinearLayoutManager(this)
    }

    override fun _get_classes_list(_result: Boolean, _interface_name: String, _model: ArrayList<GradeClassListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // An empty list is handled like a failure: the recycler is hidden and the error view
        // shown, even when _result is true.
        if(_result && _model.size > 0){
            _department_list_recycle.visibility = View.VISIBLE
            _department_list_error.visibility = View.GONE

            // Each successful callback builds a new adapter, so a second load also resets its tap
            // state.
            _adapter = ObserveAddClassListAdapter(_br_name,this,_select_model,_model, R.layout.item_department_list_kt)
            _department_list_recycle.adapter = _adapter
        }else{
            _department_list_recycle.visibility = View.GONE
            _department_list_error.visibility = View.VISIBLE
        }
    }

}
