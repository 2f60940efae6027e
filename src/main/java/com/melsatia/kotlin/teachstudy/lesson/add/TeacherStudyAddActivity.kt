/*
 * Runs the screen where a teacher adds a teaching-study lesson by choosing a grade, a chain of up
 * to three categories, a title, picked media and, outside the HB_TM type, linked material items,
 * then uploading it all. onCreate loads the full category list once, and each picker screen is
 * started with the current candidate list and any earlier selection. The picker screens report
 * back through broadcasts, whose receivers update the shared selection fields and narrow the child
 * lists for the next level. Saving runs in a fixed order: checks, an optional Wi-Fi prompt, file
 * upload, file-record insert, and then the lesson insert carrying the returned file ids. Each
 * failure callback makes the save button clickable again and dismisses the loading dialog, and
 * _br_tag makes sure the receivers are unregistered only once.
 */
package com.melsatia.kotlin.teachstudy.lesson.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.teachstudy.lesson.list.TeacherStudyAddMaterialLibAdapter
import com.melsatia.kotlin.teachstudy.lesson.list.TeacherStudyMaterialLibActivity
import com.melsatia.org.R
import com.melsatia.org.util.dialog.LoadingUtil
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_category_list
import hzkj.hzkj_data_library.base.global._presenter_teacher_study_result
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyCatagoryListModel
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudyGradeTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.teachstudy.list.TeacherStudySourceMaterialListModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.data.view.ekinder.teachstudy.ViewTeacherStudyCatagoryListInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.pick.PickImageAdpater
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_teacher_study_add.*

import org.jetbrains.anko.startActivity
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 *
 *  description :添加教研课程-主界面
 */
