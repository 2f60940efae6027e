/*
 * Shows a list of purchase types for the user to pick from, with the caller's current choice
 * highlighted. onCreate reads the intent extras first, then builds the layout, then asks the
 * presenter for the list. The presenter answers through _get_purchase_type_list, which either
 * installs a MaintainTypeListAdapter or shows the error view. The chosen type goes back through a
 * broadcast sent by the adapter, not through an activity result.
 */
package com.melsatia.kotlin.maintain.type

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_purchase_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseTypeListInterface

class MaintainTypeListActivity : BaseActivity() , ViewPurchaseTypeListInterface {

    private val _activity_title :String = "选择类型"

    private var _adapter: MaintainTypeListAdapter? = null

    /**
     * The previously chosen type from the intent. It stays null when the caller passed none, and
     * then no row starts highlighted.
     */
    private var _select_model: PurchaseTypeListModel.MsgModel.ObjModel? =null

    /**
     * The broadcast action the adapter fires on selection. It is read from "_GET_MAINTAIN_TYPE"
     * and becomes null if that extra is missing.
     */
    private var _br_name : String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extras must be read before the request, so that _select_model and _br_name are set by
        // the time the callback builds the adapter.
        _init_bundle()

        _init_view()

        // Requests page 1 only; this screen has no paging or refresh.
        _presenter_purchase_type_list(this)._get_purchase_type_list(1)
    }

    private  fun _init_bundle()
    {
        val select_department = getIntent().getSerializableExtra("_maintain_type_model");
        _br_name = getIntent().getStringExtra("_GET_MAINTAIN_TYPE")

        if(select_department!=null) {
            // The cast expects the caller to put a PurchaseTypeListModel.MsgModel.ObjModel under
            // this key. Any other Serializable throws ClassCastException.
            _select_model = select_department as PurchaseTypeListModel.MsgModel.ObjModel
        }
    }

    private  fun _init_view()
    {
        // Reuses the department list layout; the callback toggles its recycler view and its error
        // view.
        _init_action(R.layout.activity_department_list_layout_kt)
        findViewById<TextView>(R.id._action_title).setText(_activity_title)
        findViewById<RecyclerView>(R.id._department_list_recycle).setLayoutManager(LinearLayoutManager(this))
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return  arrayOf()
    }

    override fun _get_purchase_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<PurchaseTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>? ) {

        // A successful but empty list is shown the same way as a failure, with the error view.
        // Each successful callback builds a new adapter.
        if(_result == true && _model.size > 0) {

            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.GONE

            _adapter = MaintainTypeListAdapter(_br_name,this,_select_model,_model,R.layout.item_department_list_kt)
            findViewById<RecyclerView>(R.id._department_list_recycle).adapter = _adapter
        }

        else
        {
            findViewById<RecyclerView>(R.id._department_list_recycle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._department_list_error).visibility = View.VISIBLE
        }

    }

}
