/*
 * Bridges JavaScript running in the app's web pages to native code. Most annotated methods pass
 * their page arguments, plus this object, to a matching _task function on a background thread
 * through Anko's doAsync, so the call returns to the page at once with no value. Each instance is
 * built by one of the single-argument constructors, which stores the hosting screen in its
 * matching nullable field and leaves every other screen field null. The task functions therefore
 * receive an object carrying one screen reference and one shared LoadingUtil. Several methods pass
 * their arguments on in a different order than the page sends them, so the JavaScript order and
 * the task order must be kept in step.
 */
package com.melsatia.org.util.jskit

import android.content.Context
import android.webkit.JavascriptInterface

import com.melsatia.kotlin.activitystate.web.ActivityStateClassWebActivity
import com.melsatia.kotlin.activitystate.web.ActivityStateIsCardWebActivity
import com.melsatia.kotlin.activitystate.web.ActivityStateMainWebActivity
import com.melsatia.kotlin.activitystate.web.ActivityStateReportWebActivity
import com.melsatia.kotlin.assess.AssessInfoWebActivity
import com.melsatia.kotlin.assess.AssessMainWebActivity
import com.melsatia.kotlin.childcall.icloud.info.ChildCallCloudClassInfoWebActivity
import com.melsatia.kotlin.childcall.icloud.list.ChildCallCloudListWebActivity
import com.melsatia.kotlin.childenter.cloud.info.ChildEnterClassInfoWebActivity
import com.melsatia.kotlin.childenter.cloud.list.ChildEnterListWebActivity
import com.melsatia.kotlin.childleave.cloud.info.ChildLeaveClassInfoWebActivity
import com.melsatia.kotlin.childleave.cloud.list.ChildLeaveListWebActivity
import com.melsatia.kotlin.childmorning.cloud.add.ChildMorningCheckAddWebActivity
import com.melsatia.kotlin.childmorning.cloud.info.ChildMorningCheckInfoWebActivity
import com.melsatia.kotlin.drawing.DrawingWebActivity
import com.melsatia.kotlin.grow.GrowAddAnswerWebActivity
import com.melsatia.kotlin.grow.GrowAddQuestionWebActivity
import com.melsatia.kotlin.grow.GrowAnswerInfoWebActivity
import com.melsatia.kotlin.grow.GrowAnswerListWebActivity
import com.melsatia.kotlin.grow.GrowMainWebActivity
import com.melsatia.kotlin.grow.GrowQuestionInfoWebActivity
import com.melsatia.kotlin.grow.GrowSearchWebActivity
import com.melsatia.kotlin.grow.GrowUpdateAnswerWebActivity
import com.melsatia.kotlin.handle.apps.others.sign.TaskSignWebActivity
import com.melsatia.kotlin.handle.cloud.HandleWebActivity
import com.melsatia.kotlin.leave.apps.add.LeaveAppAddWebActivity
import com.melsatia.kotlin.leave.apps.info.LeaveAppInfoWebActivity
import com.melsatia.kotlin.leave.apps.info.LeaveAppTaskInfoWebActivity
import com.melsatia.kotlin.leave.apps.list.LeaveAppListWebActivity
import com.melsatia.kotlin.leave.icloud.add.LeaveCloudAddWebActivity
import com.melsatia.kotlin.lessonlibrary.domain.info.LessonLibraryRecoderInfoActivity
import com.melsatia.kotlin.lessonlibrary.domain.info.LessonLibraryStandardInfoActivity
import com.melsatia.kotlin.maintain.web.add.MaintainAddWebActivity
import com.melsatia.kotlin.maintain.web.info.MaintainInfoWebActivity
import com.melsatia.kotlin.maintain.web.info.MaintainTaskInfoWebActivity
import com.melsatia.kotlin.maintain.web.list.MaintainListWebActivity
import com.melsatia.kotlin.observeevaluate.web.AddDailyEvalActivity
import com.melsatia.kotlin.observeevaluate.web.ChooseEvaCaseItemWebActivity
import com.melsatia.kotlin.observeevaluate.web.ChooseEvaItemWebActivity
import com.melsatia.kotlin.observeevaluate.web.DailyEvalDetailWebActivity
import com.melsatia.kotlin.observeevaluate.web.EditDailyEvalActivity
import com.melsatia.kotlin.observeevaluate.web.EvalCaseWebActivity
import com.melsatia.kotlin.observeevaluate.web.EvalInfantWebActivity
import com.melsatia.kotlin.plaza.web.PlazaWebActivity
import com.melsatia.kotlin.process.add.ProcessAddWebActivity
import com.melsatia.kotlin.process.info.ProcessInfoWebActivity
import com.melsatia.kotlin.process.info.ProcessTaskInfoWebActivity
import com.melsatia.kotlin.process.list.ProcessListWebActivity
import com.melsatia.kotlin.promote.PromoteMainActivity
import com.melsatia.kotlin.punchcard.add.PunchCardAddWebActivity
import com.melsatia.kotlin.punchcard.info.PunchCardInfoWebActivity
import com.melsatia.kotlin.punchcard.info.PunchCardTaskInfoWebActivity
import com.melsatia.kotlin.punchcard.list.PunchCardListWebActivity
import com.melsatia.kotlin.purchase.web.add.PurchaseAddWebActivity
import com.melsatia.kotlin.purchase.web.info.PurchaseInfoWebActivity
import com.melsatia.kotlin.purchase.web.info.PurchaseTaskInfoWebActivity
import com.melsatia.kotlin.purchase.web.list.PurchaseListWebActivity
import com.melsatia.kotlin.question.info.QuestionInfoWebActivity
import com.melsatia.kotlin.question.list.QuestionListWebActivity
import com.melsatia.kotlin.readtape.info.ReadtapeInfoWebActivity
import com.melsatia.kotlin.readtape.recoder.ReadtapeRecoderWebActivity
import com.melsatia.kotlin.report.web.ReportWebActivity
import com.melsatia.kotlin.scan.upload.ScanUploadActivity
import com.melsatia.kotlin.store.info.handle.StoreHandlerWebActivity
import com.melsatia.kotlin.switchwork.add.SwitchWorkAddWebActivity
import com.melsatia.kotlin.switchwork.info.SwitchWorkInfoWebActivity
import com.melsatia.kotlin.switchwork.info.SwitchWorkTaskInfoWebActivity
import com.melsatia.kotlin.switchwork.list.SwitchWorkListWebActivity
import com.melsatia.kotlin.talk.web.TalkInfoRemarkWebActivity
import com.melsatia.kotlin.temperature.web.TemperatureNearRecordInfoWebActivity
import com.melsatia.kotlin.temperature.web.TemperatureRecordListWebActivity
import com.melsatia.kotlin.temperature.web.TemperatureScreenInfoWebActivity
import com.melsatia.kotlin.temperature.web.TemperatureShareInfoWebActivity
import com.melsatia.kotlin.wages.icloud.list.WagesListWebActivity
import com.melsatia.org.util.dialog.LoadingUtil

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error