class TeacherStudyAddActivity : BaseNotAutoActivity(), View.OnClickListener, ViewTeacherStudyCatagoryListInterface,
        ViewBaseUploadInterface, ViewBaseResultInterface {

    /**
     * Grade chosen in the grade picker and written only by gradeBr; saving is blocked while it is
     * null, and its grade field is sent as "grade".
     */
    private var _grade_model: TeacherStudyGradeTypeListModel.MsgModel.ObjModel? = null
    /**
     * Deepest chosen category that has no children; null means the category chain is still
     * incomplete, which blocks saving, and its id is sent as "theme_class". Example: a top
     * category with no children becomes this value at once, while one with three children leaves
     * it null until a lower level is picked.
     */
    private var _last_class_model: TeacherStudyCatagoryListModel.MsgModel.ObjModel? = null
    /**
     * Current selection at each of the three levels; each one is handed back to its picker as the
     * preselected item when it is non-null.
     */
    private var classModel: TeacherStudyCatagoryListModel.MsgModel.ObjModel? = null
    private var classOneModel: TeacherStudyCatagoryListModel.MsgModel.ObjModel? = null
    private var classTwoModel: TeacherStudyCatagoryListModel.MsgModel.ObjModel? = null

    /**
     * Media returned for request code 188, shown in the grid, removed by position through _br,
     * uploaded by _start_save, and counted into "nums" or "material_num".
     */
    private var _pic_list: ArrayList<LocalMedia> = arrayListOf()

    /**
     * 课程的类型，HB_TM 为素材
     */
    var _lesson_type: String = ""

    /**
     * Flat list of every category from the server; a category's children are the entries whose
     * parent_id equals its id.
     */
    private val _type_all_list = ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel>()
    /**
     * Entries with level 1, offered by the top category picker.
     */
    private val _type_one_list = ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel>()
    /**
     * Children of classModel, offered by the first-level picker; when it is empty that picker is
     * not opened.
     */
    private val _type_two_list = ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel>()
    /**
     * Children of classOneModel, offered by the second-level picker; when it is empty that picker
     * is not opened.
     */
    private val _type_three_list = ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel>()

    /**
     * Material items chosen in the library screen; _material_br replaces the whole list,
     * _delete_material removes single items, and the ids are joined into "tmIds".
     */
    private var _material_list:ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel> = arrayListOf()

    /**
     * Stays true until the receivers have been unregistered; finish and onDestroy both check it,
     * so the unregistering runs once whichever of them comes first.
     */
    private var _br_tag = true
    /**
     * 上传LoadingUtil
     */
    var _loading_util: LoadingUtil? = LoadingUtil()

    /**
     * Left empty; this screen does no permission handling of its own here.
     */
    override fun _get_user_permission() {
    }

    /**
     * Returns no permission names.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /**
     * Takes the grade sent by the grade picker under "TeacherStudyGradeSelectedModel".
     */
    private val gradeBr = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The as? cast turns a missing or wrongly typed extra into null, which clears any
            // earlier grade while leaving its label unchanged.
            _grade_model = (intent?.getSerializableExtra("TeacherStudyGradeSelectedModel")) as? TeacherStudyGradeTypeListModel.MsgModel.ObjModel
            if (_grade_model != null) {
                _teacher_study_chose_grade_text.setText(_grade_model?.name.toString())
            }
        }
    }

    /**
     * 类别
     */
    private val classBr = object : BroadcastReceiver() {
        // Handles a new top-level category: it stores it, blanks both lower labels, and rebuilds
        // the first-level candidates from _type_all_list.
        override fun onReceive(context: Context?, intent: Intent?) {
            classModel = (intent?.getSerializableExtra("TeacherStudyClassSelectedModel")) as? TeacherStudyCatagoryListModel.MsgModel.ObjModel
            if (classModel != null) {
                _teacher_study_chose_class_text.setText(classModel?.class_name.toString())
            }
            // The lower labels are blanked because the earlier lower choices belonged to the
            // previous category.
            _teacher_study_chose_one_class_text.setText("")
            _teacher_study_chose_two_class_text.setText("")
            _type_two_list.clear()
            // Second-level candidates are cleared too; they are rebuilt only once a first-level
            // subject is picked.
            _type_three_list.clear()
            for (i in _type_all_list.indices) {
                if (_type_all_list[i].parent_id == classModel?.id) {
                    _type_two_list.add(_type_all_list[i])
                }
            }
            // A category without children ends the chain here. Example: if 0 entries have this id
            // as parent_id, it becomes _last_class_model; if there are 2, the value is reset to
            // null until a lower level is chosen.
            if (_type_two_list.size == 0) {
                _last_class_model = classModel
            } else {
                _last_class_model = null
            }
        }
    }

    /**
     * 一级分类
     */
    private val oneClassBr = object : BroadcastReceiver() {
        // Handles a first-level subject: it stores it, blanks the second-level label, and collects
        // its children as second-level candidates.
        override fun onReceive(context: Context?, intent: Intent?) {
            classOneModel = (intent?.getSerializableExtra("TeacherStudyClassSelectedModel")) as? TeacherStudyCatagoryListModel.MsgModel.ObjModel
            if (classOneModel != null) {
                _teacher_study_chose_one_class_text.setText(classOneModel?.class_name.toString())
            }
            _teacher_study_chose_two_class_text.setText("")
            _type_three_list.clear()
            for (i in _type_all_list.indices) {
                if (_type_all_list[i].parent_id == classOneModel?.id) {
                    _type_three_list.add(_type_all_list[i])
                }
            }
            // Same leaf rule one level down: with no children this subject completes the chain,
            // otherwise saving waits for a second-level pick.
            if (_type_three_list.size == 0) {
                _last_class_model = classOneModel
            } else {
                _last_class_model = null
            }
        }
    }

    /**
     * 二级分类
     */
    private val twoClassBr = object : BroadcastReceiver() {
        // A second-level pick always ends the chain, so _last_class_model takes its value even
        // when the extra was missing and it is null.
        override fun onReceive(context: Context?, intent: Intent?) {
            classTwoModel = (intent?.getSerializableExtra("TeacherStudyClassSelectedModel")) as? TeacherStudyCatagoryListModel.MsgModel.ObjModel
            if (classTwoModel != null) {
                _teacher_study_chose_two_class_text.setText(classTwoModel?.class_name.toString())
            }
            _last_class_model = classTwoModel
        }
    }

    /**
     * 素材库广播
     */
    private val _material_br = object : BroadcastReceiver() {
        // Replaces the material list with the library screen's confirmed selection and rebuilds
        // the list view.
        override fun onReceive(context: Context?, intent: Intent?) {
            val _obj = intent?.getSerializableExtra("_GET_TEACHER_STUDY_MATERIAL_LIB_CONFIRM_SELECT")
            if (_obj != null) {
                // An unchecked cast; the extra is taken to be the list the library screen sends.
                _material_list = _obj as ArrayList<TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel>
            }
            // A new layout manager and adapter are set on each broadcast, so the view always shows
            // the list object that was just assigned.
            _teacher_study_add_material_recycler.layoutManager = LinearLayoutManager(this@TeacherStudyAddActivity)
            _teacher_study_add_material_recycler.adapter = TeacherStudyAddMaterialLibAdapter(this@TeacherStudyAddActivity, _material_list, R.layout.item_teacher_study_add_material_lib_list_kt)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receivers for the picker screens and for deleting picked media. Each is unregistered in
        // finish or onDestroy.
        BroadCastUtil.getIns(this)._get_broadcast("TeacherStudyGradeBR", gradeBr)
        // These three action strings are the same ones passed as "_br_name" when the matching
        // category picker is started in onClick.
        BroadCastUtil.getIns(this)._get_broadcast("TeacherStudyClassBR", classBr)
        BroadCastUtil.getIns(this)._get_broadcast("TeacherStudyOneClassBR", oneClassBr)
        BroadCastUtil.getIns(this)._get_broadcast("TeacherStudyTwoClassBR", twoClassBr)
        BroadCastUtil.getIns(this)._get_broadcast("_GET_TEACHER_STUDY_MATERIAL_LIB_CONFIRM_SELECT",_material_br)
        // _br handles deletion requests from the media grid by position.
        BroadCastUtil.getIns(this)._get_broadcast("_delete_pick_list",_br)
        // Reads the intent extras and builds the views before the category request starts.
        this._init_view()
        // The category list arrives in _get_teacher_study_catagory_list, which fills the lists the
        // pickers need.
        _presenter_teacher_study_category_list(this)._get_teacher_study_catagory_list(0)

    }

    private fun _init_view() {
        // The lesson type is read first because the HB_TM branch below and _update_pic_list both
        // depend on it.
        _lesson_type = intent.getStringExtra("_lesson_type") ?: ""
        // The synthetic view references used below resolve against this layout.
        _init_action(R.layout.activity_teacher_study_add)
        // The title becomes "添加" plus the "_activity_title" extra, or just "添加" when the extra is
        // absent.
        findViewById<TextView>(R.id._action_title).text = "添加" + (this.intent?.getStringExtra("_activity_title") ?: "")

        // The HB_TM type has no material row and relabels the upload section.
        if(_lesson_type == "HB_TM"){
            _teacher_study_add_material_rel.visibility = View.GONE
            _teacher_study_upload_name.text = "上传素材"
        }
        _teacher_study_add_grade_rel.setOnClickListener(this)
        _teacher_study_add_class_rel.setOnClickListener(this)
        _teacher_study_add_class_one_rel.setOnClickListener(this)
        _teacher_study_add_class_two_rel.setOnClickListener(this)
        _teacher_study_add_material_rel.setOnClickListener(this)

        _teacher_study_add_btn.setOnClickListener(this)

        // Four-column media grid; the decoration uses the same span count of 4.
        _teacher_study_add_video_recycler.layoutManager = GridLayoutManager(this@TeacherStudyAddActivity, 4)
        _teacher_study_add_video_recycler.addItemDecoration(GridSpacingItemDecoration(4, 10, false))

        // Shows the grid for the empty list at start.
        _update_pic_list()
    }

    /**
     * 刷新图片列表
     */
    private fun _update_pic_list() {
        // A new adapter is built from _pic_list on every call; HB_TM accepts both photos and
        // videos, and any other type accepts only videos.
        if(_lesson_type == "HB_TM"){
            val _adapter = PickImageAdpater(this, PickResConvertUtil._get_local_media_to_select_file_model(this._pic_list), R.layout.activity_pick_image_item, PickImageAdpater.get_pick_image_type_only_video_and_photo())
            _teacher_study_add_video_recycler.adapter = _adapter
        }else{
            val _adapter = PickImageAdpater(this, PickResConvertUtil._get_local_media_to_select_file_model(this._pic_list), R.layout.activity_pick_image_item, PickImageAdpater.get_pick_image_type_only_video())
            _teacher_study_add_video_recycler.adapter = _adapter
        }
    }

    /**
     * 分类列表，取出一级类别
     */
    override fun _get_teacher_study_catagory_list(_result: Boolean, _interface_name: String, _model: ArrayList<TeacherStudyCatagoryListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // On success the whole result is appended to _type_all_list and the level-1 entries are
        // copied out; on failure nothing changes, so the top category picker receives an empty
        // list.
        if (_result) {
            _type_all_list.addAll(_model)
            for (i in _type_all_list.indices) {
                if (_type_all_list[i].level == 1) {
                    _type_one_list.add(_type_all_list[i])
                }
            }
        }
    }

    /**
     * Each picker row opens its screen through Anko, whose pairs become intent extras, and the
     * earlier selection is added only when one exists.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id._teacher_study_add_grade_rel -> {
                if (_grade_model != null) {
                    startActivity<TeacherStudyChoseGradeListActivity>(
                            "TeacherStudyGradeSelectedModel" to _grade_model as Serializable
                    )
                } else {
                    startActivity<TeacherStudyChoseGradeListActivity>()
                }
            }
            R.id._teacher_study_add_class_rel -> {
                if (classModel != null) {
                    startActivity<TeacherStudyChoseClassActivity>(
                            "_activity_title" to "选择类别",
                            "_br_name" to "TeacherStudyClassBR",
                            "dataArr" to _type_one_list,
                            "TeacherStudyClassSelectedModel" to classModel as Serializable
                    )
                } else {
                    startActivity<TeacherStudyChoseClassActivity>(
                            "_activity_title" to "选择类别",
                            "_br_name" to "TeacherStudyClassBR",
                            "dataArr" to _type_one_list
                    )
                }
            }
            R.id._teacher_study_add_class_one_rel -> {
                // This list is empty until a chosen top category has children, so this row shows a
                // toast instead of opening an empty picker.
                if (_type_two_list.size == 0) {
                    _hzkj_toast(this, "暂无一级科目")
                    return
                }
                if (classOneModel != null) {
                    startActivity<TeacherStudyChoseClassActivity>(
                            "_activity_title" to "选择一级科目",
                            "_br_name" to "TeacherStudyOneClassBR",
                            "dataArr" to _type_two_list,
                            "TeacherStudyClassSelectedModel" to classOneModel as Serializable
                    )
                } else {
                    startActivity<TeacherStudyChoseClassActivity>(
                            "_activity_title" to "选择一级科目",
                            "_br_name" to "TeacherStudyOneClassBR",
                            "dataArr" to _type_two_list
                    )
                }
            }
            R.id._teacher_study_add_class_two_rel -> {
                // Empty until a chosen first-level subject has children.
                if (_type_three_list.size == 0) {
                    _hzkj_toast(this, "暂无二级科目")
                    return
                }
                if (classTwoModel != null) {
                    startActivity<TeacherStudyChoseClassActivity>(
                            "_activity_title" to "选择二级科目",
                            "_br_name" to "TeacherStudyTwoClassBR",
                            "dataArr" to _type_three_list,
                            "TeacherStudyClassSelectedModel" to classTwoModel as Serializable
                    )
                } else {
                    startActivity<TeacherStudyChoseClassActivity>(
                            "_activity_title" to "选择二级科目",
                            "_br_name" to "TeacherStudyTwoClassBR",
                            "dataArr" to _type_three_list
                    )
                }
            }
            R.id._teacher_study_add_material_rel->{
                // The current material list is passed along with the title.
                startActivity<TeacherStudyMaterialLibActivity>(
                        "_activity_title" to "挑选相关素材",
                        "_material_list" to _material_list
                )
            }
            // Checks run in this order: grade, complete category chain, non-empty title, at least
            // one picked file; the first one that fails shows its toast and stops.
            R.id._teacher_study_add_btn -> {
                if (_grade_model == null) {
                    _hzkj_toast_error(this, "请选择年级")
                    return
                }
                if (_last_class_model == null) {
                    _hzkj_toast_error(this, "请选择类别、一级、二级科目")
                    return
                }
                if (_teacher_study_add_title_text.text.isEmpty()) {
                    _hzkj_toast_error(this, "请输入课程名称")
                    return
                }
                if (_pic_list.size == 0) {
                    // Only the message differs by lesson type.
                    if(_lesson_type == "HB_TM"){
                        _hzkj_toast_error(this, "请添加素材")
                        return
                    }else{
                        _hzkj_toast_error(this, "请添加视频")
                        return
                    }
                }

                val wifiManager = applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager

                // Looks only at whether Wi-Fi is switched on. When it is off, a confirm dialog
                // starts the upload on the positive button, and the negative button does nothing.
                if (wifiManager != null && !wifiManager.isWifiEnabled) {
                    try {
                        val _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示", "当前在非Wi-Fi环境，确定继续上传？", "确定", "取消", DialogInterface.OnClickListener { dialog, which ->
                            _start_save()
                        }, DialogInterface.OnClickListener { dialog, which ->
                        })
                        DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                        DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
                    } catch (e: Exception) {
                        // super.finish bypasses this class's finish override, so the receivers are
                        // then unregistered by onDestroy, which _br_tag still allows.
                        super.finish()
                    }
                } else {
                    _start_save()
                }
            }
        }
    }

    /**
     * 开始上传
     */
    private fun _start_save() {
        // Shows the loading dialog and starts uploading the picked files; the chain continues in
        // _get_base_upload_param and _get_base_upload_result.
        _loading_util?._get_dialog(this,"正在上传中...",1)
        _presenter_upload(this)._upload_file_model(PickResConvertUtil._get_local_media_to_select_model(this._pic_list))
    }

    /*----------------------------------------------接口-通用-----------------------------------------------*/
    /**
     * 返回结果
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        // Last step of saving: on success it shows a toast, sends the
        // "_hz_teacher_study_lesson_list" broadcast and closes; on failure it restores the button.
        // The loading dialog is dismissed in both cases.
        if (_result) {
            _hzkj_toast(this, "添加成功")
            sendBroadcast(Intent("_hz_teacher_study_lesson_list"))
            finish()
        }else{
            this._teacher_study_add_btn.isClickable = true
            this._teacher_study_add_btn.text = "保存"
            _hzkj_toast_error(this,"添加失败")
        }
        _loading_util?._get_dialog_dismiss()
    }

    /**
     * 数据插入
     */
    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
        // The lesson insert is skipped when the file records could not be inserted.
        if(!_result){
            this._teacher_study_add_btn.isClickable = true
            this._teacher_study_add_btn.text = "保存"
            _hzkj_toast_error(this,"文件插入失败")
            _loading_util?._get_dialog_dismiss()
            return
        }
        // Joins the material ids with commas and trims the trailing comma on the last item.
        // Example: ids 5 and 9 give "5," then "5,9," and finally "5,9"; an empty list gives "".
        var _material_ids = ""
        for (index in 0 until this._material_list.size){
            val _one_model = this._material_list[index]
            _material_ids = "$_material_ids${_one_model.id},"
            if(index == this._material_list.size -1){
                _material_ids = _material_ids.substring(0,_material_ids.length -1)
            }
        }

        // File ids are joined the same way; a null model or an empty obj list runs 0 times and
        // gives "".
        var _file_ids = ""
        for(index in 0 until (_file_model?.msg?.obj?.size ?: 0)){
            _file_ids = "$_file_ids${_file_model?.msg?.obj?.get(index)?.id},"
            if(_file_model != null){
                if(index + 1 == _file_model.msg?.obj?.size){
                    _file_ids = _file_ids.substring(0,_file_ids.length -1)
                }
            }
        }
        // HB_TM posts to the source-material insert with "nums". Other types post to the lesson
        // insert with "material_num" and "tmIds". Branch and creator fall back to "0" when the app
        // context is null.
        if(_lesson_type == "HB_TM"){
            _presenter_teacher_study_result(this)._insert_teacher_study_lesson_source_material_info(
                    JSONObject(mapOf(
                            "title" to this._teacher_study_add_title_text.text.toString(),
                            "branch" to (get_app_context()?.get_branch_id() ?: "0"),
                            "grade" to _grade_model?.grade,
                            "theme_class" to this._last_class_model?.id,
                            "theme_type" to "S",
                            "status" to "Pu",
                            "nums" to this._pic_list.size.toString(),
                            "attachIds" to _file_ids,
                            "creator" to (get_app_context()?.get_user_id() ?: "0")
                    )).toString())
        }else{
            _presenter_teacher_study_result(this)._insert_teacher_study_lesson_ori_class_info(
                    JSONObject(mapOf(
                            "title" to this._teacher_study_add_title_text.text.toString(),
                            "branch" to (get_app_context()?.get_branch_id() ?: "0"),
                            "grade" to _grade_model?.grade,
                            "theme_class" to this._last_class_model?.id,
                            "theme_type" to "S",
                            "status" to "Pu",
                            "material_num" to this._pic_list.size.toString(),
                            "tmIds" to _material_ids,
                            "attachIds" to _file_ids,
                            "creator" to (get_app_context()?.get_user_id() ?: "0")
                    )).toString())
        }

    }

    /**
     * 上传进度
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {
        // Example: progress 40 for file 2 shows "正在上传中...(40% / 第2张)".
        _teacher_study_add_btn.text = "正在上传中...($_progress% / 第${_index}张)"
    }

    /**
     * 上传结果
     */
    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        if (_result) {
            // Successful uploads go on to the file-record insert, whose answer arrives in
            // _get_base_insert_upload_result.
            _presenter_upload(this)._insert_file(_success_file_path)
        } else {
            this._teacher_study_add_btn.isClickable = true
            this._teacher_study_add_btn.text = "保存"
            _hzkj_toast_error(this, "文件上传失败")
            _loading_util?._get_dialog_dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Request code 188 returns picked media; a null or empty result leaves the list
            // unchanged, and the rest is appended after earlier picks.
            188 -> {
                val _pick_list = CameraUtil()._get_result(data)
                if (_pick_list == null || _pick_list.isEmpty()) return
                _pic_list.addAll(_pick_list)
                _update_pic_list()
            }
        }
        // The superclass receives every result, including 188.
        super.onActivityResult(requestCode, resultCode, data)
    }

    private val _br = object :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // Removes the entry at the broadcast "position", which is 0 when the extra or the
            // intent is missing, and then rebuilds the grid.
            _pic_list.removeAt(intent?.getIntExtra("position",0)?:0)
            _update_pic_list()
        }
    }

    /**
     * Removes by equality from _material_list and rebuilds the list view so it no longer shows the
     * removed item.
     */
    fun _delete_material(_model:TeacherStudySourceMaterialListModel.MsgModel.ObjModel.ListModel){
        this._material_list.remove(_model)
        _teacher_study_add_material_recycler.adapter = TeacherStudyAddMaterialLibAdapter(this, _material_list, R.layout.item_teacher_study_add_material_lib_list_kt)
    }

    override fun finish() {
        // Unregisters all six receivers registered in onCreate.
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(gradeBr)
            BroadCastUtil.getIns(this)._get_un_broadcast(classBr)
            BroadCastUtil.getIns(this)._get_un_broadcast(oneClassBr)
            BroadCastUtil.getIns(this)._get_un_broadcast(twoClassBr)
            BroadCastUtil.getIns(this)._get_un_broadcast(_material_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        // Covers exits that never go through this class's finish, such as the super.finish call in
        // onClick; the flag stops it from unregistering a second time.
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(gradeBr)
            BroadCastUtil.getIns(this)._get_un_broadcast(classBr)
            BroadCastUtil.getIns(this)._get_un_broadcast(oneClassBr)
            BroadCastUtil.getIns(this)._get_un_broadcast(twoClassBr)
            BroadCastUtil.getIns(this)._get_un_broadcast(_material_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

}
