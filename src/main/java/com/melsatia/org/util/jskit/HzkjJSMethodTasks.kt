/*
 * Extension functions on the Anko async context, each carrying one page request across to a
 * screen. Requests that only start an activity go through _ui_task, which reads the bridge from
 * the context's weak reference on the UI thread. The screen to start from comes either from one
 * named bridge field or, for the dial and grow tasks, from _get_activity. Requests with more work
 * wrap their arguments in an Async or Handler object and invoke it at once with the same context.
 * Web-page targets get their address from _get_page_url plus extra query parameters, and every
 * nullable argument sent as an activity extra is first turned into "".
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.melsatia.kotlin.activitystate.web.ActivityStateClassWebActivity
import com.melsatia.kotlin.activitystate.web.ActivityStateIsCardWebActivity
import com.melsatia.kotlin.activitystate.web.ActivityStateReportWebActivity
import com.melsatia.kotlin.assess.AssessInfoWebActivity
import com.melsatia.kotlin.childcall.icloud.info.ChildCallCloudClassInfoWebActivity
import com.melsatia.kotlin.childenter.cloud.info.ChildEnterClassInfoWebActivity
import com.melsatia.kotlin.childenter.cloud.list.ChildEnterListWebActivity
import com.melsatia.kotlin.childleave.cloud.info.ChildLeaveClassInfoWebActivity
import com.melsatia.kotlin.childmorning.cloud.add.ChildMorningCheckAddWebActivity
import com.melsatia.kotlin.grow.GrowAddAnswerWebActivity
import com.melsatia.kotlin.grow.GrowAnswerInfoWebActivity
import com.melsatia.kotlin.grow.GrowAnswerListWebActivity
import com.melsatia.kotlin.grow.GrowMainWebActivity
import com.melsatia.kotlin.grow.GrowQuestionInfoWebActivity
import com.melsatia.kotlin.leave.apps.info.LeaveAppInfoWebActivity
import com.melsatia.kotlin.process.info.ProcessInfoWebActivity
import com.melsatia.kotlin.punchcard.info.PunchCardInfoWebActivity
import com.melsatia.kotlin.question.info.QuestionInfoWebActivity
import com.melsatia.kotlin.switchwork.info.SwitchWorkInfoWebActivity
import com.melsatia.kotlin.temperature.web.TemperatureNearRecordInfoWebActivity
import com.melsatia.kotlin.temperature.web.TemperatureRecordListWebActivity
import com.melsatia.kotlin.temperature.web.TemperatureScreenInfoWebActivity
import com.melsatia.kotlin.wages.icloud.list.WagesListWebActivity

import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

// The work behind each hzkj_js call, run in the async context HzkjJSMethod's doAsync gives (off the
// UI thread); each hands on to its Async/Ui action classes, which touch the screen on the UI thread.

//  ==============================>>>>  base
internal fun AnkoAsyncContext<HzkjJSMethod>._base_get_call_task(method: HzkjJSMethod, _phone: String?) = _ui_task {
    //  拨打电话
    _get_activity(it)?.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${_phone ?: ""}")))
}

/**
 * ToastHandler is invoked at once on this background thread and posts ToastAction to the UI
 * thread. The message may be null and is passed on unchanged.
 */
internal fun AnkoAsyncContext<HzkjJSMethod>._base_get_toast_task(method: HzkjJSMethod, _message: String?, _success: Boolean) {
    ToastHandler(method, _message, _success)(this)
}

/**
 * The general camera request goes through GetCameraHandler. The leave-application screen has its
 * own path in _leave_app_add_get_camera_task.
 */
internal fun AnkoAsyncContext<HzkjJSMethod>._base_get_camera_task(method: HzkjJSMethod) {
    GetCameraHandler(method)(this)
}

/**
 * Only _process_add_activity is read. When that field is null, ?. skips _get_gps_info and the
 * request has no effect.
 */
internal fun AnkoAsyncContext<HzkjJSMethod>._base_get_gps_task(method: HzkjJSMethod) = _ui_task {
    it._process_add_activity?._get_gps_info()
}

/**
 * Starts the share chain with the page's url. DownloadShareWorkAction later reads it back as
 * outer.outer.url and saves the image before DownloadShareDelayAction runs.
 */
internal fun AnkoAsyncContext<HzkjJSMethod>._base_get_download_task(method: HzkjJSMethod, _url: String) {
    DownloadShareAction(method, _url)(this)
}

