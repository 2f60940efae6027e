/*
 * Binds each MainModel entry of the home grid to an icon tile and decides what a tap on that tile
 * opens. Each bind sizes the icon, loads it from func_url, shows func_name and sets a badge, and a
 * click listener matches func_code to an activity. The adapter holds two counters, _handle_num and
 * _work_num, which are read at bind time to fill the badge on the "backlog" and "textProcessing"
 * tiles. The two setters replace a counter and call notifyDataSetChanged so the visible tiles are
 * bound again with the new number.
 */
package com.melsatia.org.main.fragment

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.kotlin.announcement.list.AnnouncementListActivity
import com.melsatia.kotlin.attence.list.attence.AttenceListActivity
import com.melsatia.kotlin.attencestatistics.list.AttenceStatisticsListActivity
import com.melsatia.kotlin.chat.person.ChatPersonListActivity
import com.melsatia.org.chip.ChipListActivity
import com.melsatia.kotlin.handle.cloud.HandleWebActivity
import com.melsatia.kotlin.joinkinder.add.JoinKinderAddActivity
import com.melsatia.kotlin.leave.apps.add.LeaveAppAddWebActivity
import com.melsatia.kotlin.maintain.add.MaintainAddActivity
import com.melsatia.kotlin.punchcard.add.PunchCardAddWebActivity
import com.melsatia.kotlin.purchase.app.add.PurchaseAddActivity
import com.melsatia.kotlin.report.web.ReportWebActivity
import com.melsatia.kotlin.schedule.list.ScheduleKinderListActivity
import com.melsatia.kotlin.switchwork.add.SwitchWorkAddWebActivity
import com.melsatia.kotlin.worktime.add.WorkTimeAddActivity
import com.melsatia.org.R
import com.melsatia.kotlin.readtape.list.ReadtapeListActivity as ArticleMainActivity
import com.melsatia.kotlin.childcall.icloud.list.ChildCallCloudListWebActivity as CallTheRollMainActivity
import com.melsatia.kotlin.drawing.DrawingWebActivity as DrawMainActivity
import com.melsatia.kotlin.assess.AssessMainWebActivity as EvaluateMainActivity
import com.melsatia.org.gardenexpress.GardenExpressListActivity
import com.melsatia.kotlin.grow.GrowMainWebActivity as GrowHelpMainActivity
import com.melsatia.kotlin.leave.icloud.add.LeaveCloudAddWebActivity as LeaveWebAddActivity
import com.melsatia.org.main.model.MainModel
import com.melsatia.kotlin.observe.list.ObserveListActivity as ObservationListActivity
import com.melsatia.kotlin.talk.list.TalkListActivity
import com.melsatia.kotlin.handle.apps.list.HandleAppListActivity as TaskMainActivity
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder
import com.zhy.autolayout.utils.AutoUtils

/**
 * The counters are vars so the setters can change them after construction. The constructor values
 * are only the starting badge numbers.
 */
class MainHomeAdapter(var _handle_num: Int, var _work_num: Int, context: Context, val items: List<MainModel>) : SuperAdapter<MainModel>(context, items, R.layout.item_default_icon_layout) {

