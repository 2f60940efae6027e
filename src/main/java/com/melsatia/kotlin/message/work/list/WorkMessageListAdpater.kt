/*
 * Binds work message rows into a recycler list and, on a tap, opens the screen that matches the
 * message's param_list.code. Each row shows time, title and content. A tap is routed by one when
 * on the code string, with extras copied from param_list. The "clock_reminded" code first needs
 * location permission, then picks between two attendance screens based on GPS and Wi-Fi state.
 * Codes with empty branches do nothing on a tap. Any code with no branch, including a null
 * param_list, falls through to the app list screen.
 */
package com.melsatia.kotlin.message.work.list

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.WifiManager

import com.melsatia.kotlin.announcement.info.AnnouncementInfoActivity
import com.melsatia.kotlin.attence.info.check.AttenceCheckInfoActivity
import com.melsatia.kotlin.attence.list.attence.AttenceListActivity
import com.melsatia.kotlin.childenter.cloud.info.ChildEnterClassInfoWebActivity
import com.melsatia.kotlin.childleave.cloud.info.ChildLeaveClassInfoWebActivity
import com.melsatia.kotlin.handle.apps.list.HandleAppListActivity
import com.melsatia.kotlin.plan.info.PlanInfoActivity
import com.melsatia.kotlin.question.info.QuestionInfoWebActivity
import com.melsatia.kotlin.readtape.list.ReadtapeListActivity
import com.melsatia.kotlin.schedule.info.ScheduleInfoActivity
import com.melsatia.kotlin.sickness.list.all.SicknessAllListActivity
import com.melsatia.kotlin.store.list.mineloan.StoreMineLoanListActivity
import com.melsatia.kotlin.store.list.minerecipient.StoreMineRecipientListActivity
import com.melsatia.kotlin.superiortask.web.SuperiorTaskWebActivity
import com.melsatia.kotlin.talk.list.TalkListActivity
import com.melsatia.kotlin.temperature.web.TemperatureRecordListWebActivity
import com.melsatia.kotlin.wages.icloud.list.WagesListWebActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._set_cloud_or_app
import hzkj.hzkj_data_library.data.entity.ekinder.message.work.MessageWorkModel
import hzkj.hzkj_data_library.ui.permission.PermissionUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * The context is nullable; while it is null, rows get no text and no click listener.
 */
