/*
 * Routes a tapped menu entry to the screen it belongs to. The caller passes the activity to start
 * from plus the entry's code, name, id, type and an extra value. _menu_go first records the tap
 * for statistics upload, then picks a destination. Entries of type "1" open a child menu list
 * keyed by the id. Every other entry is matched by its code string against a fixed table, where
 * some codes also set the global cloud-or-app flag through _set_cloud_or_app, and the attendance
 * codes additionally check location permission, GPS and Wi-Fi before choosing between two screens.
 */
package com.melsatia.kotlin.main.util

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager

import com.melsatia.kotlin.activitystate.web.ActivityStateMainWebActivity
import com.melsatia.kotlin.announcement.list.AnnouncementListActivity
import com.melsatia.kotlin.assess.AssessMainWebActivity
import com.melsatia.kotlin.attence.info.check.AttenceCheckInfoActivity
import com.melsatia.kotlin.attence.list.attence.AttenceListActivity
import com.melsatia.kotlin.attencestatistics.list.AttenceStatisticsListActivity
import com.melsatia.kotlin.childcall.icloud.list.ChildCallCloudListWebActivity
import com.melsatia.kotlin.childenter.cloud.list.ChildEnterListWebActivity
import com.melsatia.kotlin.childgame.grade.list.ChildGameClassListActivity
import com.melsatia.kotlin.childgame.site.list.ChildGameSiteListActivity
import com.melsatia.kotlin.childleave.cloud.list.ChildLeaveListWebActivity
import com.melsatia.kotlin.childmorning.cloud.info.ChildMorningCheckInfoWebActivity
import com.melsatia.org.chip.ChipListActivity
import com.melsatia.kotlin.disinfect.list.area.DisinfectAreaInfoActivity
import com.melsatia.kotlin.disinfect.list.type.DisinfectManageTypeListActivity
import com.melsatia.kotlin.drawing.DrawingWebActivity
import com.melsatia.kotlin.gardenstand.list.GardenStandListActivity
import com.melsatia.kotlin.grade.list.first.GradeListActivity
import com.melsatia.kotlin.grow.GrowMainWebActivity
import com.melsatia.kotlin.handle.apps.list.HandleAppListActivity
import com.melsatia.kotlin.handle.cloud.HandleWebActivity
import com.melsatia.kotlin.joinkinder.add.JoinKinderAddActivity
import com.melsatia.kotlin.leave.apps.add.LeaveAppAddWebActivity
import com.melsatia.kotlin.leave.icloud.add.LeaveCloudAddWebActivity
import com.melsatia.kotlin.lessonlibrary.main.LessonLibraryMainActivity
import com.melsatia.kotlin.main.home.child.MainMenuChildListActivity
import com.melsatia.kotlin.main.menu.MainMenuListActivity
import com.melsatia.kotlin.main.more.MainMoreListActivity
import com.melsatia.kotlin.maintain.add.MaintainAddActivity
import com.melsatia.kotlin.maintain.web.add.MaintainAddWebActivity
import com.melsatia.kotlin.observe.list.ObserveListActivity
import com.melsatia.kotlin.observeevaluate.list.DailyEvaluateInspectActivity
import com.melsatia.kotlin.observeevaluate.list.DailyExcellentObserveCaseActivity
import com.melsatia.kotlin.observeevaluate.list.main.DailyObserveEvaListActivity
import com.melsatia.kotlin.observeevaluate.web.AddDailyEvalActivity
import com.melsatia.kotlin.observeevaluate.web.EvalRankingWebActivity
import com.melsatia.kotlin.openlesson.OpenLessonMainActivity
import com.melsatia.kotlin.plaza.web.PlazaWebActivity
import com.melsatia.kotlin.process.add.ProcessAddWebActivity
import com.melsatia.kotlin.punchcard.add.PunchCardAddWebActivity
import com.melsatia.kotlin.purchase.app.add.PurchaseAddActivity
import com.melsatia.kotlin.purchase.web.add.PurchaseAddWebActivity
import com.melsatia.kotlin.question.list.QuestionListWebActivity
import com.melsatia.kotlin.readtape.list.ReadtapeListActivity
import com.melsatia.kotlin.report.web.ReportWebActivity
import com.melsatia.kotlin.schedule.list.ScheduleKinderListActivity
import com.melsatia.kotlin.sickness.list.all.SicknessAllListActivity
import com.melsatia.kotlin.store.add.loan.StoreLoanAddActivity
import com.melsatia.kotlin.store.add.recipient.StoreRecipientAddActivity
import com.melsatia.kotlin.store.list.storeshop.StoreShopListActivity
import com.melsatia.kotlin.switchwork.add.SwitchWorkAddWebActivity
import com.melsatia.kotlin.talk.list.TalkListActivity
import com.melsatia.kotlin.teachstudy.main.TeacherStudyMainListActivity
import com.melsatia.kotlin.temperature.add.TemperatureAddActivity
import com.melsatia.kotlin.temperature.web.TemperatureRecordListWebActivity
import com.melsatia.kotlin.temperature.web.TemperatureScreenInfoWebActivity
import com.melsatia.kotlin.wages.icloud.list.WagesListWebActivity
import com.melsatia.kotlin.worktime.add.WorkTimeAddActivity
import com.melsatia.org.util.CommonUtil

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._set_cloud_or_app
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_class_id
import hzkj.hzkj_data_library.base.user.get_class_name
import hzkj.hzkj_data_library.base.user.get_term_id
import hzkj.hzkj_data_library.data.presenter.upload.StatisticsHzUploadThread
import hzkj.hzkj_data_library.ui.permission.PermissionUtil

