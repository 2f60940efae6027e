/*
 * Shows a list of kindergartens and, when a row is tapped, switches the app's current user and
 * kindergarten to that row's values. The click handler saves the current user object to local
 * storage, writes the new user and kindergarten into CommonUtil and the global caches, and then
 * asks _get_branch_id to fetch the branch list. If that list comes back non-empty, the first
 * branch is cached, term and class data are requested and switch broadcasts are sent. Otherwise
 * the saved user and the old kindergarten values are restored and an error is shown. _click_app
 * blocks further taps while a switch is running, and in this class only the failure path sets it
 * back to true.
 */
package com.melsatia.kotlin.kinder.kinder

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.dialog.LoadingUtil
import com.melsatia.org.util.model.UserInfo

import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._cache_term_and_class
import hzkj.hzkj_data_library.base.global._cache_user
import hzkj.hzkj_data_library.base.global._cache_you_e_branch
import hzkj.hzkj_data_library.base.global._hzkj_local_data
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._kinder_domain
import hzkj.hzkj_data_library.base.global._kinder_http
import hzkj.hzkj_data_library.base.global._kinder_id
import hzkj.hzkj_data_library.base.global._kinder_name
import hzkj.hzkj_data_library.base.global._kinder_qn_space_name
import hzkj.hzkj_data_library.base.global._presenter_kinder_branch_list
import hzkj.hzkj_data_library.base.user._branch_id
import hzkj.hzkj_data_library.base.user._user_id
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderListModel
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserTermAndClassModel
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderBranchListInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList
import java.util.HashMap

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class SwitchKinderAdapter(
    val _context: Context?,
    _list: ArrayList<KinderListModel.MsgModel.ObjModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<KinderListModel.MsgModel.ObjModel>(_list, _layout) {

    /**
     * A new one is created on each accepted tap. The failure path dismisses it after a delay, but
     * the success path does not dismiss it anywhere in this class.
     */
    private var _loading_util: LoadingUtil? = null
    /**
     * Works as a guard against overlapping switches: a tap does nothing while this is false.
     */
    var _click_app = true

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: KinderListModel.MsgModel.ObjModel?, _index: Int) {
        // Null models are skipped, and nothing is bound at all when _context is null.
        _model ?: return

        if (_context != null) {

            val name = _holder?.itemView?.findViewById<View>(R.id.item_kinder_name) as TextView
            val switch = _holder?.itemView?.findViewById<View>(R.id.item_kinder_switch) as ImageView

            // The row matching the global current kindergarten id gets the highlight colour and a
            // visible switch icon, and every other row gets black text and no icon. Both branches
            // set both properties, so a recycled view never keeps the state of the row it showed
            // before.
            if (_kinder_id == _model.kinder_id) {
                name.setTextColor(Color.parseColor("#209e70"))
                switch.visibility = View.VISIBLE
            } else {
                name.setTextColor(Color.parseColor("#000000"))
                switch.visibility = View.GONE
            }

            name.text = _model.kinder_name

            // The listener captures this row's _model, so tapping a row switches to that row's
            // kindergarten.
            _holder!!.itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(_view: View?) {

                    if (_click_app) {
                        _loading_util = LoadingUtil()
                        if (_loading_util != null) {
                            _loading_util!!._get_dialog(_context, "正在为您切换幼儿园...")
                        }

                        _click_app = false
                        // These old values are read before _cache_kinder overwrites the globals.
                        // They are passed to _get_branch_id so the failure path can put them back.
                        val _old_kinder_name = _kinder_name
                        val _old_kinder_id = _kinder_id
                        val _old_kinder_http = _kinder_http
                        val _old_kinder_domain = _kinder_domain
                        val _old_qn_space_name = _kinder_qn_space_name
                        // Saves a snapshot of the current user under "_user"/"_user_old_info"
                        // before it is changed. The failure path reads the same keys back to
                        // restore it.
                        _app_context?._hzkj_local_data?._save_object(CommonUtil.userInfo, "_user", "_user_old_info")
                        val userInfo: UserInfo = CommonUtil.userInfo
                        userInfo.user_id = _model.user_id
                        userInfo.un_id = _model.un_id
                        userInfo.name = _model.name
                        userInfo.kinder_id = _model.kinder_id
                        userInfo.kinder_name = _model.kinder_name
                        userInfo.kinder_domain = _model.kinder_domain.replace("http://", "").replace("https://", "")
                        _cache_user(_model.user_id, _model.name, _model.un_id)
                        _cache_kinder(_model.kinder_id, _model.kinder_name, _model.protocol, _model.kinder_domain)
                        _kinder_qn_space_name = _model.qn_space_name
                        // The switch continues asynchronously from here. The outcome of the branch
                        // request decides whether the new values stay or the old ones are
                        // restored.
                        _get_branch_id(_old_kinder_id, _old_kinder_name, _old_kinder_http, _old_kinder_domain, _old_qn_space_name)
                    }
                }
            })
        }
    }

    /**
     * The parameters are the kindergarten values from before the switch, and they are used only to
     * restore them on failure.
     */
    private fun _get_branch_id(_param_kinder_id: String?,
                               _param_kinder_name: String?,
                               _param_kinder_http: String?,
                               _param_kinder_domain: String?,
                               _param_qn_space_name: String?) {
        _presenter_kinder_branch_list(object : ViewKinderBranchListInterface {
            override fun _get_kinder_branch_list(
                _result: Boolean,
                _interface_name: String,
                _model: ArrayList<KinderBranchListModel.MsgModel.ObjModel>,
                _error: String?,
                _page: Int?,
                _refresh: Boolean?,
                _other: HashMap<String, Any>?
            ) {
                // Success needs both a successful result and at least one branch, and the first
                // branch is taken as the current one. An empty list is handled exactly like a
                // failed request.
                if (_result && _model.size > 0) {
                    //幼儿园分园
                    CommonUtil.branchId = _model[0].id
                    _cache_you_e_branch(_model[0].id, _model[0].name, _model[0].parent_id)

                    // The request reads the branch id at the moment it runs, so it is issued only
                    // after the first branch has been cached.
                    _only_one_class_req()

                    if (_context == null) return

                    // Two of the three broadcasts carry "_switch_status" = 1, and all three are
                    // sent at once.
                    _context.sendBroadcast(Intent("_switch_main").putExtra("_switch_status", 1))
                    _context.sendBroadcast(Intent("_switch_server").putExtra("_switch_status", 1))
                    _context.sendBroadcast(Intent("_switch_msg"))

                    // The same pair of broadcasts is posted at 1200 ms and again at 1500 ms, so
                    // each receiver gets both of them twice.
                    Handler(Looper.getMainLooper()).postDelayed(object : Runnable{
                        override fun run() {
                            if (_context == null) return
                            _context!!.sendBroadcast(Intent("_get_switch_kinder_finish"))
                            _context.sendBroadcast(Intent("_main_check_app_update"))
                        }
                    }, 1200)
                    Handler(Looper.getMainLooper()).postDelayed(object : Runnable{
                        override fun run() {
                            if (_context == null) return
                            _context!!.sendBroadcast(Intent("_get_switch_kinder_finish"))
                            _context.sendBroadcast(Intent("_main_check_app_update"))
                        }
                    }, 1500)
                } else {

                    //还原
                    CommonUtil.userInfo = _app_context?._hzkj_local_data
                        ?._get_object("_user", "_user_old_info") as UserInfo
                    // The user cache is rebuilt from the snapshot read just above. The
                    // kindergarten values come from those captured at tap time.
                    _cache_user(CommonUtil.userInfo.user_id, CommonUtil.userInfo.name, CommonUtil.userInfo.un_id)
                    _cache_kinder(_param_kinder_id, _param_kinder_name, _param_kinder_http, _param_kinder_domain)
                    _kinder_qn_space_name = _param_qn_space_name

                    // The dialog is dismissed and the error is shown 1200 ms later. _click_app,
                    // however, is re-enabled right away below, so a new tap can start during that
                    // delay.
                    Handler(Looper.getMainLooper()).postDelayed(object : Runnable{
                        override fun run() {

                            if (_context == null) return

                            _loading_util?._get_dialog_dismiss()
                            _hzkj_toast_error(_context, "当前幼儿园无分园ID，请联系管理员")
                        }
                    }, 1200)

                    _click_app = true
                }
            }
        })._get_kinder_branch_list()
    }

    /**
     * Sends selectOnlyOneClass with branch_id and user_id, and each falls back to "0" when
     * _app_context or its value is null. Only a successful result with a non-null, successful msg
     * caches the term id, class id and class name. Any other outcome clears all three to null.
     */
    val _only_one_class_req: () -> Unit = {
        val _map = mapOf(
            "_interface_name" to "/api/obserEval/selectOnlyOneClass",
            //分园ID
            "branch_id" to (_app_context?._branch_id ?: "0"),
            "user_id" to (_app_context?._user_id ?: "0")
        )

        this@SwitchKinderAdapter._request(_map, UserTermAndClassModel()) { _result, _, _, _model ->

            val _data = _model as? UserTermAndClassModel

            if (_result && _data != null && _data.msg != null && _data.msg!!.success) {
                _cache_term_and_class(_data.msg!!.obj.term_id, _data.msg!!.obj.class_id, _data.msg!!.obj.class_name)
            } else {
                _cache_term_and_class(null, null, null)
            }
        }
    }
}