import org.jetbrains.anko.doAsync

/**
 * There is no primary constructor, only single-parameter secondary ones, and each parameter is
 * nullable and of a distinct type. A bare null argument is therefore ambiguous and won't compile;
 * a caller wanting an empty bridge must pass a typed value such as (null as PlazaWebActivity?).
 */
class HzkjJSMethod {

    /**
     * Created once per bridge instance, so every task handed this object reaches the same
     * LoadingUtil. Because the field is private, outside code goes through get_base_loading_util.
     */
    private val _base_loading_util: LoadingUtil = LoadingUtil()

    /**
     * Accessor for the private loading helper, used by code such as the task functions that only
     * hold a reference to this bridge.
     */
    fun get_base_loading_util(): LoadingUtil = _base_loading_util

    //home
    internal var _report_main_activity: ReportWebActivity? = null
    /**
     * Like every screen field here, this starts as null and is set only by the constructor taking
     * this exact type. Internal visibility lets module code, including the task functions, read it
     * directly.
     */
    internal var _promote_activity: PromoteMainActivity? = null
    internal var _grow_main_activity: GrowMainWebActivity? = null
    internal var _grow_add_question_activity: GrowAddQuestionWebActivity? = null
    internal var _grow_add_answer_activity: GrowAddAnswerWebActivity? = null
    internal var _grow_answer_info_activity: GrowAnswerInfoWebActivity? = null
    internal var _grow_question_info_activity: GrowQuestionInfoWebActivity? = null
    internal var _grow_search_activity: GrowSearchWebActivity? = null
    internal var _grow_update_answer_activity: GrowUpdateAnswerWebActivity? = null
    internal var _grow_answer_list_activity: GrowAnswerListWebActivity? = null
    internal var _talk_remark_activity: TalkInfoRemarkWebActivity? = null
    internal var _store_handle_activity: StoreHandlerWebActivity? = null
    internal var _plaza_web_activity: PlazaWebActivity? = null
    internal var _daily_eval_eva_case_web_activity: EvalCaseWebActivity? = null
    internal var _daily_eval_add_eva_web_activity: AddDailyEvalActivity? = null
    internal var _daily_eval_detail_web_activity: DailyEvalDetailWebActivity? = null
    internal var _eval_infant_web_activity: EvalInfantWebActivity? = null
    internal var _choose_eval_item_web_activity: ChooseEvaItemWebActivity? = null
    internal var _choose_eval_case_item_web_activity: ChooseEvaCaseItemWebActivity? = null
    internal var _daily_eval_edit_eva_web_activity: EditDailyEvalActivity? = null

    //lesson_library
    internal var _lesson_library_standard_info_activity: LessonLibraryStandardInfoActivity? = null
    /**
     * The two lesson library screens are plain activities rather than web ones by type name, but
     * they are held and set the same way as the rest.
     */
    internal var _lesson_library_recoder_info_activity: LessonLibraryRecoderInfoActivity? = null

    //child_enter
    internal var _child_enter_list_activity: ChildEnterListWebActivity? = null
    internal var _child_enter_class_info_activity: ChildEnterClassInfoWebActivity? = null

    //child_leave
    internal var _child_leave_list_activity: ChildLeaveListWebActivity? = null
    internal var _child_leave_class_info_activity: ChildLeaveClassInfoWebActivity? = null

    //child_call
    internal var _child_call_list_activity: ChildCallCloudListWebActivity? = null
    internal var _child_call_class_info_activity: ChildCallCloudClassInfoWebActivity? = null

    //child_morning_check
    internal var _child_morning_check_info_activity: ChildMorningCheckInfoWebActivity? = null
    /**
     * The morning check info and add screens each have their own constructor, so a bridge built
     * for one leaves the other field null.
     */
    internal var _child_morning_check_add_activity: ChildMorningCheckAddWebActivity? = null

    //temperature
    internal var _activity_temperature_near_record_info_activity: TemperatureNearRecordInfoWebActivity? =
        null
    /**
     * The four temperature screens map one-to-one to the four temperature constructors; the
     * temperature bridge methods further down hand this object, with these fields, to their tasks.
     */
    internal var _activity_temperature_share_info_activity: TemperatureShareInfoWebActivity? = null
    internal var _activity_temperature_screen_info_activity: TemperatureScreenInfoWebActivity? = null
    internal var _activity_temperature_record_list_activity: TemperatureRecordListWebActivity? = null