import org.jetbrains.anko.startActivity

/**
 * Holds no fields, so every instance behaves the same and _menu_go depends only on its arguments
 * and on the global state it reads or sets.
 */
class MenuUtil {
    /**
     * _context is both the launcher for every screen and the host for the toast and permission
     * calls. _id is used only for type "1" entries and _other only for "processApply". With a null
     * _code and a type other than "1", nothing opens after the statistics call.
     */
    fun _menu_go(_context: Activity, _code: String?, _name: String?, _id: String?, _type: String, _other: String?) {
        // Runs before any branch, so every call is recorded, including taps whose code matches no
        // case or opens nothing. Null name or code is recorded as an empty string rather than
        // skipped.
        StatisticsHzUploadThread._add_data(_type, _name ?: "", _code ?: "")
        // Branch order matters: a type of "1" wins even when a code is present, so a grouping
        // entry never reaches the code table.
        when {
            "1" == _type -> {
                // Anko's startActivity turns each pair into an intent extra, so the child list
                // receives the tapped entry's name as its title and its id as "_menu_id". Both may
                // be null.
                _context.startActivity<MainMenuChildListActivity>("_activity_title" to _name, "_menu_id" to _id)
            }

            // An unmatched code falls through this inner when without an else, so unknown codes
            // fail silently apart from the statistics record.
            _code != null -> when (_code) {
                //报修申请
                "repairApply" -> {
                    _context.startActivity<MaintainAddActivity>()
                }
                //加入园区
                "goInKindergarten" -> {
                    _context.startActivity<JoinKinderAddActivity>()
                }
                //简单申购
                "simplePurchaseApply" -> {
                    _context.startActivity<PurchaseAddWebActivity>()
                }
                //申购申请
                "purchaseApply" -> {
                    _context.startActivity<PurchaseAddActivity>()
                }
                //所有病假日志
                "diseaseTrack" -> {
                    _context.startActivity<SicknessAllListActivity>()
                }
                //仓库入库
                "warehousing" -> {
                    _context.startActivity<StoreShopListActivity>()
                }
                //仓库领取
                "applyReceive" -> {
                    _context.startActivity<StoreRecipientAddActivity>()
                }
                //云端版公告
                "noticeBoardIcd" -> {
                    // Inside this branch the comparison is always true, so the cloud flag is set
                    // before the announcement list opens. The "noticeBoard" branch below opens the
                    // same list with the flag false.
                    _set_cloud_or_app(_code == "noticeBoardIcd")
                    _context.startActivity<AnnouncementListActivity>()
                }
                //仓库借用
                "applyBorrow" -> {
                    _context.startActivity<StoreLoanAddActivity>()
                }
                //简单报修
                "simpleRepair" -> {
                    _context.startActivity<MaintainAddWebActivity>()
                }
                //绩效评价
                "userReview" -> {
                    _context.startActivity<GradeListActivity>()
                }
                //教师学习
                "teacher_learning" -> {
                    _context.startActivity<TeacherStudyMainListActivity>()
                }
                //课程库
                "kcLibrary" -> {
                    _context.startActivity<LessonLibraryMainActivity>()
                }
                //公开课
                "publicClass" -> {
                    _context.startActivity<OpenLessonMainActivity>()
                }
                //园所风采
                "yygc" -> {
                    _context.startActivity<PlazaWebActivity>()
                }
                //当日晨检
                "morningCheck" -> {
                    _context.startActivity<ChildMorningCheckInfoWebActivity>()
                }
                //在园幼儿考勤
                "infantAttendance" -> {
                    _context.startActivity<AttenceStatisticsListActivity>()
                }
                //查看日标评
                "dailyEvaluation" -> {
                    // "_index" picks the starting position in DailyObserveEvaListActivity. Viewing
                    // uses 0 and the edit entry below uses 2 on the same screen.
                    _context.startActivity<DailyObserveEvaListActivity>("_index" to 0)
                }
                //编辑日标评
                "evaluationEdit" -> {
                    _context.startActivity<DailyObserveEvaListActivity>("_index" to 2)
                }
                //新增日常评价，有学期时直接进入新增页
                "addDailyEvaluation" -> {
                    // get_app_context() is null-safe here. Either a null context or a null term id
                    // sends the user to the evaluation list without extras. Only a known term
                    // leads straight to the add page with term, class id and class name, and the
                    // class values may still be null.
                    if (get_app_context()?.get_term_id() != null) {
                        _context.startActivity<AddDailyEvalActivity>(
                            "_term_id" to get_app_context()?.get_term_id(),
                            "_class_id" to get_app_context()?.get_class_id(),
                            "_class_name" to get_app_context()?.get_class_name()
                        )
                    } else {
                        _context.startActivity<DailyObserveEvaListActivity>()
                    }
                }
                //日常评价
                "evalInspect" -> {
                    // Access rests on the "evalInspect" string being present in the
                    // CommonUtil.permission collection. Without it, a toast saying the user lacks
                    // this feature's permission and should contact an administrator replaces the
                    // screen.
                    if (CommonUtil.permission.contains("evalInspect")) {
                        _context.startActivity<DailyEvaluateInspectActivity>()
                    } else {
                        _hzkj_toast(_context, "您没有此功能权限，如需要打开请联系管理员")
                    }
                }
                //阶段评价检查
                "stageEvalInspection" -> {
                    // This code never opens a screen. It always shows the same no-permission
                    // toast, whatever the user's permissions.
                    _hzkj_toast(_context, "您没有此功能权限，如需要打开请联系管理员")
                }
                //优秀观察案例
                "excellentCase" -> {
                    _context.startActivity<DailyExcellentObserveCaseActivity>()
                }
                //观察案例
                "observationCase" -> {
                    _context.startActivity<ObserveListActivity>()
                }
                //碎片化记录
                "fragmentRecord" -> {
                    _context.startActivity<ChipListActivity>()
                }
                //园所日程
                "schedule" -> {
                    _context.startActivity<ScheduleKinderListActivity>()
                }
                //直播
                "liveStreaming" -> {
                }
                //成长档案
                "GrowthHelp", "growthHelp" -> {
                    // Both capitalisations of the code are accepted and lead to the same screen,
                    // so either spelling sent for the entry works.
                    _context.startActivity<GrowMainWebActivity>()
                }
                //读本记录
                "textProcessing" -> {
                    _context.startActivity<ReadtapeListActivity>()
                }
                //评价排名
                "evalRanking" -> {
                    _context.startActivity<EvalRankingWebActivity>()
                }
                //区域卫生打卡
                "my_site" -> {
                    _context.startActivity<DisinfectAreaInfoActivity>()
                }
                //检查消毒
                "disi_manage" -> {
                    _context.startActivity<DisinfectManageTypeListActivity>()
                }
                //我的工作
                "my_work" -> {
                    _context.startActivity<HandleWebActivity>()
                }
                //教研问卷
                "questionnaire" -> {
                    _context.startActivity<QuestionListWebActivity>()
                }
                //进园体温
                "health_regi" -> {
                    _context.startActivity<TemperatureAddActivity>()
                }
                //预约场地
                "teachZoneBespeak" -> {
                    _context.startActivity<ChildGameSiteListActivity>()
                }
                //预约班级
                "classBespeak" -> {
                    _context.startActivity<ChildGameClassListActivity>()
                }
                //体温记录
                "temperature_record" -> {
                    _context.startActivity<TemperatureRecordListWebActivity>()
                }
                //园所概况
                "gardenSituation" -> {
                    _context.startActivity<GardenStandListActivity>()
                }
                //讨论
                "discuss" -> {
                    _context.startActivity<TalkListActivity>()
                }

                //调班申请
                "changeShiftApply" -> {
                    _context.startActivity<SwitchWorkAddWebActivity>()
                }
                //撤销申请
                "revocationApply" -> {
                }
                //考勤
                "checkWorkAtIcd", "checkWorkAt" -> {
                    // Both coarse and fine location are requested, with the labels for attendance
                    // and location passed along. Everything below runs only when _request returns
                    // true, so a false result leaves the user on the current screen with no
                    // navigation.
                    if (PermissionUtil._request(
                            _context, arrayListOf(
                                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                android.Manifest.permission.ACCESS_FINE_LOCATION
                            ), "考勤", "位置"
                        )
                    ) {
                        //获取LocationManager系统服务
                        val locationManager =
                            _context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        //判断GPS是否开启
                        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        //判断WIFI是否开启
                        val mWifiManager =
                            _context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        // The flag is set before either destination opens: true for
                        // "checkWorkAtIcd", false for "checkWorkAt".
                        _set_cloud_or_app(_code == "checkWorkAtIcd");
                        // Both conditions must hold. For example, GPS on with Wi-Fi off, or Wi-Fi
                        // on with GPS off, opens AttenceCheckInfoActivity instead of the
                        // attendance list.
                        if (gps && mWifiManager.isWifiEnabled) {
                            _context.startActivity<AttenceListActivity>()
                        } else {
                            _context.startActivity<AttenceCheckInfoActivity>()
                        }
                    }
                }
                //幼儿入园
                "enterGarden" -> {
                    _context.startActivity<ChildEnterListWebActivity>()
                }
                //幼儿点名
                "infantCallTheRoll" -> {
                    _context.startActivity<ChildCallCloudListWebActivity>()
                }
                //幼儿离园
                "leaveGarden" -> {
                    _context.startActivity<ChildLeaveListWebActivity>()
                }

                //待办
                "backlogIcd", "backlog" -> {
                    // The same list screen serves both codes, and only the flag differs:
                    // "backlogIcd" sets it true and "backlog" sets it false.
                    _set_cloud_or_app(_code == "backlogIcd");
                    _context.startActivity<HandleAppListActivity>()
                }
                //通知公告
                "noticeBoard" -> {
                    // In this branch _code is "noticeBoard", so the comparison always yields false
                    // and the announcement list opens with the flag cleared.
                    _set_cloud_or_app(_code == "noticeBoardIcd")
                    _context.startActivity<AnnouncementListActivity>()
                }
                //云端请假
                "icdAskForLeave" -> {
                    // The leave codes set the flag unconditionally. "icdAskForLeave" sets true and
                    // opens the cloud form, while "askForLeave" below sets false and opens the app
                    // form.
                    _set_cloud_or_app(true)
                    _context.startActivity<LeaveCloudAddWebActivity>()
                }
                //APP请假
                "askForLeave" -> {
                    _set_cloud_or_app(false);
                    _context.startActivity<LeaveAppAddWebActivity>()
                }

                //加班申请
                "overtimeApply" -> {
                    _context.startActivity<WorkTimeAddActivity>()
                }
                //幼儿评估
                "infantAssessment" -> {
                    _context.startActivity<AssessMainWebActivity>()
                }
                //更多
                "moreBtn" -> {
                    // "moreBtn" and "more" open different screens: this one opens
                    // MainMenuListActivity, and the next opens MainMoreListActivity.
                    _context.startActivity<MainMenuListActivity>()
                }
                //更多
                "more" -> {
                    _context.startActivity<MainMoreListActivity>()
                }
                //"绘画阅读"
                "paintingRead" -> {
                    _context.startActivity<DrawingWebActivity>()
                }
                //"疫情监测"
                "antiepidemic" -> {
                    _context.startActivity<TemperatureScreenInfoWebActivity>()
                }
                //"报表"
                "reportForm", "report_form", "ReportForm" -> {
                    // Three spellings of the report code are accepted, and all of them open the
                    // same report screen.
                    _context.startActivity<ReportWebActivity>()
                }

                "pestRecordStatis" -> {
                    // This is the only code in the table without a label comment. It opens
                    // ActivityStateMainWebActivity with no extras.
                    _context.startActivity<ActivityStateMainWebActivity>()
                }


                //提交流程
                "processApply" -> {
                    // This is the only code that uses _other. The entry's name becomes the screen
                    // title and _other is passed as "_process_id". Both are forwarded even when
                    // null.
                    _context.startActivity<ProcessAddWebActivity>(
                        "_activity_title" to _name,
                        "_process_id" to _other
                    )
                }
                //"补卡申请"
                "supplementApply" -> {
                    // This opens its screen with no extras and without touching the cloud flag,
                    // like most plain entries in the table.
                    _context.startActivity<PunchCardAddWebActivity>()
                }
                //"工资查看"
                "payroll" -> {
                    // This is the last case. Any code below this point in the table would fall
                    // through to the no-op end of the when.
                    _context.startActivity<WagesListWebActivity>()
                }

            }
        }
    }
}