class WorkMessageListAdpater(val _context: Activity?,
                             _list: ArrayList<MessageWorkModel.MsgModel.ObjModel.ListModel>,
                             _layout: Int) : BaseRecyclerNoAutoAdapter<MessageWorkModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MessageWorkModel.MsgModel.ObjModel.ListModel?, _index: Int) {

        // All four must be non-null, or the row is left unbound; a recycled view would then keep
        // its old text and old click listener.
        if (_model != null && _holder != null && _context != null && _holder.itemView != null) {

            // 设置数据
            _holder.text(R.id._item_work_message_time, _model.create_date) // 时间
            _holder.text(R.id._item_work_message_name, _model.msg_title) // 消息标题
            _holder.text(R.id._item_work_message_content, _model.notify_content) // 消息内容

            // 点击事件
            _holder.itemView.setOnClickListener {
                // A null param_list or code gives null, which matches no string branch, so it
                // reaches else.
                when (_model.param_list?.code) {

                    "week_plan" -> {

                    }

                    "access_control" -> {

                    }

                    // 进班
                    "morning_inspection" -> {
                        // Missing class fields are sent as empty strings, and the position is
                        // always "TP"; the same extras go to the leave screen below.
                        _context.startActivity<ChildEnterClassInfoWebActivity>(
                                "_class_id" to (_model.param_list?.class_id ?: ""),
                                "_class_name" to (_model.param_list?.class_name ?: ""),
                                "_grade_type" to (_model.param_list?.grade_type ?: ""),
                                "_user_position" to "TP")
                    }

                    // 离园申请
                    "infant_out" -> {
                        _context.startActivity<ChildLeaveClassInfoWebActivity>(
                                "_class_id" to (_model.param_list?.class_id ?: ""),
                                "_class_name" to (_model.param_list?.class_name ?: ""),
                                "_grade_type" to (_model.param_list?.grade_type ?: ""),
                                "_user_position" to "TP")
                    }

                    // 教育计划
                    "p_schedule" -> {
                        // The scheme_id goes through toString(), so a null id arrives as the text
                        // "null" rather than as a missing extra.
                        _context.startActivity<PlanInfoActivity>("_plan_info_id" to _model.param_list?.scheme_id.toString(),
                                "_plan_info_source" to "individual",
                                "_show_type" to true)
                    }

                    // 教师需要审核专属计划
                    "schedule" -> {
                        // Same id as "p_schedule", but the source is "garden" and no
                        // "_show_type" is passed.
                        _context.startActivity<ScheduleInfoActivity>("_schedule_info_id" to _model.param_list?.scheme_id.toString(),
                                "_schedule_info_source" to "garden")
                    }

                    "lwcl" -> {
                        // Opens the screen with a plain Intent and no extras, which is the same as
                        // the no-argument startActivity calls in the other branches.
                        _context.startActivity(Intent(_context, ReadtapeListActivity::class.java))
                    }

                    "bwjh" -> {


                    }

                    "fasc" -> {
                    }

                    "jdjh" -> {

                    }

                    "jyjh" -> {

                    }

                    "clock_reminded" -> { // 考勤打卡

                        // Neither attendance screen opens unless _request returns true for both
                        // location permissions; on false, this tap does nothing further.
                        if (PermissionUtil._request(_context, arrayListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), "考勤", "位置")) {

                            // 获取 LocationManager 管理类
                            val _location = _context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

                            // 判断GPS模块是否开启
                            val _gps = _location.isProviderEnabled(LocationManager.GPS_PROVIDER)

                            // 获取wifi控制器
                            val _wifi = _context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                            // 配置数据从园区服务器获取
                            _set_cloud_or_app(false)

                            // 如果直接满足打开原生方法的条件，则直接使用原生定位
                            if (_gps && _wifi.isWifiEnabled) {

                                // Opens the attendance list only when both are on; for example,
                                // GPS on and Wi-Fi off goes to AttenceCheckInfoActivity instead.
                                _context.startActivity<AttenceListActivity>()

                            } else {

                                _context.startActivity<AttenceCheckInfoActivity>()
                            }
                        }
                    }

                    "payroll" -> { // 工资条

                        _context.startActivity<WagesListWebActivity>()
                    }

                    "noticeBoard" -> { // 公示栏

                        // Each of the four fields goes through toString(), so a null field is sent
                        // as the text "null".
                        _context.startActivity<AnnouncementInfoActivity>("_announcement_id" to _model.param_list?.id.toString(),
                                "_announcement_type" to _model.param_list?.content_type.toString(),
                                "_announcement_title" to _model.param_list?.title.toString(),
                                "_announcement_sector_id" to _model.param_list?.sector_id.toString())
                    }

                    // 讨论组
                    "discuss" -> {
                        _context.startActivity(Intent(_context, TalkListActivity::class.java))
                    }

                    // 疾病追踪
                    "disease_track_no_deal" -> {
                        _context.startActivity<SicknessAllListActivity>()
                    }

                    "obser_case" -> {

                    }

                    // 体温
                    "temperature_record" -> {
                        _context.startActivity<TemperatureRecordListWebActivity>()
                    }
                    // 领用记录
                    "mine_recipient" -> {
                        _context.startActivity<StoreMineRecipientListActivity>()
                    }
                    "mine_loan" -> {
                        _context.startActivity<StoreMineLoanListActivity>()
                    }

                    // 上级下达任务
                    "higherTask" -> {
                        // A missing work_id defaults to "0", unlike the empty-string defaults used
                        // for the class extras.
                        _context.startActivity<SuperiorTaskWebActivity>("_work_id" to (_model.param_list?.work_id
                                ?: "0"))
                    }

                    // 答题
                    "_question" -> {
                        // The code must match literally, leading underscore included; "question"
                        // without it falls through to else.
                        _context.startActivity<QuestionInfoWebActivity>("_question_id" to _model.param_list?.id.toString())
                    }

                    else -> _context.startActivity(Intent(_context, HandleAppListActivity::class.java))
                }

            }
        }
    }
}