/**
 * show and title are passed unchanged. On the UI thread, HzkjJSMethodBaseShowLoadingUi copies them
 * into a ShowLoadingHandler for ShowLoadingAction.
 */
internal fun AnkoAsyncContext<HzkjJSMethod>._base_show_loading_task(method: HzkjJSMethod, _show: Boolean, _title: String) {
    HzkjJSMethodBaseShowLoadingAsync(method, _show, _title)(this)
}

/**
 * Finishing goes through FinishActivityHandler, which posts ActivityFinishAction, rather than
 * through _ui_task.
 */
internal fun AnkoAsyncContext<HzkjJSMethod>._base_activity_finish_task(method: HzkjJSMethod) {
    FinishActivityHandler(method)(this)
}

//  ==============================>>>>  files
internal fun AnkoAsyncContext<HzkjJSMethod>._preview_file_task(method: HzkjJSMethod, _type: String?, _path: String?) {
    // Type and path stay nullable here, unlike the evaluation tasks below.
    // HzkjJSMethodPreviewFileUi can therefore receive null values.
    HzkjJSMethodPreviewFileAsync(method, _type, _path)(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._preview_file_web_task(method: HzkjJSMethod, _path: String?) {
    // Only the path is carried. The Async object hands itself to HzkjJSMethodPreviewFileWebUi on
    // the UI thread.
    HzkjJSMethodPreviewFileWebAsync(method, _path)(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._preview_image_and_video_task(method: HzkjJSMethod, _attach_file_list: String, _index: Int) {
    // The attachment list arrives as one string and the index as an Int. Both go on exactly as
    // they came.
    HzkjJSMethodPreviewImageAndVideoAsync(method, _attach_file_list, _index)(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._upload_file_task(method: HzkjJSMethod, _param: String) {
    UploadFileAsyncAction(method, _param)(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._upload_file_max_length_task(method: HzkjJSMethod, _param: String, _max: Int, _length: Int) {
    UploadFileMaxLengthAsyncAction(method, _param, _max, _length)(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._upload_type_file_max_length_task(method: HzkjJSMethod, _type: String, _param: String, _max: Int, _length: Int) {
    // The constructor takes _max and _length first and _type last, which is not this function's
    // parameter order. A change to either signature must keep the two aligned.
    UploadTypeFileMaxLengthAsyncAction(method, _max, _length, _param, _type)(this)
}

//  ==============================>>>>  observeevaluate
internal fun AnkoAsyncContext<HzkjJSMethod>._get_id_task(method: HzkjJSMethod, _id: String) {
    // The id is non-null here, so it reaches HzkjJSMethodGetIdAsync without the null-to-"" step
    // the tasks below apply.
    HzkjJSMethodGetIdAsync(method, _id)(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._eval_inter_active_task(method: HzkjJSMethod, _oe_id: String?, _is_show: String?) {
    // Null ids become "" here, so the evaluation Async classes receive non-null strings. The same
    // conversion is repeated in each evaluation task down to _choose_eva_case_item_task.
    HzkjJSMethodEvalInterActiveAsync(method, _oe_id ?: "", _is_show ?: "")(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._edit_daily_eval_task(method: HzkjJSMethod, _oe_id: String?, _term_id: String?) {
    HzkjJSMethodEditDailyEvalAsync(method, _oe_id ?: "", _term_id ?: "")(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._eva_infant_task(method: HzkjJSMethod, _id: String?, _infant_id: String?, _term_id: String?) {
    HzkjJSMethodEvaInfantAsync(method, _id ?: "", _infant_id ?: "", _term_id ?: "")(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._eva_case_list_task(method: HzkjJSMethod, _id: String?, _item_uuid: String?, _term_id: String?) {
    HzkjJSMethodEvaCaseListAsync(method, _id ?: "", _item_uuid ?: "", _term_id ?: "")(this)
}

/** The page's `_edit_eva` carries nothing the app uses. */
internal fun AnkoAsyncContext<HzkjJSMethod>._edit_eva_task() = HzkjJSMethodEditEvaAsync(this)

internal fun AnkoAsyncContext<HzkjJSMethod>._choose_eva_item_task(method: HzkjJSMethod, _id: String?, _infant_id: String?, _term_id: String?) {
    HzkjJSMethodChooseEvaItemAsync(method, _id ?: "", _infant_id ?: "", _term_id ?: "")(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._choose_eva_case_item_task(method: HzkjJSMethod, _id: String?, _item_uuid: String?, _term_id: String?) {
    HzkjJSMethodChooseEvaCaseItemAsync(method, _id ?: "", _item_uuid ?: "", _term_id ?: "")(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._reload_eva_infant_task(method: HzkjJSMethod) {
    // Reloading carries no data from the page; only the bridge goes to ReloadEvaInfantAsyncAction.
    ReloadEvaInfantAsyncAction(method)(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._reload_eva_case_task(method: HzkjJSMethod) {
    HzkjJSMethodReloadEvaCaseAsync(method)(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._have_choose_count_task(method: HzkjJSMethod, _cnt: String) {
    // The count arrives as a string and is handed on without parsing.
    HzkjJSMethodHaveChooseCountAsync(method, _cnt)(this)
}

//  ==============================>>>>  grow
internal fun AnkoAsyncContext<HzkjJSMethod>._push_detail_task(method: HzkjJSMethod, _kinder_id: String?, _un_id: String?, _question_id: String?,
                                                              _domain_id: String?, _form: String?, _type: String?) = _ui_task {
    // _get_activity chooses the screen to start from, and ?. opens nothing if it returns null.
    // Each null argument becomes "", so all six extras reach GrowQuestionInfoWebActivity as
    // strings.
    _get_activity(it)?.startActivity<GrowQuestionInfoWebActivity>("_kinder_id" to (_kinder_id ?: ""), "_un_id" to (_un_id ?: ""),
            "_question_id" to (_question_id ?: ""), "_domain_id" to (_domain_id ?: ""), "_form" to (_form ?: ""), "_type" to (_type ?: ""))
}

internal fun AnkoAsyncContext<HzkjJSMethod>._add_answer_task(method: HzkjJSMethod, _kinder_id: String?, _un_id: String?, _question_id: String?,
                                                             _domain_id: String?, _form: String?) = _ui_task {
    // Same pattern as _push_detail_task, without the _type extra.
    _get_activity(it)?.startActivity<GrowAddAnswerWebActivity>("_kinder_id" to (_kinder_id ?: ""), "_un_id" to (_un_id ?: ""),
            "_question_id" to (_question_id ?: ""), "_domain_id" to (_domain_id ?: ""), "_form" to (_form ?: ""))
}

internal fun AnkoAsyncContext<HzkjJSMethod>._answer_info_task(method: HzkjJSMethod, _kinder_id: String?, _un_id: String?, _answer_id: String?,
                                                              _domain_id: String?, _form: String?) = _ui_task {
    // Carries _answer_id where the question tasks carry _question_id.
    _get_activity(it)?.startActivity<GrowAnswerInfoWebActivity>("_kinder_id" to (_kinder_id ?: ""), "_un_id" to (_un_id ?: ""),
            "_answer_id" to (_answer_id ?: ""), "_domain_id" to (_domain_id ?: ""), "_form" to (_form ?: ""))
}

internal fun AnkoAsyncContext<HzkjJSMethod>._all_answer_task(method: HzkjJSMethod, _kinder_id: String?, _un_id: String?, _question_id: String?,
                                                             _domain_id: String?, _form: String?) = _ui_task {
    _get_activity(it)?.startActivity<GrowAnswerListWebActivity>("_kinder_id" to (_kinder_id ?: ""), "_un_id" to (_un_id ?: ""),
            "_question_id" to (_question_id ?: ""), "_domain_id" to (_domain_id ?: ""), "_form" to (_form ?: ""))
}

internal fun AnkoAsyncContext<HzkjJSMethod>._grow_help_task(method: HzkjJSMethod, _domain_id: String?, _from: String?, _un_id: String?, _kinder_id: String?) = _ui_task {
    _get_activity(it)?.startActivity<GrowMainWebActivity>("_domain_id" to (_domain_id ?: ""), "_from" to (_from ?: ""),
            "_un_id" to (_un_id ?: ""), "_kinder_id" to (_kinder_id ?: ""))
}

//  ==============================>>>>  assess
internal fun AnkoAsyncContext<HzkjJSMethod>._domain_choice_task(method: HzkjJSMethod, _term_id: String?, _grade_type: String?, _class_id: String?, _domain_id: String?,
                                                                _class_name: String?, _user_id: String?, _kinder_id: String?) = _ui_task {
    // Starts only from _assess_main_activity, not through _get_activity. Whenever that field is
    // null, ?. skips the start and nothing opens.
    it._assess_main_activity?.startActivity<AssessInfoWebActivity>("_term_id" to (_term_id ?: ""), "_grade_type" to (_grade_type ?: ""),
            "_class_id" to (_class_id ?: ""), "_domain_id" to (_domain_id ?: ""), "_class_name" to (_class_name ?: ""),
            "_user_id" to (_user_id ?: ""), "_kinder_id" to (_kinder_id ?: ""))
}

//  ==============================>>>>  temperature
internal fun AnkoAsyncContext<HzkjJSMethod>._temperature_list_to_exception_task(method: HzkjJSMethod, _param_date: String?) = _ui_task {
    // Worked example: if _get_page_url gives
    // K/app/temperature/exceptionList?branch_id=B&user_id=U, a null date yields that address plus
    // &date=, and a date D yields it plus &date=D. The value is appended exactly as received.
    it._activity_temperature_record_list_activity?.startActivity<TemperatureRecordListWebActivity>(
            "_web_url" to "${_get_page_url("temperature/exceptionList")}&date=${_param_date ?: ""}")
}

internal fun AnkoAsyncContext<HzkjJSMethod>._temperature_screen_to_area_info_task(method: HzkjJSMethod, _cycle_val: String?) = _ui_task {
    // Same address pattern with cycle_val in place of date, started from the screen-info
    // activity's field.
    it._activity_temperature_screen_info_activity?.startActivity<TemperatureScreenInfoWebActivity>(
            "_web_url" to "${_get_page_url("temperature/areaInfo")}&cycle_val=${_cycle_val ?: ""}")
}

internal fun AnkoAsyncContext<HzkjJSMethod>._temperature_screen_to_near_info_task(method: HzkjJSMethod) = _ui_task {
    // No extras are passed, so the started screen receives none of the page's data from this
    // request.
    it._activity_temperature_screen_info_activity?.startActivity<TemperatureNearRecordInfoWebActivity>()
}

internal fun AnkoAsyncContext<HzkjJSMethod>._temperature_near_to_area_info_task(method: HzkjJSMethod, _cycle_val: String?) = _ui_task {
    // Builds the same areaInfo address as _temperature_screen_to_area_info_task, but starts from
    // the near-record screen's field.
    it._activity_temperature_near_record_info_activity?.startActivity<TemperatureNearRecordInfoWebActivity>(
            "_web_url" to "${_get_page_url("temperature/areaInfo")}&cycle_val=${_cycle_val ?: ""}")
}

//  ==============================>>>>  leave
internal fun AnkoAsyncContext<HzkjJSMethod>._leave_app_add_get_camera_task(method: HzkjJSMethod) {
    // This camera request goes through its own Async class posted to the UI thread, not through
    // GetCameraHandler.
    HzkjJSMethodLeaveAppAddGetCameraAsync(method)(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._leave_app_list_to_info_task(method: HzkjJSMethod, _leave_app_item_id: String?) = _ui_task {
    // The extra key differs from the parameter name: the id travels as "_leave_app_id".
    it._leave_apps_list_activity?.startActivity<LeaveAppInfoWebActivity>("_leave_app_id" to (_leave_app_item_id ?: ""))
}

//  ==============================>>>>  activity_state
internal fun AnkoAsyncContext<HzkjJSMethod>._activity_state_main_to_class_task(method: HzkjJSMethod, _date: String?, _class_id: String?) = _ui_task {
    // The activity-state tasks all start from _activity_state_main_activity. Each passes _date and
    // _class_id, plus one further extra for some targets.
    it._activity_state_main_activity?.startActivity<ActivityStateClassWebActivity>("_date" to (_date ?: ""), "_class_id" to (_class_id ?: ""))
}

internal fun AnkoAsyncContext<HzkjJSMethod>._activity_state_main_to_report_task(method: HzkjJSMethod, _date: String?, _class_id: String?, _field_id: String?) = _ui_task {
    it._activity_state_main_activity?.startActivity<ActivityStateReportWebActivity>("_date" to (_date ?: ""),
            "_class_id" to (_class_id ?: ""), "_field_id" to (_field_id ?: ""))
}

internal fun AnkoAsyncContext<HzkjJSMethod>._activity_state_main_to_iscard_task(method: HzkjJSMethod, _date: String?, _class_id: String?, _type: String?) = _ui_task {
    it._activity_state_main_activity?.startActivity<ActivityStateIsCardWebActivity>("_date" to (_date ?: ""),
            "_class_id" to (_class_id ?: ""), "_type" to (_type ?: ""))
}

//  ==============================>>>>  list -> info
internal fun AnkoAsyncContext<HzkjJSMethod>._question_list_to_info_task(method: HzkjJSMethod, _question_id: String?) = _ui_task {
    // Each list-to-info task starts from its own list screen's field and sends one id, with null
    // turned into "".
    it._question_list_activity?.startActivity<QuestionInfoWebActivity>("_question_id" to (_question_id ?: ""))
}

internal fun AnkoAsyncContext<HzkjJSMethod>._process_list_to_info_task(method: HzkjJSMethod, _process_item_id: String?) = _ui_task {
    // The key is "_process_id", shorter than the parameter's name.
    it._process_list_activity?.startActivity<ProcessInfoWebActivity>("_process_id" to (_process_item_id ?: ""))
}

internal fun AnkoAsyncContext<HzkjJSMethod>._punchcard_list_to_info_task(method: HzkjJSMethod, _punchcard_item_id: String?) = _ui_task {
    // Likewise sent under the shorter key "_punchcard_id".
    it._punchcard_list_activity?.startActivity<PunchCardInfoWebActivity>("_punchcard_id" to (_punchcard_item_id ?: ""))
}

internal fun AnkoAsyncContext<HzkjJSMethod>._purchase_list_to_info_task(method: HzkjJSMethod, _purchase_item_id: String?) {
    // Unlike its neighbours, the purchase request goes through
    // HzkjJSMethodPurchaseListToInfoAsync, and the id stays nullable.
    HzkjJSMethodPurchaseListToInfoAsync(method, _purchase_item_id)(this)
}

internal fun AnkoAsyncContext<HzkjJSMethod>._switchwork_list_to_info_task(method: HzkjJSMethod, _switchwork_item_id: String?) = _ui_task {
    // Sent under the shorter key "_switchwork_id".
    it._switchwork_list_activity?.startActivity<SwitchWorkInfoWebActivity>("_switchwork_id" to (_switchwork_item_id ?: ""))
}

internal fun AnkoAsyncContext<HzkjJSMethod>._wages_list_to_info_task(method: HzkjJSMethod, _title: String?, _code: String?) = _ui_task {
    // The title travels as "_web_title" and the code is appended to the wagesInfo address. For
    // example, code C gives ...?branch_id=B&user_id=U&code=C.
    it._wages_list_activity?.startActivity<WagesListWebActivity>("_web_title" to (_title ?: ""),
            "_web_url" to "${_get_page_url("wages/wagesInfo")}&code=${_code ?: ""}")
}

//  ==============================>>>>  children
internal fun AnkoAsyncContext<HzkjJSMethod>._child_call_cloud_list_to_info_task(method: HzkjJSMethod, _class_id: String?, _class_name: String?,
                                                                                _grade_type: String?, _user_position: String?) = _ui_task {
    // The child call, leave and enter info tasks each send the same four class extras, with each
    // null turned into "".
    it._child_call_list_activity?.startActivity<ChildCallCloudClassInfoWebActivity>("_class_id" to (_class_id ?: ""),
            "_class_name" to (_class_name ?: ""), "_grade_type" to (_grade_type ?: ""), "_user_position" to (_user_position ?: ""))
}

internal fun AnkoAsyncContext<HzkjJSMethod>._child_leave_list_to_info_task(method: HzkjJSMethod, _class_id: String?, _class_name: String?,
                                                                           _grade_type: String?, _user_position: String?) = _ui_task {
    it._child_leave_list_activity?.startActivity<ChildLeaveClassInfoWebActivity>("_class_id" to (_class_id ?: ""),
            "_class_name" to (_class_name ?: ""), "_grade_type" to (_grade_type ?: ""), "_user_position" to (_user_position ?: ""))
}

internal fun AnkoAsyncContext<HzkjJSMethod>._child_leave_list_to_enter_list_task(method: HzkjJSMethod, _class_id: String?, _class_name: String?, _grade_type: String?) = _ui_task {
    // From the leave list this opens the enter list, with three extras and no _user_position.
    it._child_leave_list_activity?.startActivity<ChildEnterListWebActivity>("_class_id" to (_class_id ?: ""),
            "_class_name" to (_class_name ?: ""), "_grade_type" to (_grade_type ?: ""))
}

internal fun AnkoAsyncContext<HzkjJSMethod>._child_enter_list_to_info_task(method: HzkjJSMethod, _class_id: String?, _class_name: String?,
                                                                           _grade_type: String?, _user_position: String?) = _ui_task {
    it._child_enter_list_activity?.startActivity<ChildEnterClassInfoWebActivity>("_class_id" to (_class_id ?: ""),
            "_class_name" to (_class_name ?: ""), "_grade_type" to (_grade_type ?: ""), "_user_position" to (_user_position ?: ""))
}

internal fun AnkoAsyncContext<HzkjJSMethod>._child_morning_check_add_task(method: HzkjJSMethod, _date: String?) = _ui_task {
    // Opens the add screen from the morning-check info screen, with the date as its only extra.
    it._child_morning_check_info_activity?.startActivity<ChildMorningCheckAddWebActivity>("_date" to (_date ?: ""))
}

//  ==============================>>>>  helpers

/** Runs [f] with the bridge on the UI thread, skipped if the bridge was collected. */
private fun AnkoAsyncContext<HzkjJSMethod>._ui_task(f: (HzkjJSMethod) -> Unit) {
    // Anko's uiThread reads the weak reference first; if the bridge is gone it returns false. That
    // result is dropped here, so callers can't tell whether f ran. On the main thread f runs at
    // once; from other threads it is posted.
    uiThread(f)
}

/** A page of the kindergarten's web site, with the branch and user ids. */
private fun _get_page_url(_path: String): String =
        "${_get_kinder_url()}/app/$_path?branch_id=${get_app_context()?.let { get_branch_id(it) }}&user_id=${get_app_context()?.let { get_user_id(it) }}"

/** The screen the bridge belongs to (each bridge is made for one screen, the others stay null). */
private fun _get_activity(method: HzkjJSMethod): Activity? = with(method) {
    // List order decides the result when several fields are set: _report_main_activity is checked
    // first and _scan_upload_activity last. If every field is null, the result is null and the
    // dial and grow tasks open nothing.
    listOf<Activity?>(_report_main_activity, _promote_activity, _grow_main_activity, _grow_add_question_activity,
            _grow_add_answer_activity, _grow_answer_info_activity, _grow_question_info_activity, _grow_search_activity,
            _grow_update_answer_activity, _grow_answer_list_activity, _talk_remark_activity, _store_handle_activity,
            _plaza_web_activity, _daily_eval_eva_case_web_activity, _daily_eval_add_eva_web_activity,
            _daily_eval_detail_web_activity, _eval_infant_web_activity, _choose_eval_item_web_activity,
            _choose_eval_case_item_web_activity, _daily_eval_edit_eva_web_activity, _lesson_library_standard_info_activity,
            _lesson_library_recoder_info_activity, _child_enter_list_activity, _child_enter_class_info_activity,
            _child_leave_list_activity, _child_leave_class_info_activity, _child_call_list_activity,
            _child_call_class_info_activity, _child_morning_check_info_activity, _child_morning_check_add_activity,
            _activity_temperature_near_record_info_activity, _activity_temperature_share_info_activity,
            _activity_temperature_screen_info_activity, _activity_temperature_record_list_activity,
            _activity_state_iscard_activity, _activity_state_report_activity, _activity_state_main_activity,
            _activity_state_class_activity, _wages_list_activity, _question_info_activity, _question_list_activity,
            _punchcard_add_activity, _punchcard_info_activity, _punchcard_list_activity, _punchcard_task_info_activity,
            _switchwork_add_activity, _switchwork_info_activity, _switchwork_list_activity, _switchwork_task_info_activity,
            _maintain_add_activity, _maintain_info_activity, _maintain_list_activity, _maintain_task_info_activity,
            _purchase_add_activity, _purchase_info_activity, _purchase_list_activity, _purchase_task_info_activity,
            _drawing_activity, _leave_cloud_activity, _task_main_activity, _process_add_activity, _process_info_activity,
            _process_list_activity, _process_task_info_activity, _assess_info_activity, _assess_main_activity,
            _task_sign_activity, _leave_apps_add_activity, _leave_apps_info_activity, _leave_apps_task_info_activity,
            _leave_apps_list_activity, _read_tape_info_activity, _read_tape_record_activity, _scan_upload_activity)
            .firstOrNull { it != null }
}
