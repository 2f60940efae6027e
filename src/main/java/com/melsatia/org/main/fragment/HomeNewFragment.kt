/*
 * Shows the home screen as a three-column grid of app entries loaded from a per-user config URL,
 * with a banner header and the current kindergarten name in the title. Before the list loads,
 * getThreadType fetches the branches the user belongs to. It may store the first one as the active
 * branch and toggles the switch button, then hands off to the base list loading. A broadcast
 * receiver, registered in initOtherView and removed in onDestroyView, updates _switch_status on
 * switch events and resets the title. getListAdapter builds the adapter from the current badge
 * counts, and the two setters forward later counts to it once it exists.
 */
package com.melsatia.org.main.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.hzkj_request
import com.melsatia.org.R
import com.melsatia.org.app.BaseListFragment
import com.melsatia.org.main.model.MainModel
import com.melsatia.kotlin.kinder.kinder.SwitchKinderActivity
import com.melsatia.org.switchkinder.model.KinderModel2
import com.melsatia.org.util.BroadCastUtil
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.refresh.SuperAdapter
import hzkj.hzkj_data_library.base.global._set_branch_id
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

/**
 * 主页
 */

class HomeNewFragment : BaseListFragment<MainModel>(R.layout.view_list_2) {

    /**
     * This is the same object as the base class's viewList, cast once in initOtherView.
     */
    private var mRecyclerView: RecyclerView? = null
    private var mImageView: ImageView? = null
    /**
     * True only while _br is registered, so onDestroyView unregisters at most once for each
     * registration.
     */
    private var _receiver_tag = false
    /**
     * Badge counts are cached here so that an adapter created later starts with the latest values;
     * both begin at 0.
     */
    private var _handle_count = 0
    private var _work_count = 0
    /**
     * Branch-selection mode. The start value 2 lets the branch response replace the active branch
     * with its first entry. The receiver sets it from the broadcast extra, defaulting to 0 when
     * the extra is absent. Any value other than 2 keeps the current branch.
     */
    var _switch_status: Int? = 2
    private var _main_home_adapter: MainHomeAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Broadcasts the request for the handle-message count once the host activity exists.
        activity?.sendBroadcast(Intent("_main_get_handle_message_count"))
    }

    override fun getListAdapter(): SuperAdapter<MainModel> {
        // Captures the counts as they are now. Later changes reach the adapter only through the
        // two setters below.
        _main_home_adapter = MainHomeAdapter(_handle_count, _work_count, baseContext, mData)
        return _main_home_adapter!!
    }

    /**
     * The safe call means that before getListAdapter has run, the value is only cached and takes
     * effect when the adapter is built.
     */
    fun _set_handle_param(_param_handle_count: Int) {
        _handle_count = _param_handle_count
        _main_home_adapter?._set_handle_count(_param_handle_count)
    }

    fun _set_work_param(_param_work_count: Int) {
        _work_count = _param_work_count
        _main_home_adapter?._set_work_count(_param_work_count)
    }

    override fun getListType(): ListType {
        return ListType.RecylerView
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(baseContext, 3);
    }

    /**
     * Adds space pixels below every item and leaves the other sides at zero, so only vertical gaps
     * appear.
     */
    inner class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = space
        }
    }

    override fun getUrl(): String {
        // The user id comes from the stored user info, while app_class and parent_id are fixed
        // query values.
        var _url: String = CommonUtil.getUrl() + "/api/pub/selectAppConfigList?user_id=" + CommonUtil.userInfo.user_id + "&app_class=3&parent_id=1"
        return _url
    }

    override fun getObjClz(): Class<*>? {
        return MainModel::class.java
    }

    override fun getShowTitle(): Boolean {
        return false
    }

    override fun getShowImageNone(): Boolean {
        return false
    }

    /**
     * Registers the switch receiver and fills the title before adding the banner header. The
     * banner uses adjustViewBounds with FIT_XY so the image fills the bounds it is given.
     */
    override fun initOtherView() {

        _init_br()
        _init_title()

        refreshLayout!!.setEnableNestedScroll(true)
        mRecyclerView = viewList as RecyclerView

        val _image_view = ImageView(context)
        _image_view.setImageResource(R.drawable.home_banner)
        _image_view.adjustViewBounds = true
        _image_view.scaleType = ImageView.ScaleType.FIT_XY
        adapter.addHeaderView(_image_view)

    }

    private fun _init_title() {

        // The switch button is hidden on every call, including calls from the receiver. Only the
        // branch response in getThreadType can show it again.
        view!!.findViewById<TextView>(R.id.main_home_kinder_switch).visibility = View.GONE

        view!!.findViewById<TextView>(R.id.main_home_kinder_name).text = CommonUtil.userInfo.kinder_name

        view!!.findViewById<TextView>(R.id.main_home_kinder_switch).setOnClickListener({
            activity?.let { it ->

                it.startActivity<SwitchKinderActivity>(
                    "kinder_type" to 1
                )

            }
        })

    }

    /**
     * The POST runs on a background thread, and its result is handled on the UI thread. There, the
     * branch id and the switch visibility are settled before the base load for types runs.
     */
    override fun getThreadType(types: Int) {


        Log.e("branch_id_id", CommonUtil.branchId.toString() + "")

        doAsync {
            // Uses plain http to the kindergarten's own domain, and only un_id is sent in the
            // body.
            val _url = "http://" + CommonUtil.userInfo.kinder_domain + "/api/user/findOwnInBrnach"

            val _body_map: MutableMap<String, Any?> = HashMap()

            _body_map["un_id"] = CommonUtil.userInfo.un_id

            val returnJson = run {
                hzkj_request._post_object(
                    _url, _body_map,
                    KinderModel2()
                )
            }

            uiThread {

                // On a null response the branch and switch button stay unchanged.
                if (returnJson != null) {

                    // The cast lets the checks below read msg without further casts, and a
                    // response of another type would throw here.
                    returnJson as KinderModel2

                    if (returnJson.msg != null && !returnJson.msg.obj.isNullOrEmpty()) {

                        // Example: with _switch_status 2 and branches [A, B], branchId becomes A's
                        // id. That id is pushed to the data library, the count request is re-sent,
                        // and the switch button shows because the size is 2.
                        if (_switch_status != null && _switch_status == 2) {

                            CommonUtil.branchId = returnJson.msg.obj.get(0).id

                            _set_branch_id(CommonUtil.branchId)

                            context?.sendBroadcast(Intent("_main_get_handle_message_count"))

                        }

                        // With one branch the button stays hidden, since there is nothing to
                        // switch to.
                        if (returnJson.msg.obj.size > 1) {

                            view!!.findViewById<TextView>(R.id.main_home_kinder_switch).visibility =
                                View.VISIBLE

                        } else {

                            view!!.findViewById<TextView>(R.id.main_home_kinder_switch).visibility =
                                View.GONE

                        }

                    }

                }

                // The list load starts after the branch response, whether or not one came.
                super.getThreadType(types)
            }

        }

    }

private val _br: BroadcastReceiver = object : BroadcastReceiver() {
    // A null intent leaves _switch_status null, which the branch check treats like any value other
    // than 2.
    override fun onReceive(context: Context?, intent: Intent?) {
        //更新状态
        _switch_status = intent?.getIntExtra("_switch_status", 0)

        _init_title()

        //刷新消息
        refreshLayout!!.autoRefresh()
    }

}

    private fun _init_br() {
        // Registers under the _switch_main action through BroadCastUtil, and the flag records this
        // for onDestroyView.
        BroadCastUtil.getIns(activity)._get_broadcast("_switch_main", _br)
        _receiver_tag = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The guard means the receiver is unregistered only if _init_br ran, and the flag is
        // cleared first so a repeat call does nothing.
        if (_receiver_tag) {
            _receiver_tag = false
            BroadCastUtil.getIns(activity)._get_un_broadcast(_br)
        }
    }

    override fun getListParams(): Array<String> {
        return arrayOf()
    }


}
