/*
 * Lets the user handle an incoming document: pick a handling type, enter or choose opinion text,
 * optionally switch on receiver selection and pick receivers, then submit. onCreate reads the type
 * from the launching intent, builds the view, asks a branch-info presenter whether branch-based
 * receiver selection applies, loads the often-used opinions, and registers four receivers through
 * BroadCastUtil. Picker screens opened from onClick return their choices by broadcast; those
 * broadcasts either fill the content box or replace _list_contact and rebuild the contact grid.
 * Submitting from the options menu checks _end_state against _list_contact, joins the contact ids
 * and calls the readtape result presenter; on success it broadcasts a refresh and finishes, and
 * finish and onDestroy share _br_tag so the receivers are unregistered once.
 */
package com.melsatia.kotlin.readtape.handle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.branch.BranchListActivity
import com.melsatia.kotlin.readtape.advice.advice.ReadtapeAdviceListActivity
import com.melsatia.kotlin.readtape.advice.advice.ReadtapeOftenAdviceListActivity
import com.melsatia.kotlin.readtape.advice.index.ReadtapeIndexAdviceListActivity
import com.melsatia.kotlin.readtape.type.org.ReadtapeOrgListActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_branch_info
import hzkj.hzkj_data_library.base.global._presenter_readtape_result
import hzkj.hzkj_data_library.base.global._presenter_readtape_often_advice_list
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeAdviceListModel
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeOftenAdviceListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeOftenAdviceListInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.switchview.SwitchView

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Serves as the callback view for two presenters: ViewBaseResultInterface receives the submit
 * result and ViewReadtapeOftenAdviceListInterface receives the often-used opinion list.
 */