    //activity_state
    internal var _activity_state_iscard_activity: ActivityStateIsCardWebActivity? = null
    internal var _activity_state_report_activity: ActivityStateReportWebActivity? = null
    internal var _activity_state_main_activity: ActivityStateMainWebActivity? = null
    /**
     * The four activity-state fields match the three activity_state bridge methods below, which
     * each take a date and class id from the page.
     */
    internal var _activity_state_class_activity: ActivityStateClassWebActivity? = null

    //wages
    internal var _wages_list_activity: WagesListWebActivity? = null

    //question
    internal var _question_info_activity: QuestionInfoWebActivity? = null
    internal var _question_list_activity: QuestionListWebActivity? = null

    //punchcard
    internal var _punchcard_add_activity: PunchCardAddWebActivity? = null
    internal var _punchcard_info_activity: PunchCardInfoWebActivity? = null
    internal var _punchcard_list_activity: PunchCardListWebActivity? = null
    internal var _punchcard_task_info_activity: PunchCardTaskInfoWebActivity? = null

    //switchwork
    internal var _switchwork_add_activity: SwitchWorkAddWebActivity? = null
    internal var _switchwork_info_activity: SwitchWorkInfoWebActivity? = null
    internal var _switchwork_list_activity: SwitchWorkListWebActivity? = null
    /**
     * The punchcard, switchwork, maintain, purchase and process groups follow one pattern: add,
     * info, list and task info screens, each with its own field and constructor.
     */
    internal var _switchwork_task_info_activity: SwitchWorkTaskInfoWebActivity? = null

    //maintin
    internal var _maintain_add_activity: MaintainAddWebActivity? = null
    internal var _maintain_info_activity: MaintainInfoWebActivity? = null
    internal var _maintain_list_activity: MaintainListWebActivity? = null
    internal var _maintain_task_info_activity: MaintainTaskInfoWebActivity? = null

    //purchase
    internal var _purchase_add_activity: PurchaseAddWebActivity? = null
    internal var _purchase_info_activity: PurchaseInfoWebActivity? = null
    internal var _purchase_list_activity: PurchaseListWebActivity? = null
    internal var _purchase_task_info_activity: PurchaseTaskInfoWebActivity? = null

    //drawing
    internal var _drawing_activity: DrawingWebActivity? = null

    //cloud
    internal var _leave_cloud_activity: LeaveCloudAddWebActivity? = null
    /**
     * Holds a HandleWebActivity and is set only by the HandleWebActivity constructor.
     */
    internal var _task_main_activity: HandleWebActivity? = null

    //process
    internal var _process_add_activity: ProcessAddWebActivity? = null
    internal var _process_info_activity: ProcessInfoWebActivity? = null
    internal var _process_list_activity: ProcessListWebActivity? = null
    internal var _process_task_info_activity: ProcessTaskInfoWebActivity? = null

    //other
    internal var _assess_info_activity: AssessInfoWebActivity? = null
    internal var _assess_main_activity: AssessMainWebActivity? = null
    internal var _task_sign_activity: TaskSignWebActivity? = null
    internal var _leave_apps_add_activity: LeaveAppAddWebActivity? = null
    internal var _leave_apps_info_activity: LeaveAppInfoWebActivity? = null
    internal var _leave_apps_task_info_activity: LeaveAppTaskInfoWebActivity? = null
    internal var _leave_apps_list_activity: LeaveAppListWebActivity? = null
    internal var _read_tape_info_activity: ReadtapeInfoWebActivity? = null
    internal var _read_tape_record_activity: ReadtapeRecoderWebActivity? = null
    /**
     * ScanUploadActivity is stored like the web screens; a bridge built for it has only this field
     * set.
     */
    internal var _scan_upload_activity: ScanUploadActivity? = null

    // one constructor per hosting web activity; only the matching field is set
    constructor(_choose_eval_case_item_web_activity: ChooseEvaCaseItemWebActivity?) {
        this._choose_eval_case_item_web_activity = _choose_eval_case_item_web_activity
    }

    constructor(_daily_eval_eva_case_web_activity: EvalCaseWebActivity?) {
        this._daily_eval_eva_case_web_activity = _daily_eval_eva_case_web_activity
    }

    constructor(_activity_temperature_near_record_info_activity: TemperatureNearRecordInfoWebActivity?) {
        this._activity_temperature_near_record_info_activity = _activity_temperature_near_record_info_activity
    }

    constructor(_activity_temperature_share_info_activity: TemperatureShareInfoWebActivity?) {
        this._activity_temperature_share_info_activity = _activity_temperature_share_info_activity
    }

    constructor(_activity_temperature_screen_info_activity: TemperatureScreenInfoWebActivity?) {
        this._activity_temperature_screen_info_activity = _activity_temperature_screen_info_activity
    }

    constructor(_activity_temperature_record_list_activity: TemperatureRecordListWebActivity?) {
        this._activity_temperature_record_list_activity = _activity_temperature_record_list_activity
    }

    /**
     * The activity state constructors differ only in parameter type, so overload resolution picks
     * the field purely from the static type of the argument passed.
     */
    constructor(_activity_state_iscard_activity: ActivityStateIsCardWebActivity?) {
        this._activity_state_iscard_activity = _activity_state_iscard_activity
    }

    constructor(_activity_state_report_activity: ActivityStateReportWebActivity?) {
        this._activity_state_report_activity = _activity_state_report_activity
    }

    constructor(_activity_state_class_activity: ActivityStateClassWebActivity?) {
        this._activity_state_class_activity = _activity_state_class_activity
    }

    constructor(_activity_state_main_activity: ActivityStateMainWebActivity?) {
        this._activity_state_main_activity = _activity_state_main_activity
    }

    constructor(_read_tape_record_activity: ReadtapeRecoderWebActivity?) {
        this._read_tape_record_activity = _read_tape_record_activity
    }

