/*
 * Loads the user's attendance statistics for one month through a presenter and shows them with
 * AttenceInMineStatisticsListAdapter. _get_data requests the current month, and a broadcast
 * carrying a date string requests that month instead. Each reply gets a header marker prepended
 * and replaces the adapter. The receiver is registered in onCreate and again in onViewCreated
 * after a view was destroyed, with _br_tag tracking registration so onDestroyView unregisters
 * once. _set_fragment_manager must be called before results arrive for the header's month picker
 * to open.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_attence_statistics_mine_list
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMineStatisticsListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMineStatisticsListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import qqkj.qqkj_library.broadcast.BroadCastUtil

import java.util.Date

class AttenceInMineStatisticsListFragment : RecyclerFragment(), ViewAttenceInMineStatisticsListInterface {
    private lateinit var _adapter: AttenceInMineStatisticsListAdapter
    /**
     * Stored from each reply, defaulting to 1; load and refresh are no-ops, so nothing else here
     * reads it.
     */
    private var _page = 1
    /**
     * Request month in the _get_time_5 format; it is reformatted before it reaches the adapter.
     */
    private var _date = ""
    private var _fragment_manager: FragmentManager? = null

    /**
     * Whether the receiver is registered, so it is registered and unregistered once per view.
     */
    private var _br_tag = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            BroadCastUtil.getIns(it)._get_broadcast("_get_attence_in_mine_statistics_list", _attence_in_mine_br)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!_br_tag) {
            activity?.let {
                _br_tag = true
                BroadCastUtil.getIns(it)._get_broadcast("_get_attence_in_mine_statistics_list", _attence_in_mine_br)
            }
        }
    }

    /**
     * Always requests today's month, regardless of any month chosen earlier through the broadcast.
     */
    override fun _get_data() {
        _date = DateFormatUtil()._get_time_5(Date())
        _presenter_attence_statistics_mine_list(this)._get_attence_in_mine_statistics_list(_date)
    }


    /**
     * Paging and pull refresh are no-ops with intervals of 0, so only _get_data and the broadcast
     * trigger requests.
     */
    override fun _get_load() {
    }

    override fun _get_refresh() {
    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_refresh_time(): Int {
        return 0
    }


    /**
     * @param _result 结果
     * @param _model  数据列表
     * @param _error  错误信息
     * @param _page   页码
     * @param _other  其他数据，装进HashMap
     */
    override fun _get_attence_in_mine_statistics_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceInMineStatisticsListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        this._page = _page ?: 1
        val _head_model = AttenceInMineStatisticsListModel.MsgModel.ObjModel()
        _head_model.type = 1
        // The type-1 marker at index 0 becomes the header row; the presenter's list is changed in
        // place.
        _model.add(0, _head_model)
        // Size 1 means the reply held no categories, so the error view is shown and the previous
        // adapter stays. For example, an empty reply becomes [header], size 1, and the error view
        // appears.
        if (_model.size > 1) {
            _data_error.visibility = View.GONE
            activity?.let {
                _adapter = AttenceInMineStatisticsListAdapter(
                        DateFormatUtil()._get_time_7(DateFormatUtil()._get_date_4(_date))
                        , _fragment_manager
                        , it
                        , _model
                        , R.layout.fragment_attence_in_mine_statistics_item_layout
                )
                _recycler_view.adapter = _adapter
            }
        } else {
            _data_error.visibility = View.VISIBLE
        }
    }

    fun _set_fragment_manager(_fragment_manager: FragmentManager?) {
        this._fragment_manager = _fragment_manager
    }


    private val _attence_in_mine_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            // The extra's date string goes through _get_date_2 and is converted back to the
            // request format before refetching.
            val _newDate = _intent?.getStringExtra("_attence_in_mine_statistics_date")
            _date = DateFormatUtil()._get_time_5(DateFormatUtil()._get_date_2(_newDate))
            _presenter_attence_statistics_mine_list(this@AttenceInMineStatisticsListFragment)._get_attence_in_mine_statistics_list(_date)
        }
    }

    override fun onDestroyView() {
        // Clearing _br_tag lets onViewCreated register again when the view is rebuilt; if the
        // activity is gone, the flag is still cleared but nothing is unregistered.
        if (_br_tag) {
            _br_tag = false
            val _activity = activity ?: return
            BroadCastUtil.getIns(_activity)._get_un_broadcast(_attence_in_mine_br)
        }
        super.onDestroyView()
    }

}
