/*
 * Shows one day's attendance statistics: a summary card of counts, the first names on the earliest
 * and latest check-in rankings, and a per-department list, all for the date held in _date. At
 * start, and after each date pick, it fires three presenter requests with _date. Results come back
 * through the three view-interface callbacks this class implements, which write into the inflated
 * view. The latest-ranking request is chained from the early-ranking callback rather than sent
 * directly. Taps on the cards and rankings open detail screens with the current _date.
 */
package com.melsatia.kotlin.attence.list.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.attence.info.statistics.leave.AttenceInLeaveStatisticsInfoActivity
import com.melsatia.kotlin.attence.list.punch.AttencePunchListActivity
import com.melsatia.kotlin.attence.list.rank.AttenceRankListActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._presenter_attence_rank_early_list
import hzkj.hzkj_data_library.base.global._presenter_attence_rank_late_list
import hzkj.hzkj_data_library.base.global._presenter_attence_statistics_day_list
import hzkj.hzkj_data_library.base.global._presenter_attence_statistics_day_list_info
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceRankListModel
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInDayStatisticsListInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInDayStatisticsListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceRankListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil

import java.util.Date

import org.jetbrains.anko.startActivity

class AttenceInDayStatisticsListFragment : Fragment(),
        ViewAttenceInDayStatisticsListInterface,
        ViewAttenceInDayStatisticsListInfoInterface,
        ViewAttenceRankListInterface {

    /**
     * Inflated once and then retained, so onCreateView hands back the same view, with its old text
     * and listeners, on later calls.
     */
    private var _view: View? = null
    private var _adapter: AttenceInDayStatisticsListAdapter? = null

    /**
     * Empty until onActivityCreated fills it with today's formatted date; every request and every
     * started screen reads this field.
     */
    private var _date = ""
    private var _fragment_manager: FragmentManager? = null

    fun _set_fragment_manager(_fragment_manager: FragmentManager?) {
        this._fragment_manager = _fragment_manager
    }

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        if (_view == null) {
            _view = _inflater.inflate(R.layout.fragment_attence_in_day_statistics_list_layout, container, false)
        }
        return _view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // _date must be set before the requests are sent and before _init_view copies it into the
        // calendar text.
        _date = DateFormatUtil()._get_time_3(Date())
        // The info request gets an empty string as its second argument, both here and after a date
        // change.
        _presenter_attence_statistics_day_list_info(this)._get_attence_in_day_statistics_list_info(_date, "")
        _presenter_attence_statistics_day_list(this)._get_attence_in_day_statistics_list(_date)
        // Only the early ranking is requested here; the late ranking is sent from
        // _get_attence_rank_list once this result arrives.
        _presenter_attence_rank_early_list(this)._get_attence_rank_early_list(_date)
        // Runs after the requests are fired; the callbacks use requireView, so they rely on the
        // view still existing when results arrive.
        _init_view(_view)
    }

    private fun _init_view(_view: View?) {
        requireView().findViewById<LinearLayout>(R.id._item_attence_day_statistics_user_calendar_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The picker always uses the fragment's current fragmentManager, which replaces
                // any value set through _set_fragment_manager.
                _fragment_manager = fragmentManager
                DateSelectUtil()._show_material_date(_fragment_manager, object : DateSelectUtil.MaterialDateInterface {
                    /**
                     * 设置时间回调
                     */
                    override fun _get_date_all(_param_date: String?) {
                        // A null date from the picker becomes "", which is then sent to the
                        // requests as is.
                        _date = _param_date ?: ""
                        val calendar = requireView().findViewById<TextView>(R.id._item_attence_day_statistics_user_calendar)
                        calendar.text = _date
                        // These are the same three requests as at start, so every section
                        // refreshes for the new date.
                        _presenter_attence_statistics_day_list_info(this@AttenceInDayStatisticsListFragment)._get_attence_in_day_statistics_list_info(_date, "")
                        _presenter_attence_statistics_day_list(this@AttenceInDayStatisticsListFragment)._get_attence_in_day_statistics_list(_date)
                        _presenter_attence_rank_early_list(this@AttenceInDayStatisticsListFragment)._get_attence_rank_early_list(_date)
                    }
                })
            }
        })
        val calendar = requireView().findViewById<TextView>(R.id._item_attence_day_statistics_user_calendar)
        // Shows today's date until the user picks another one.
        calendar.text = _date

        // 跳转指定页面的详细信息
        requireView().findViewById<LinearLayout>(R.id._item_attence_day_statistics_card_detail_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Uses tab 0 with an empty title and org id; the late card adds _is_late, and the
                // no-punch card switches to tab 1.
                activity?.startActivity<AttencePunchListActivity>("_tab_position" to 0, "_punch_title" to "", "_date" to _date, "_punch_org_id" to "")
            }
        })
        requireView().findViewById<LinearLayout>(R.id._item_attence_day_statistics_card_leave_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                activity?.startActivity<AttenceInLeaveStatisticsInfoActivity>("_date" to _date)
            }
        })
        requireView().findViewById<LinearLayout>(R.id._item_attence_day_statistics_card_late_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Same extras as the detail card, plus _is_late set to true.
                activity?.startActivity<AttencePunchListActivity>("_tab_position" to 0, "_punch_title" to "", "_date" to _date, "_is_late" to true, "_punch_org_id" to "")
            }
        })
        requireView().findViewById<LinearLayout>(R.id._item_attence_day_statistics_card_none_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                activity?.startActivity<AttencePunchListActivity>("_tab_position" to 1, "_punch_title" to "", "_date" to _date, "_punch_org_id" to "")
            }
        })

        requireView().findViewById<RelativeLayout>(R.id._item_attence_day_statistics_rank_early_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Tab 0 here and tab 1 on the late layout select which ranking the screen opens
                // on.
                activity?.startActivity<AttenceRankListActivity>("_tab_position" to 0, "_date" to _date)
            }
        })
        requireView().findViewById<RelativeLayout>(R.id._item_attence_day_statistics_rank_late_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                activity?.startActivity<AttenceRankListActivity>("_tab_position" to 1, "_date" to _date)
            }
        })
    }

    override fun _get_attence_rank_list(_result: Boolean, _interface_name: String,
                                        _model: ArrayList<AttenceRankListModel.MsgModel.ObjModel>,
                                        _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // One callback serves both rankings, and the interface name decides which. Any name other
        // than the early endpoint is treated as the latest ranking.
        if ("/api/attendance/selectEarlyArrivalLeaderboardAjax" == _interface_name) {
            if (_model.size == 0) {
                val view = requireView().findViewById<TextView>(R.id._item_attence_day_statistics_rank_early_name)
                if (view != null) view.setText("无")
            } else {
                val view = requireView().findViewById<TextView>(R.id._item_attence_day_statistics_rank_early_name)
                // Only the first entry is shown; a null staff_name falls back to the same "无" used
                // for an empty list.
                if (view != null) view.setText(_model[0].staff_name ?: "无")
            }
            // 获取最晚打卡榜
            _presenter_attence_rank_late_list(this)._get_attence_rank_late_list(_date)
        } else {
            if (_model.size == 0) {
                val view = requireView().findViewById<TextView>(R.id._item_attence_day_statistics_rank_late_name)
                if (view != null) view.setText("无")
            } else {
                val view = requireView().findViewById<TextView>(R.id._item_attence_day_statistics_rank_late_name)
                if (view != null) view.setText(_model[0].staff_name ?: "无")
            }
        }
    }

    /**
     * _result and _error are not read; a null model shows 0 in every field.
     */
    override fun _get_attence_in_day_statistics_list_info(_result: Boolean, _interface_name: String,
                                                          _model: AttenceInDayStatisticsListInfoModel.MsgModel.ObjModel?,
                                                          _error: String?) {
        val personNumber = requireView().findViewById<TextView>(R.id._item_attence_day_statistics_card_person_number)
        // For example, zc_count 8 and yd_count 10 show "8  /  10".
        if (personNumber != null) personNumber.text = "${_model?.zc_count ?: 0}  /  ${_model?.yd_count ?: 0}"
        val wdkNumber = requireView().findViewById<TextView>(R.id._item_attence_day_statistics_card_person_wdk_number)
        if (wdkNumber != null) wdkNumber.text = "${_model?.wdk_count ?: 0}"
        val cdNumber = requireView().findViewById<TextView>(R.id._item_attence_day_statistics_card_person_cd_number)
        if (cdNumber != null) cdNumber.text = "${_model?.cd_count ?: 0}"
        val qjNumber = requireView().findViewById<TextView>(R.id._item_attence_day_statistics_card_person_qj_number)
        if (qjNumber != null) qjNumber.text = "${_model?.qj_count ?: 0}"
    }

    override fun _get_attence_in_day_statistics_list(_result: Boolean, _interface_name: String,
                                                     _model: ArrayList<AttenceInDayStatisticsListModel.MsgModel.ObjModel>,
                                                     _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // If the fragment is detached when the result arrives, the list is left unchanged.
        activity?.let {
            requireView().findViewById<RecyclerView>(R.id._item_attence_day_statistics_department_recycler)?.let {
                // The layout manager is set again on each result, before the new adapter is
                // attached.
                it.layoutManager = LinearLayoutManager(activity!!)
            }
            // Each result builds a fresh adapter holding the _date current at callback time, which
            // every row passes on when tapped.
            _adapter = AttenceInDayStatisticsListAdapter(_date, activity!!, _model, R.layout.fragment_attence_in_day_statistics_item_layout)
            requireView().findViewById<RecyclerView>(R.id._item_attence_day_statistics_department_recycler)?.let {
                it.adapter = _adapter
            }
        }
    }
}