    constructor(_read_tape_info_activity: ReadtapeInfoWebActivity?) {
        this._read_tape_info_activity = _read_tape_info_activity
    }

    constructor(_process_task_info_activity: ProcessTaskInfoWebActivity?) {
        this._process_task_info_activity = _process_task_info_activity
    }

    constructor(_task_sign_activity: TaskSignWebActivity?) {
        this._task_sign_activity = _task_sign_activity
    }

    constructor(_process_info_activity: ProcessInfoWebActivity?) {
        this._process_info_activity = _process_info_activity
    }

    constructor(_process_list_activity: ProcessListWebActivity?) {
        this._process_list_activity = _process_list_activity
    }

    constructor(_process_add_activity: ProcessAddWebActivity?) {
        this._process_add_activity = _process_add_activity
    }

    constructor(_assess_info_activity: AssessInfoWebActivity?) {
        this._assess_info_activity = _assess_info_activity
    }

    constructor(_assess_main_activity: AssessMainWebActivity?) {
        this._assess_main_activity = _assess_main_activity
    }

    constructor(_grow_search_activity: GrowSearchWebActivity?) {
        this._grow_search_activity = _grow_search_activity
    }

    constructor(_grow_update_answer_activity: GrowUpdateAnswerWebActivity?) {
        this._grow_update_answer_activity = _grow_update_answer_activity
    }

    constructor(_grow_answer_list_activity: GrowAnswerListWebActivity?) {
        this._grow_answer_list_activity = _grow_answer_list_activity
    }

    constructor(_grow_answer_info_activity: GrowAnswerInfoWebActivity?) {
        this._grow_answer_info_activity = _grow_answer_info_activity
    }

    constructor(_grow_add_question_activity: GrowAddQuestionWebActivity?) {
        this._grow_add_question_activity = _grow_add_question_activity
    }

    constructor(_grow_add_answer_activity: GrowAddAnswerWebActivity?) {
        this._grow_add_answer_activity = _grow_add_answer_activity
    }

    constructor(_grow_question_info_activity: GrowQuestionInfoWebActivity?) {
        this._grow_question_info_activity = _grow_question_info_activity
    }

    constructor(_grow_main_activity: GrowMainWebActivity?) {
        this._grow_main_activity = _grow_main_activity
    }

    constructor(_drawing_activity: DrawingWebActivity?) {
        this._drawing_activity = _drawing_activity
    }

    constructor(_question_info_activity: QuestionInfoWebActivity?) {
        this._question_info_activity = _question_info_activity
    }

    constructor(_question_list_activity: QuestionListWebActivity?) {
        this._question_list_activity = _question_list_activity
    }

    constructor(_leave_cloud_activity: LeaveCloudAddWebActivity?) {
        this._leave_cloud_activity = _leave_cloud_activity
    }

    /**
     * A bridge built here sets only _report_main_activity; passing a null ReportWebActivity is
     * accepted and leaves every screen field null.
     */
    constructor(_report_main_activity: ReportWebActivity?) {
        this._report_main_activity = _report_main_activity
    }

    constructor(_task_main_activity: HandleWebActivity?) {
        this._task_main_activity = _task_main_activity
    }

    constructor(_purchase_add_activity: PurchaseAddWebActivity?) {
        this._purchase_add_activity = _purchase_add_activity
    }

    constructor(_purchase_list_activity: PurchaseListWebActivity?) {
        this._purchase_list_activity = _purchase_list_activity
    }

    constructor(_purchase_info_activity: PurchaseInfoWebActivity?) {
        this._purchase_info_activity = _purchase_info_activity
    }

    constructor(_purchase_task_info_activity: PurchaseTaskInfoWebActivity?) {
        this._purchase_task_info_activity = _purchase_task_info_activity
    }

    constructor(_maintain_add_activity: MaintainAddWebActivity?) {
        this._maintain_add_activity = _maintain_add_activity
    }

    constructor(_maintain_list_activity: MaintainListWebActivity?) {
        this._maintain_list_activity = _maintain_list_activity
    }

    constructor(_maintain_info_activity: MaintainInfoWebActivity?) {
        this._maintain_info_activity = _maintain_info_activity
    }

    constructor(_maintain_task_info_activity: MaintainTaskInfoWebActivity?) {
        this._maintain_task_info_activity = _maintain_task_info_activity
    }

    /**
     * The parameter name differs from the field name, so no this. qualifier is needed; the field
     * set is still _punchcard_add_activity.
     */
    constructor(_punch_add_activity: PunchCardAddWebActivity?) {
        _punchcard_add_activity = _punch_add_activity
    }

    /**
     * Same naming pattern as the punchcard constructors: the short parameter name feeds the full
     * _switchwork_add_activity field.
     */
    constructor(_switch_add_activity: SwitchWorkAddWebActivity?) {
        _switchwork_add_activity = _switch_add_activity
    }

    constructor(_punch_list_activity: PunchCardListWebActivity?) {
        _punchcard_list_activity = _punch_list_activity
    }

    constructor(_punch_info_activity: PunchCardInfoWebActivity?) {
        _punchcard_info_activity = _punch_info_activity
    }

    constructor(_punch_task_info_activity: PunchCardTaskInfoWebActivity?) {
        _punchcard_task_info_activity = _punch_task_info_activity
    }

    constructor(_switchwork_list_activity: SwitchWorkListWebActivity?) {
        this._switchwork_list_activity = _switchwork_list_activity
    }

    constructor(_switchwork_info_activity: SwitchWorkInfoWebActivity?) {
        this._switchwork_info_activity = _switchwork_info_activity
    }

    constructor(_switchwork_task_info_activity: SwitchWorkTaskInfoWebActivity?) {
        this._switchwork_task_info_activity = _switchwork_task_info_activity
    }

