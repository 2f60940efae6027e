/*
 * Shows the user's temperature records in a paged list with pull-to-refresh. Refresh and load-more
 * ask the temperature-list presenter for data, and the reply comes back through
 * _get_temperature_list. That callback stores the page, enables load-more only after a full page,
 * and creates the adapter on the first reply. Later replies either replace or append the list, and
 * an empty first page shows the empty-data view.
 */
package com.melsatia.kotlin.temperature.list

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_temperature_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.temperature.TemperatureListModel
import hzkj.hzkj_data_library.data.view.ekinder.temperature.ViewTemperatureListInterface

//描述：测温列表回调界面
class TemperatureListFragment : RecyclerFragment(), ViewTemperatureListInterface {

    /**
     * 列表适配器
     */
    private var _adapter: TemperatureListAdpater? = null

    /**
     * 查询的Key
     */
    var _search_key: String? = null

    /**
     * 翻页值
     */
    var _page: Int = 1

    /**
     * 判断是否是单数还是双数
     */
    private var _br_tag: Boolean = true

    /**
     * 获取测温列表
     */
    override fun _get_temperature_list(_result: Boolean, _interface_name: String, _model: ArrayList<TemperatureListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        //记录当前的页值，如果失败然后要使用
        this._page = _page ?: 1
        //判断返回的数据，如果一页的条数返回完全，那么就继续获取数据
        if (_model.size == HttpRequestInterface.HZ_PAGE_SIZE) {
            //设置允许翻页
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            // A short page means the server has no more data, so load-more is turned off. For
            // example, if the page size were 20, a reply of 7 items stops further loading.
            _smart_layout.setEnableLoadMore(false)
        }
        //如果为空，那么就创建一个适配器
        if (_adapter == null) {
            // If the fragment has no activity, the whole callback returns here. The adapter stays
            // null and the empty view is left untouched.
            _adapter = TemperatureListAdpater(activity ?: return, _model, R.layout.item_temperature_list_layout_kt)
            _recycler_view.adapter = _adapter
        } else {
            // A reply with no refresh flag is dropped before the list or the empty view change.
            if (_refresh == null) return
            //判断是否是刷新
            if (_refresh) _adapter?.refresh(_model) else _adapter?.loadmore(_model)
        }
        //判断是否显示空数据界面
        if (_page != null && _page == 1 && _model.size == 0) {
            //展示
            _data_error.visibility = View.VISIBLE
        } else {
            //关闭
            _data_error.visibility = View.GONE
        }
    }

    /**
     * 请求数据
     */
    override fun _get_data() {
        // Starts the layout's automatic refresh instead of calling the presenter directly.
        _smart_layout.autoRefresh()
    }

    /**
     * 获取刷新时间
     */
    override fun _get_refresh_time(): Int {
        // The refresh and load times both return the same 1000.
        return 1000
    }

    /**
     * 获取加载时间
     */
    override fun _get_load_time(): Int {
        return 1000
    }

    /**
     * 当刷新
     */
    override fun _get_refresh() {
        _presenter_temperature_list(this@TemperatureListFragment)._get_temperature_list_refresh()
    }

    /**
     * 当加载
     */
    override fun _get_load() {
        // Sends the page stored by the last callback. That value is 1 before any reply, or when a
        // reply carried no page.
        _presenter_temperature_list(this@TemperatureListFragment)._get_temperature_list_load(this@TemperatureListFragment._page)
    }
}