class ReadtapeHandleActivity : BaseActivity() , ViewBaseResultInterface ,
    ViewReadtapeOftenAdviceListInterface , View.OnClickListener{

    companion object {
        private var _request_contact : Int = 10001

        fun get_request_contact() = _request_contact

    }

    /**
     * Type code sent on submit and used by onClick to choose the opinion screen; it comes from the
     * launching intent and _load_menu overwrites it with "Od_pr", "Od_un" or "Od_ea".
     */
    private var _param_type : String? = null
    /**
     * Label shown in _readtape_add_type_name; _load_menu changes it together with _param_type so
     * the two stay matched.
     */
    private var _param_type_name : String? = null
    private val _activity_title : String = "处理来文"
    /**
     * Becomes true only when the branch-info request for "official_documents" succeeds, and is
     * never set back; while that request is pending or after it fails, receiver selection uses
     * ReadtapeOrgListActivity.
     */
    private var _is_group_branch : Boolean = false

    // 开关状态：1 时需选择接收人
    private var _end_state : Int = 0

    private var _advice_model : ReadtapeAdviceListModel.MsgModel.ObjModel? = null

    /**
     * Starts true because onCreate registers all four receivers.
     */
    private var _br_tag : Boolean = true

    /**
     * Current receivers: passed to the picker screens as the existing selection, replaced as a
     * whole by _get_contact_br, and joined into ids by _commit_handle.
     */
    private var _list_contact : ArrayList<MainChatOrgListModel.MsgModel.ObjModel> = ArrayList()
    private val _menu_list : ArrayList<MenuListModel> = ArrayList()

    /**
     * Filled only by a successful often-opinion load; while it is empty the often-opinion button
     * shows an error toast instead of opening the list.
     */
    private val _often_list_model : ArrayList<ReadtapeOftenAdviceListModel.ObjModel> = ArrayList()

    /**
     * Reads nothing from the intent; it only builds a new adapter over the current _list_contact
     * so the grid redraws from what that list holds now.
     */
    private val _delete_contact_br : BroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            findViewById<RecyclerView>(R.id._readtape_add_select_user_recycler).adapter =
                ReadtapeHandleContactListAdapter( this@ReadtapeHandleActivity , _list_contact , R.layout.activity_readtape_handle_item_layout )
        }
    }

    private val _get_contact_br : BroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, _intent: Intent?) {

            // A missing extra, or any extra that is not an ArrayList, empties the selection; the
            // element type of a received list is not checked.
            _list_contact = when( val contact_model = _intent?.getSerializableExtra("_readtape_type_contact_model") ){
                is ArrayList<*> -> {
                    (contact_model as ArrayList<MainChatOrgListModel.MsgModel.ObjModel>)
                }else -> {
                    ArrayList()
                }
            }

            // A new adapter is needed because _list_contact now points to a different list object
            // than the old adapter holds.
            findViewById<RecyclerView>(R.id._readtape_add_select_user_recycler).adapter =
                ReadtapeHandleContactListAdapter( this@ReadtapeHandleActivity , _list_contact , R.layout.activity_readtape_handle_item_layout )
        }
    }

    private val _readtape_often_advice_br : BroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, _intent: Intent?) {

            // Replaces the whole content text with the chosen often-used opinion rather than
            // appending to it.
            findViewById<EditText>(R.id._readtape_add_content).setText(
                _intent?.getStringExtra("_readtape_type_often_advice_model").toString()
            )
            // Puts the cursor after the inserted text so typing continues at the end; 0 is used if
            // the text is null.
            findViewById<EditText>(R.id._readtape_add_content).setSelection(findViewById<EditText>(R.id._readtape_add_content)?.text?.length ?: 0)
        }
    }

    private val _readtape_advice_br : BroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, _intent: Intent?) {

            // Same replacement as the often-opinion receiver, using the opinion chosen on the
            // advice screens.
            findViewById<EditText>(R.id._readtape_add_content).setText(
                _intent?.getStringExtra("_readtape_type_advice_model").toString()
            )
            findViewById<EditText>(R.id._readtape_add_content).setSelection(findViewById<EditText>(R.id._readtape_add_content)?.text?.length ?: 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before _init_view, which shows _param_type_name in the layout.
        _init_bundle()

        _init_view()

        // The list arrives later in _get_readtape_often_advice_list; until then the often-opinion
        // button reports that none exist.
        _presenter_readtape_often_advice_list( this )._get_readtape_often_advice_list()

        // The action names here must match the broadcasts the picker screens send; all four
        // receivers look up views, so they are registered only after the layout is built.
        BroadCastUtil.getIns(this)._get_broadcast( "_GET_READTAPE_TYPE_ADVICE" , _readtape_advice_br )
        BroadCastUtil.getIns(this)._get_broadcast( "_GET_READTAPE_TYPE_OFTEN_ADVICE" , _readtape_often_advice_br )

        BroadCastUtil.getIns(this)._get_broadcast( "_delete_readtape_type_contact_info" , _delete_contact_br )
        BroadCastUtil.getIns(this)._get_broadcast( "_get_readtape_type_contact_info" , _get_contact_br )

    }

    /**
     * 初始化Bundle中数据
     */
    private fun _init_bundle(){

        _param_type = intent.getStringExtra( "_param_type" )
        _param_type_name = intent.getStringExtra( "_param_type_name" )
    }

    /**
     * 初始化View
     */
    private fun _init_view(){

        // The findViewById calls that follow look up views of this layout, so it has to run first.
        _init_action( R.layout.activity_readtape_handle_layout_kt )

        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<TextView>(R.id._readtape_add_type_name).text = _param_type_name

        // Selected receivers are shown three per row.
        findViewById<RecyclerView>(R.id._readtape_add_select_user_recycler).layoutManager = GridLayoutManager( this , 3 )

        // Only the success flag is used; the returned model and error are ignored.
        _presenter_branch_info( object : ViewBranchInfoInterface{
            override fun _get_branch_info(_result : Boolean , _interface_name: String, _model: BranchInfoModel?, _error: String?) {
                if( _result ){ _is_group_branch = true }
            }
        })._get_branch_info( "official_documents" )

        // Switching on sets _end_state to 1 and shows the receiver row, which makes a receiver
        // required on submit; switching off sets it to 0 and hides the row, so ids are not sent
        // even if receivers stay selected.
        findViewById<SwitchView>(R.id._readtape_switch).setOnStateChangedListener( object : SwitchView.OnStateChangedListener{
            override fun toggleToOn() {

                _end_state = 1

                findViewById<View>(R.id._readtape_add_select_user_lin_line).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id._readtape_add_select_user_lin).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id._readtape_add_select_user_recycler).visibility = View.VISIBLE

                findViewById<TextView>(R.id._readtape_add_type_name).text = _param_type_name

                findViewById<SwitchView>(R.id._readtape_switch).toggleSwitch( 4 )
            }

            override fun toggleToOff() {

                _end_state = 0

                findViewById<View>(R.id._readtape_add_select_user_lin_line).visibility = View.GONE
                findViewById<LinearLayout>(R.id._readtape_add_select_user_lin).visibility = View.GONE
                findViewById<RecyclerView>(R.id._readtape_add_select_user_recycler).visibility = View.GONE

                findViewById<TextView>(R.id._readtape_add_type_name).text = _param_type_name

                findViewById<SwitchView>(R.id._readtape_switch).toggleSwitch( 1 )
            }
        } )

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The action_select item of this menu triggers _commit_handle.
        menuInflater.inflate( R.menu.base_add_menu , menu )
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Only action_select is handled here; every other item, including the home button, goes to
        // the superclass.
        when( item.itemId ){
            R.id.action_select -> {
                _commit_handle()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(_view: View?) {

        when( _view?.id ){
            R.id._readtape_add_type -> {

                // The string ids "1", "2" and "3" become menu item ids 1 to 3 in _load_menu, which
                // maps them back to type codes.
                _load_menu( arrayListOf( MenuListModel( "1" , "拟办" ) , MenuListModel( "2" , "承办" ) , MenuListModel( "3" , "批办" ) ) )
            }
            R.id._readtape_add_often_advice -> {

                // The cached list is passed whole; the chosen opinion comes back through the
                // "_GET_READTAPE_TYPE_OFTEN_ADVICE" receiver.
                when( _often_list_model.size ){
                    0 -> { _hzkj_toast_error( this , "暂无常用意见可以使用" ) }
                    else -> {
                        startActivity<ReadtapeOftenAdviceListActivity>(
                            "_often_advice_list" to _often_list_model,
                        )
                    }
                }
            }
            R.id._readtape_add_select_user -> {

                // Either picker gets the current _list_contact as its starting selection; a new
                // selection is applied by _get_contact_br when "_get_readtape_type_contact_info"
                // arrives.
                when( _is_group_branch ){
                    true -> {

                        // Map passed to BranchListActivity: branch code, child code "_person", the
                        // select flag as the string "true", and the current selection.
                        val _map : HashMap<String , Any> = HashMap()
                        _map["_code"] = "official_documents"
                        _map["_child_code"] = "_person"
                        _map["_select"] = "true"
                        _map["_model"] = _list_contact

                        startActivity<BranchListActivity>(
                            "_param_map" to _map,
                        )
                    }
                    false -> {
                        startActivity<ReadtapeOrgListActivity>(
                            "_readtape_type_contact_model" to _list_contact
                        )
                    }
                }
            }
            R.id._readtape_add_advice -> {

                // Only "Od_un" opens ReadtapeAdviceListActivity with an empty index and title;
                // every other type, including null, opens the index screen, which also receives
                // _is_group_branch.
                when( _param_type ){
                    "Od_un" -> {
                        startActivity<ReadtapeAdviceListActivity>(
                            "_param_type" to _param_type,
                            "_advice_index" to "",
                            "_title" to ""
                        )
                    }
                    else -> {

                        startActivity<ReadtapeIndexAdviceListActivity>(
                            "_param_type" to _param_type,
                            "_is_group_branch" to _is_group_branch
                        )
                    }
                }
            }
        }
    }

    /**
     * 提交处理
     */
    private fun _commit_handle(){

        // Example: switch on with no receivers shows the error and returns without sending; switch
        // off passes this check whatever the selection.
        when ((1 == _end_state) && (_list_contact.size == 0)) {
            true -> { _hzkj_toast_error(this, "请至少选择一个接收人") ; return }
            else -> {}
        }

        var _user_id_str : String = ""

        if( 1 == _end_state ) {

            // Joins ids with commas and none after the last: ids 5, 8 and 9 give "5,8,9". With the
            // switch off the string stays empty.
            for ( i in 0 until _list_contact.size ) {
                _user_id_str += when( i ) {
                    _list_contact.size - 1 -> { "${_list_contact[i].id}" }
                    else -> { "${_list_contact[i].id}," }
                }
            }
        }

        // Sends the content id and ch id from the launching intent, _end_state as "0" or "1", the
        // joined ids, the typed content and the current type code; the outcome arrives in
        // _get_base_result.
        _presenter_readtape_result( this )._handle_readtape_info(

            intent.getStringExtra( "_param_content_id" ),
            intent.getStringExtra( "_param_ch_id" ) ,
            "$_end_state",
            _user_id_str ,
            findViewById<EditText>(R.id._readtape_add_content).text.toString() ,
            _param_type
        )

    }

    /**
     * On failure the previous list is kept; paging, refresh and extra arguments are ignored.
     */
    override fun _get_readtape_often_advice_list(_result: Boolean, _interface_name: String , _model: ArrayList<ReadtapeOftenAdviceListModel.ObjModel>, _error: String?, _page : Int? , _refresh : Boolean? , _other : HashMap<String , Any>?) {

        if( _result ){

            // Clearing first means a repeated load replaces the list instead of doubling it.
            _often_list_model.clear()
            _often_list_model.addAll( _model )
        }
    }

    /**
     * On success the screen sends "_refresh_readtape_list" with the platform sendBroadcast, not
     * BroadCastUtil, and then finishes, which also unregisters the receivers. On failure it stays
     * open and shows the server message, or a default text when that is null.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other : HashMap<String , Any>?) {

        when( _result ){
            true -> {
                _hzkj_toast( this@ReadtapeHandleActivity , "处理成功" )
                sendBroadcast( Intent( "_refresh_readtape_list" ) )
                finish()
            }
            false -> { _hzkj_toast_error( this@ReadtapeHandleActivity , _message ?: "处理失败" ) }
        }
    }

    /**
     * 加载菜单
     * @param _menu_list : 菜单数据
     */
    fun _load_menu( _menu_list : ArrayList<MenuListModel> ){

        // The popup is anchored to the type icon that opened it.
        val popup_menu = PopupMenu( this , findViewById<ImageView>( R.id._readtape_add_type ) )
        val popup_menu_menu = popup_menu.menu
        for( i in 0 until _menu_list.size ){
            // Each entry's string id becomes the item id and its index sets the order; a null id
            // becomes 0.
            popup_menu_menu.add( 0 , _menu_list[i]._menu_id?.toInt() ?: 0 , i , _menu_list[i]._menu_name )
        }

        popup_menu.setOnMenuItemClickListener( object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {

                // Finds the entry whose parsed id equals the clicked item id and stops at the
                // first match. Ids "1", "2" and "3" set the type code and name; any other id
                // changes neither and only writes the current name back to the label. It always
                // returns true, so the click counts as handled.
                for (i in 0 until _menu_list.size) {

                    when (item!!.itemId == _menu_list[i]._menu_id?.toInt()) {
                        true -> {

                            when (_menu_list[i]._menu_id) {
                                "1" -> {

                                    _param_type = "Od_pr"
                                    _param_type_name = "拟办"
                                }
                                "2" -> {

                                    _param_type = "Od_un"
                                    _param_type_name = "承办"
                                }
                                "3" -> {

                                    _param_type = "Od_ea"
                                    _param_type_name = "批办"
                                }
                            }

                            findViewById<TextView>(R.id._readtape_add_type_name).text = _param_type_name
                            break
                        }
                        else -> {}
                    }
                }

                return true
            }
        } )
        popup_menu.show()
    }

    override fun finish() {

        // Hides the soft keyboard from the content box before the screen closes.
        KeyBoardUtil._close_key_board( this , findViewById<EditText>( R.id._readtape_add_content ) )

        // _br_tag makes the four receivers unregister only once, even if finish() is called more
        // than once. onDestroy also unregisters them when the system destroys the activity.
        when( _br_tag ){
            true -> {
                _br_tag = false
                BroadCastUtil.getIns(this)._get_un_broadcast( _delete_contact_br )
                BroadCastUtil.getIns(this)._get_un_broadcast( _get_contact_br )
                BroadCastUtil.getIns(this)._get_un_broadcast( _readtape_advice_br )
                BroadCastUtil.getIns(this)._get_un_broadcast( _readtape_often_advice_br )
            }
            else -> {}
        }

        super.finish()
    }

    override fun onDestroy() {

        when( _br_tag ){
            true -> {
                _br_tag = false
                BroadCastUtil.getIns(this)._get_un_broadcast( _delete_contact_br )
                BroadCastUtil.getIns(this)._get_un_broadcast( _get_contact_br )
                BroadCastUtil.getIns(this)._get_un_broadcast( _readtape_advice_br )
                BroadCastUtil.getIns(this)._get_un_broadcast( _readtape_often_advice_br )
            }
            else -> {}
        }

        super.onDestroy()
    }

    /**
     * This screen declares no permissions, so the permission hooks do nothing.
     */
    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> { return arrayOf() }

}