    constructor(_leave_apps_add_activity: LeaveAppAddWebActivity?) {
        this._leave_apps_add_activity = _leave_apps_add_activity
    }

    constructor(_leave_apps_list_activity: LeaveAppListWebActivity?) {
        this._leave_apps_list_activity = _leave_apps_list_activity
    }

    constructor(_leave_apps_info_activity: LeaveAppInfoWebActivity?) {
        this._leave_apps_info_activity = _leave_apps_info_activity
    }

    constructor(_leave_apps_task_info_activity: LeaveAppTaskInfoWebActivity?) {
        this._leave_apps_task_info_activity = _leave_apps_task_info_activity
    }

    constructor(_child_call_list_activity: ChildCallCloudListWebActivity?) {
        this._child_call_list_activity = _child_call_list_activity
    }

    constructor(_child_call_class_info_activity: ChildCallCloudClassInfoWebActivity?) {
        this._child_call_class_info_activity = _child_call_class_info_activity
    }

    constructor(_child_leave_list_activity: ChildLeaveListWebActivity?) {
        this._child_leave_list_activity = _child_leave_list_activity
    }

    constructor(_child_leave_class_info_activity: ChildLeaveClassInfoWebActivity?) {
        this._child_leave_class_info_activity = _child_leave_class_info_activity
    }

    constructor(_plaza_web_activity: PlazaWebActivity?) {
        this._plaza_web_activity = _plaza_web_activity
    }

    constructor(_child_enter_list_activity: ChildEnterListWebActivity?) {
        this._child_enter_list_activity = _child_enter_list_activity
    }

    constructor(_child_enter_class_info_activity: ChildEnterClassInfoWebActivity?) {
        this._child_enter_class_info_activity = _child_enter_class_info_activity
    }

    constructor(_child_morning_check_info_activity: ChildMorningCheckInfoWebActivity?) {
        this._child_morning_check_info_activity = _child_morning_check_info_activity
    }

    constructor(_child_morning_check_add_activity: ChildMorningCheckAddWebActivity?) {
        this._child_morning_check_add_activity = _child_morning_check_add_activity
    }

    constructor(_talk_remark_activity: TalkInfoRemarkWebActivity?) {
        this._talk_remark_activity = _talk_remark_activity
    }

    constructor(_wages_list_activity: WagesListWebActivity?) {
        this._wages_list_activity = _wages_list_activity
    }

    constructor(_store_handle_activity: StoreHandlerWebActivity?) {
        this._store_handle_activity = _store_handle_activity
    }

    /**
     * Nothing in any constructor rejects null, so a bridge may exist with every screen field null;
     * code reading these fields has to allow for that.
     */
    constructor(_lesson_library_standard_info_activity: LessonLibraryStandardInfoActivity?) {
        this._lesson_library_standard_info_activity = _lesson_library_standard_info_activity
    }

    constructor(_scan_upload_activity: ScanUploadActivity?) {
        this._scan_upload_activity = _scan_upload_activity
    }

    constructor(_lesson_library_recoder_info_activity: LessonLibraryRecoderInfoActivity?) {
        this._lesson_library_recoder_info_activity = _lesson_library_recoder_info_activity
    }

    constructor(_promote_activity: PromoteMainActivity?) {
        this._promote_activity = _promote_activity
    }

    constructor(_daily_eval_detail_web_activity: DailyEvalDetailWebActivity?) {
        this._daily_eval_detail_web_activity = _daily_eval_detail_web_activity
    }

    constructor(_daily_eval_add_eva_web_activity: AddDailyEvalActivity?) {
        this._daily_eval_add_eva_web_activity = _daily_eval_add_eva_web_activity
    }

    constructor(_daily_eval_edit_eva_web_activity: EditDailyEvalActivity?) {
        this._daily_eval_edit_eva_web_activity = _daily_eval_edit_eva_web_activity
    }

    constructor(_eval_infant_web_activity: EvalInfantWebActivity?) {
        this._eval_infant_web_activity = _eval_infant_web_activity
    }

    constructor(_choose_eval_item_web_activity: ChooseEvaItemWebActivity?) {
        this._choose_eval_item_web_activity = _choose_eval_item_web_activity
    }

    //  ==============================>>>>  base方法 --->s
    //  基础调用  调用所在  开始  ==============================>>>>
    @JavascriptInterface
    fun _base_get_call(_phone: String?) {
        // The phone string is passed through unchanged and may be null; the page's call returns
        // before the task runs.
        doAsync {
            // Inside doAsync, this is Anko's async context rather than the bridge, so the labelled
            // this@HzkjJSMethod is needed to hand the task this object.
            _base_get_call_task(this@HzkjJSMethod, _phone)
        }
    }

    /**
     * The message arrives as a nullable string and the flag as a JavaScript boolean; neither is
     * checked here, so null handling is left to the task.
     */
    @JavascriptInterface
    fun _base_get_toast(_message: String?, _success: Boolean) {
        doAsync {
            // The task takes the bridge, then the message, then the flag, matching the order the
            // page sends them.
            _base_get_toast_task(this@HzkjJSMethod, _message, _success)
        }
    }

    /**
     * Not annotated, so pages cannot call it. It runs on whichever thread calls it and shows a
     * toast in every case, even for a null message. For example, (ctx, null, false) ends in
     * _hzkj_toast_error(ctx, "").
     */
    fun _js_toast(_context: Context, _message: String?, _success: Boolean) {
        // The flag alone picks the style: true goes to _hzkj_toast, false to _hzkj_toast_error.
        if (_success) {
            // The null check lets a non-null string reach the toast helper; a null message becomes
            // an empty one instead of skipping the toast.
            if (_message != null) {
                _hzkj_toast(_context, _message)
            } else {
                _hzkj_toast(_context, "")
            }
        } else {
            // The error branch repeats the success branch's null handling, so both styles treat a
            // missing message the same way.
            if (_message != null) {
                _hzkj_toast_error(_context, _message)
            } else {
                _hzkj_toast_error(_context, "")
            }
        }
    }