    /**
     * SuperAdapter calls this for each position. A null model returns at once, so a recycled view
     * keeps the image, text, badge and click listener from its previous binding.
     */
    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, clientSettingTypeBean: MainModel?) {
        if (clientSettingTypeBean == null) return

        val imageView = holder.findViewById<ImageView>(R.id.icon_image)
        val iconView = holder.findViewById<TextView>(R.id.icon_msg)

        // FIT_XY stretches the image to the view's bounds, and adjustViewBounds lets the view
        // adjust its bounds to the drawable's aspect ratio.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.adjustViewBounds = true
        val imageLayoutParams = imageView.layoutParams
        // AutoUtils converts the design size 96 into pixels for the current screen width, so the
        // icon scales with the device.
        imageLayoutParams.width = AutoUtils.getPercentWidthSize(96)
        // Assigning layoutParams back makes the view request a new layout. Changing the width
        // field on its own would not.
        imageView.layoutParams = imageLayoutParams

        holder.setImageByUrl(R.id.icon_image, clientSettingTypeBean.func_url)
        holder.setText(R.id.icon_name, clientSettingTypeBean.func_name)

        val firstPosition = layoutPosition + 1
        items.size

        // Badge counts are only shown for the backlog and text processing entries
        if ("backlog" == clientSettingTypeBean.func_code) {

            // The badge is first made visible, then hidden again when the count is not positive.
            // For example, _handle_num 3 shows "3", while 0 or a negative value leaves it GONE.
            iconView.visibility = View.VISIBLE
            if (_handle_num > 0) {
                Log.e("itemFunCode", clientSettingTypeBean.func_code)
                iconView.text = _handle_num.toString()
            } else {
                iconView.visibility = View.GONE
            }
        } else if ("textProcessing" == clientSettingTypeBean.func_code) {

            // Works the same way as the backlog badge but reads _work_num, so the two counters
            // never cross tiles.
            iconView.visibility = View.VISIBLE
            if (_work_num > 0) {
                Log.e("itemFunCode1", clientSettingTypeBean.func_code)
                iconView.text = _work_num.toString()
            } else {
                iconView.visibility = View.GONE
            }
        } else {
            // Every branch sets the badge visibility explicitly. Without this, a recycled tile
            // that once showed a count would keep showing it under a different entry.
            iconView.visibility = View.GONE
        }

        // A new listener replaces the old one on each bind, and the lambda captures this bind's
        // model. A tap therefore follows the entry now shown, not the one bound earlier to the
        // same view.
        holder.itemView.setOnClickListener {

            // The match is exact and case-sensitive. Several spellings grouped in one branch open
            // the same screen. A code with no branch makes the tap do nothing, because the when
            // has no else.
            when (clientSettingTypeBean.func_code) {

                //请假申请
                "icdAskForLeave" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, LeaveWebAddActivity::class.java))
                }

                //调班申请
                "changeShiftApply" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, SwitchWorkAddWebActivity::class.java))
                }

                //公告
                "noticeBoard" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, AnnouncementListActivity::class.java))
                }

                //采购申请
                "purchaseApply" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, PurchaseAddActivity::class.java))
                }

                //碎片化记录
                "fragmentRecord" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, ChipListActivity::class.java))
                }

                //园所动态
                "gardenSituation" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, GardenExpressListActivity::class.java))
                }

                //补录申请
                "supplementApply" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, PunchCardAddWebActivity::class.java))
                }

                "infantAttendance" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, AttenceStatisticsListActivity::class.java))
                }

                "schedule" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, ScheduleKinderListActivity::class.java))
                }

                "liveStreaming" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, ChatPersonListActivity::class.java))
                }

                "goInKindergarten" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, JoinKinderAddActivity::class.java))
                }

                "textProcessing" -> {
                    // Only this tile is both badged by _work_num and bound to a click target.
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, ArticleMainActivity::class.java))
                }

                "checkWorkAt" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, AttenceListActivity::class.java))
                }

                "infantCallTheRoll" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, CallTheRollMainActivity::class.java))
                }

                "ReportForm", "report_form", "reportForm" -> {
                    // Three spellings of the report code lead to the same web report screen.
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, ReportWebActivity::class.java))
                }
                "askForLeave" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, LeaveAppAddWebActivity::class.java))
                }

                "my_work" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, HandleWebActivity::class.java))
                }

                "repairApply" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, MaintainAddActivity::class.java))
                }

                "discuss" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, TalkListActivity::class.java))
                }

                "backlog" -> {
                    // The tile badged by _handle_num opens this list.
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, TaskMainActivity::class.java))
                }

                "overtimeApply" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, WorkTimeAddActivity::class.java))
                }

                // 宝贝画卷
                "paintingRead" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, DrawMainActivity::class.java))
                }

                "growthHelp", "GrowthHelp" -> {
                    // Both capitalisations of the growth-help code are accepted.
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, GrowHelpMainActivity::class.java))
                }

                "observationCase" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, ObservationListActivity::class.java))
                }

                "infantAssessment" -> {
                    this@MainHomeAdapter.context.startActivity(Intent(this@MainHomeAdapter.context, EvaluateMainActivity::class.java))
                }
            }
        }
    }

    /**
     * Rebinds every item because the adapter does not track which position holds the backlog tile.
     * For example, _set_handle_count(5) shows "5" on it, and _set_handle_count(0) hides the badge.
     */
    fun _set_handle_count(_param_handle_num: Int) {
        this._handle_num = _param_handle_num
        this.notifyDataSetChanged()
    }

    /**
     * Same as _set_handle_count but for _work_num, which affects only the "textProcessing" tile.
     */
    fun _set_work_count(_param_work_num: Int) {
        this._work_num = _param_work_num
        this.notifyDataSetChanged()
    }
}
