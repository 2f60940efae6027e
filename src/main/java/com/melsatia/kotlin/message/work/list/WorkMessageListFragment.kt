/*
 * Shows the work message list with pull-to-refresh and paging on top of RecyclerFragment.
 * _get_data only triggers the layout's auto refresh, and the base class then calls _get_refresh or
 * _get_load, which ask the presenter for data. The presenter answers through
 * _get_work_message_list. The first non-empty answer creates and attaches the adapter. Later
 * answers replace or append rows depending on the _refresh flag. _page is the state shared between
 * the callback and _get_load: the callback writes it, and the next load request sends it.
 */
package com.melsatia.kotlin.message.work.list

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_work_message_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.message.work.MessageWorkModel
import hzkj.hzkj_data_library.data.view.ekinder.message.ViewWorkMessageListInterface

class WorkMessageListFragment : RecyclerFragment(), ViewWorkMessageListInterface {

    private var _adapter: WorkMessageListAdpater? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun _get_data() {

        _smart_layout.autoRefresh()
    }

    override fun _get_load() {
        // Sends the page number last stored by the callback, so the presenter decides which page
        // comes next.
        _presenter_work_message_list(this@WorkMessageListFragment)._get_message_list_load(_page)
    }

    override fun _get_refresh() {
        _presenter_work_message_list(this@WorkMessageListFragment)._get_message_list_refresh()
    }

    override fun _get_load_time(): Int = 1500

    override fun _get_refresh_time(): Int = 1500

    /**
     * Set from each callback's page, falling back to 1 when the callback passes none.
     */
    var _page = 1
    /**
     * 展示工作消息内容
     */
    override fun _get_work_message_list(_result: Boolean, _interface_name: String, _model: ArrayList<MessageWorkModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {

        this@WorkMessageListFragment._page = _page ?: 1

        // 判断是否可以加载更多
        if (_model.size == HttpRequestInterface.HZ_PAGE_SIZE) {

            _smart_layout.setEnableLoadMore(true)

            _hzkj_log("")

        } else {

            _smart_layout.setEnableLoadMore(false)
        }

        // While no adapter exists, every answer goes through this branch, so an empty first result
        // leaves the adapter null and the next refresh tries again.
        if (this@WorkMessageListFragment._adapter == null) { // 初始化

            // 判断是否有数据，没有数据展示提示，用户进入该页面了解是否有数据
            if (_model.size == 0) {

                _data_error.visibility = View.VISIBLE

            } else {

                // 隐藏提示
                _data_error.visibility = View.GONE

                // 初始化对象
                if (activity == null) {
                    // Without an attached activity there is no context for the adapter, so the
                    // result is dropped.
                    return;
                }

                this@WorkMessageListFragment._adapter = WorkMessageListAdpater(activity!!,
                        _model,
                        R.layout.fragment_work_message_list_layout)

                // 绑定适配器
                _recycler_view.adapter = this@WorkMessageListFragment._adapter
            }

        } else { // 刷新加载更多 或 刷新列表

            // 需要更新的数据
            if (_refresh == null) {

                // With no refresh flag, the result cannot be treated as either a reload or a next
                // page, so it is ignored.
                return
            }

            // 如果需要更新
            if (_refresh) {

                this@WorkMessageListFragment._adapter?.refresh(_model)

            } else {

                this@WorkMessageListFragment._adapter?.loadmore(_model)
            }
        }
    }
}