    /**
     * Takes no page arguments, so the task gets only this object and must find any screen context
     * through the fields set at construction.
     */
    @JavascriptInterface
    fun _base_get_camera() {
        doAsync {
            _base_get_camera_task(this@HzkjJSMethod)
        }
    }

    /**
     * The path goes to the task unchanged and may be null; no check is made on the bridge thread.
     */
    @JavascriptInterface
    fun _preview_file_web(_path: String?) {
        doAsync {
            _preview_file_web_task(this@HzkjJSMethod, _path)
        }
    }

    @JavascriptInterface
    fun _preview_file(_path: String?, _type: String?) {
        // Note the order swap: the page passes path then type, while the task is called with type
        // then path. Both signatures must change together.
        doAsync {
            _preview_file_task(this@HzkjJSMethod, _type, _path)
        }
    }

    /**
     * The attachment list arrives as one string, and the index as a JavaScript number converted to
     * Int. Both are forwarded as-is, with no bounds check against the list here.
     */
    @JavascriptInterface
    fun _preview_image_and_video(_attach_file_list: String, _index: Int) {
        doAsync {
            _preview_image_and_video_task(this@HzkjJSMethod, _attach_file_list, _index)
        }
    }

    /**
     * Unlike most bridge methods, _param is non-null; the string goes through to the upload task
     * untouched.
     */
    @JavascriptInterface
    fun _upload_file(_param: String) {
        doAsync {
            _upload_file_task(this@HzkjJSMethod, _param)
        }
    }

    /**
     * _max and _length are forwarded in the order the page sends them, after _param; no range
     * checks happen on this side.
     */
    @JavascriptInterface
    fun _upload_file_max_length(_param: String, _max: Int, _length: Int) {
        doAsync {
            _upload_file_max_length_task(this@HzkjJSMethod, _param, _max, _length)
        }
    }

    /**
     * Same as _upload_file_max_length but with a leading type string; all four values keep their
     * page order in the task call.
     */
    @JavascriptInterface
    fun _upload_type_file_max_length(
        _type: String,
        _param: String,
        _max: Int,
        _length: Int
    ) {
        doAsync {
            _upload_type_file_max_length_task(this@HzkjJSMethod, _type, _param, _max, _length)
        }
    }

    /**
     * The id is forwarded verbatim to its task on a background thread.
     */
    @JavascriptInterface
    fun _get_id(_id: String) {
        doAsync {
            _get_id_task(this@HzkjJSMethod, _id)
        }
    }

    /**
     * Six nullable ids arrive from the page in kinder, un, question, type, domain, form order.
     */
    @JavascriptInterface
    fun _push_detail(
        _param_kinder_id: String?,
        _param_un_id: String?,
        _param_question_id: String?,
        _param_type: String?,
        _param_domain_id: String?,
        _param_form: String?
    ) {
        doAsync {
            // _param_type is fourth from the page but last in the task call, after _param_form;
            // keep this mapping if either signature changes.
            _push_detail_task(
                this@HzkjJSMethod,
                _param_kinder_id,
                _param_un_id,
                _param_question_id,
                _param_domain_id,
                _param_form,
                _param_type
            )
        }
    }

    /**
     * Takes the same six parameters as _push_detail, so pages can call both with one argument
     * list.
     */
    @JavascriptInterface
    fun _add_answer(
        _param_kinder_id: String?,
        _param_un_id: String?,
        _param_question_id: String?,
        _param_type: String?,
        _param_domain_id: String?,
        _param_form: String?
    ) {
        doAsync {
            // The task receives the kinder, un, question, domain and form ids in that order.
            _add_answer_task(
                this@HzkjJSMethod,
                _param_kinder_id,
                _param_un_id,
                _param_question_id,
                _param_domain_id,
                _param_form
            )
        }
    }

    /**
     * Takes an answer id where the question-based methods take a question id; otherwise the
     * argument order matches them.
     */
    @JavascriptInterface
    fun _answer_info(
        _param_kinder_id: String?,
        _param_un_id: String?,
        _param_answer_id: String?,
        _param_domain_id: String?,
        _param_form: String?
    ) {
        doAsync {
            // The five ids are forwarded in the order received, after this object.
            _answer_info_task(
                this@HzkjJSMethod,
                _param_kinder_id,
                _param_un_id,
                _param_answer_id,
                _param_domain_id,
                _param_form
            )
        }
    }

    /**
     * Same shape as _answer_info but keyed by question id; the order is preserved in the task
     * call.
     */
    @JavascriptInterface
    fun _all_answer(
        _param_kinder_id: String?,
        _param_un_id: String?,
        _param_question_id: String?,
        _param_domain_id: String?,
        _param_form: String?
    ) {
        doAsync {
            _all_answer_task(
                this@HzkjJSMethod,
                _param_kinder_id,
                _param_un_id,
                _param_question_id,
                _param_domain_id,
                _param_form
            )
        }
    }

    /**
     * Seven nullable values arrive from the page: term, grade type, class, domain, class name,
     * user and kinder.
     */
    @JavascriptInterface
    fun _domain_choice(
        _param_term_id: String?,
        _param_grade_type: String?,
        _param_class_id: String?,
        _param_domain_id: String?,
        _param_class_name: String?,
        _param_user_id: String?,
        _param_kinder_id: String?
    ) {
        doAsync {
            // All seven values keep their page order in the task call, so the two parameter lists
            // line up position for position.
            _domain_choice_task(
                this@HzkjJSMethod,
                _param_term_id,
                _param_grade_type,
                _param_class_id,
                _param_domain_id,
                _param_class_name,
                _param_user_id,
                _param_kinder_id
            )
        }
    }

    /**
     * The page sends un id, kinder id, domain id and from, in that order.
     */
    @JavascriptInterface
    fun _grow_help(
        _param_un_id: String?,
        _param_kinder_id: String?,
        _param_domain_id: String?,
        _param_from: String?
    ) {
        doAsync {
            // Reordered for the task: domain and from come first, then un id and kinder id. A
            // mismatch here would silently swap the ids.
            _grow_help_task(
                this@HzkjJSMethod,
                _param_domain_id,
                _param_from,
                _param_un_id,
                _param_kinder_id
            )
        }
    }

    /**
     * No arguments from the page; the location work happens in the task on a background thread,
     * and this call returns at once.
     */
    @JavascriptInterface
    fun _base_get_gps() {
        doAsync {
            _base_get_gps_task(this@HzkjJSMethod)
        }
    }

    /**
     * Both parameters are non-null strings; the task call receives the URL.
     */
    @JavascriptInterface
    fun _base_get_download(_url: String, _mime_type: String) {
        doAsync {
            _base_get_download_task(this@HzkjJSMethod, _url)
        }
    }

    /**
     * The title is a non-null string and the flag a boolean; the shared LoadingUtil is reachable
     * by the task through this object.
     */
    @JavascriptInterface
    fun _base_show_loading(_title: String, _show: Boolean) {
        doAsync {
            // The task takes the flag before the title, the reverse of the page's order.
            _base_show_loading_task(this@HzkjJSMethod, _show, _title)
        }
    }

    /**
     * The finish is requested on a background thread, so the page's script keeps running after
     * this call returns.
     */
    @JavascriptInterface
    fun _base_activity_finish() {
        doAsync {
            _base_activity_finish_task(this@HzkjJSMethod)
        }
    }
    //  基础调用 end  ==============================<<<<
    //  ==============================>>>>  base方法 --->e


    //temperature
    @JavascriptInterface
    fun _temperature_list_to_exception(_param_date: String?) {
        // The date string may be null and is handed to the task unchanged.
        doAsync {
            _temperature_list_to_exception_task(this@HzkjJSMethod, _param_date)
        }
    }

    /**
     * The cycle value is a nullable string forwarded as-is; it is the only argument besides this
     * object.
     */
    @JavascriptInterface
    fun _temperature_screen_to_area_info(_cycle_val: String?) {
        doAsync {
            _temperature_screen_to_area_info_task(this@HzkjJSMethod, _cycle_val)
        }
    }

    /**
     * No page arguments; the task has only this object, and with it whichever temperature screen
     * field was set.
     */
    @JavascriptInterface
    fun _temperature_screen_to_near_info() {
        doAsync {
            _temperature_screen_to_near_info_task(this@HzkjJSMethod)
        }
    }

    /**
     * Takes the same cycle value as _temperature_screen_to_area_info but calls a separate task for
     * the near-record screen.
     */
    @JavascriptInterface
    fun _temperature_near_to_area_info(_cycle_val: String?) {
        doAsync {
            _temperature_near_to_area_info_task(this@HzkjJSMethod, _cycle_val)
        }
    }

    //leave
    @JavascriptInterface
    fun _leave_app_add_get_camera(){
        // Takes no arguments from the page; the task receives only this object.
        doAsync {
            _leave_app_add_get_camera_task(this@HzkjJSMethod)
        }
    }

    /**
     * The item id may be null and is forwarded untouched to its task.
     */
    @JavascriptInterface
    fun _leave_app_list_to_info(_leave_app_item_id: String?) {
        doAsync {
            _leave_app_list_to_info_task(this@HzkjJSMethod, _leave_app_item_id)
        }
    }

    //activity_state
    @JavascriptInterface
    fun _activity_state_main_to_class(_date: String?, _class_id: String?) {
        // Date and class id keep their page order in the task call.
        doAsync {
            _activity_state_main_to_class_task(this@HzkjJSMethod, _date, _class_id)
        }
    }

    /**
     * Adds a field id after the date and class id; all three keep their page order.
     */
    @JavascriptInterface
    fun _activity_state_main_to_report(_date: String?, _class_id: String?, _field_id: String?) {
        doAsync {
            _activity_state_main_to_report_task(this@HzkjJSMethod, _date, _class_id, _field_id)
        }
    }

    /**
     * The type string comes third, after date and class id, in both the page call and the task
     * call.
     */
    @JavascriptInterface
    fun _activity_state_main_to_iscard(_date: String?, _class_id: String?, _type: String?) {
        doAsync {
            _activity_state_main_to_iscard_task(this@HzkjJSMethod, _date, _class_id, _type)
        }
    }

    //observeevaluate
    @JavascriptInterface
    fun _eval_inter_active(_oe_id: String?, _is_show: String?) {
        // Both values arrive as nullable strings, including _is_show, and are forwarded as strings
        // in page order.
        doAsync {
            _eval_inter_active_task(this@HzkjJSMethod, _oe_id, _is_show)
        }
    }

    /**
     * The evaluation id and term id are forwarded in the order received.
     */
    @JavascriptInterface
    fun _edit_daily_eval(_oe_id: String?, _term_id: String?) {
        doAsync {
            _edit_daily_eval_task(this@HzkjJSMethod, _oe_id, _term_id)
        }
    }

    /**
     * Three nullable ids, forwarded in page order: id, infant id, term id.
     */
    @JavascriptInterface
    fun _eva_infant(_id: String?, _infant_id: String?, _term_id: String?) {
        doAsync {
            _eva_infant_task(this@HzkjJSMethod, _id, _infant_id, _term_id)
        }
    }


    /**
     * Same shape as _eva_infant, with an item uuid in the middle position instead of an infant id.
     */
    @JavascriptInterface
    fun _eva_case_list(_id: String?, _item_uuid: String?, _term_id: String?) {
        doAsync {
            _eva_case_list_task(this@HzkjJSMethod, _id, _item_uuid, _term_id)
        }
    }

    @JavascriptInterface
    fun _edit_eva(_id: String?, _term_id: String?) {
        doAsync {
            _edit_eva_task()
        }
    }

    /**
     * Takes the same id, infant and term arguments as _eva_infant but goes to the choose-item
     * task.
     */
    @JavascriptInterface
    fun _choose_eva_item(_id: String?, _infant_id: String?, _term_id: String?) {
        doAsync {
            _choose_eva_item_task(this@HzkjJSMethod, _id, _infant_id, _term_id)
        }
    }

    /**
     * Mirrors _eva_case_list's arguments, routed to the choose-case-item task.
     */
    @JavascriptInterface
    fun _choose_eva_case_item(_id: String?, _item_uuid: String?, _term_id: String?) {
        doAsync {
            _choose_eva_case_item_task(this@HzkjJSMethod, _id, _item_uuid, _term_id)
        }
    }

    /**
     * No page arguments; the task decides what to reload using only this object.
     */
    @JavascriptInterface
    fun _reload_eva_infant() {
        doAsync {
            _reload_eva_infant_task(this@HzkjJSMethod)
        }
    }

    /**
     * The case-screen counterpart of _reload_eva_infant, also taking no arguments.
     */
    @JavascriptInterface
    fun _reload_eva_case() {
        doAsync {
            _reload_eva_case_task(this@HzkjJSMethod)
        }
    }

    /**
     * The count arrives as a non-null string, not a number; no conversion is done here.
     */
    @JavascriptInterface
    fun _have_choose_count(_cnt: String) {
        doAsync {
            _have_choose_count_task(this@HzkjJSMethod, _cnt)
        }
    }

    //question
    @JavascriptInterface
    fun _question_list_to_info(_question_id: String?) {
        // The question id is passed through, possibly null.
        doAsync {
            _question_list_to_info_task(this@HzkjJSMethod, _question_id)
        }
    }

    //process
    @JavascriptInterface
    fun _process_list_to_info(_process_item_id: String?) {
        // Same list-to-info pattern as the other modules: one nullable item id forwarded to a
        // module-specific task.
        doAsync {
            _process_list_to_info_task(this@HzkjJSMethod, _process_item_id)
        }
    }

    //punchcard
    @JavascriptInterface
    fun _punchcard_list_to_info(_punchcard_item_id: String?) {
        // Punchcard version of the list-to-info call; the id is not validated here.
        doAsync {
            _punchcard_list_to_info_task(this@HzkjJSMethod, _punchcard_item_id)
        }
    }

    //purchase
    @JavascriptInterface
    fun _purchase_list_to_info(_purchase_item_id: String?) {
        // Purchase version of the list-to-info call; the id is passed along unchanged.
        doAsync {
            _purchase_list_to_info_task(this@HzkjJSMethod, _purchase_item_id)
        }
    }

    //switchwork
    @JavascriptInterface
    fun _switchwork_list_to_info(_switchwork_item_id: String?) {
        // Switchwork version of the list-to-info call, with the same single nullable id.
        doAsync {
            _switchwork_list_to_info_task(this@HzkjJSMethod, _switchwork_item_id)
        }
    }

    //child_call
    @JavascriptInterface
    fun _child_call_cloud_list_to_info(
        _class_name: String?,
        _class_id: String?,
        _grade_type: String?,
        _user_position: String?
    ) {
        doAsync {
            // The page sends class name before class id, but the task takes class id first. Grade
            // type and user position keep their places.
            _child_call_cloud_list_to_info_task(
                this@HzkjJSMethod,
                _class_id,
                _class_name,
                _grade_type,
                _user_position
            )
        }
    }

    //child_leave
    @JavascriptInterface
    fun _child_leave_list_to_info(
        _class_name: String?,
        _class_id: String?,
        _grade_type: String?,
        _user_position: String?
    ) {
        doAsync {
            // Same name-and-id swap as the child call method: class id goes first to the task,
            // then class name, grade type and user position.
            _child_leave_list_to_info_task(
                this@HzkjJSMethod,
                _class_id,
                _class_name,
                _grade_type,
                _user_position
            )
        }
    }

    /**
     * Three arguments, with no user position; the class name and id are again swapped before the
     * task call.
     */
    @JavascriptInterface
    fun _child_leave_list_to_enter_list(_class_name: String?, _class_id: String?, _grade_type: String?) {
        doAsync {
            _child_leave_list_to_enter_list_task(this@HzkjJSMethod, _class_id, _class_name, _grade_type)
        }
    }

    //child_enter
    @JavascriptInterface
    fun _child_enter_list_to_info(
        _class_name: String?,
        _class_id: String?,
        _grade_type: String?,
        _user_position: String?
    ) {
        doAsync {
            // Same swap as the other class list methods: class id first, then class name, grade
            // type and user position.
            _child_enter_list_to_info_task(
                this@HzkjJSMethod,
                _class_id,
                _class_name,
                _grade_type,
                _user_position
            )
        }
    }

    //child_morning_check
    @JavascriptInterface
    fun _child_morning_check_add(_date: String?) {
        // The date may be null and is the only page value forwarded.
        doAsync {
            _child_morning_check_add_task(this@HzkjJSMethod, _date)
        }
    }

    //wages
    @JavascriptInterface
    fun _wages_list_to_info(_title: String?, _code: String?) {
        // Title and code are forwarded in page order, both possibly null.
        doAsync {
            _wages_list_to_info_task(this@HzkjJSMethod, _title, _code)
        }
    }

}
