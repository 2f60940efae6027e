/*
 * Edits an existing garden-stand entry. The screen is prefilled from intent extras and lets the
 * user change the title, remark, term, publicity place and pictures before saving. Picker screens
 * return their choices through named broadcasts, which are registered in onCreate and unregistered
 * once in finish or onDestroy. Saving is a callback chain: _update_garden_stand_info validates,
 * new local files go to _upload_file, the upload result goes to _insert_file, and the inserted
 * records plus the kept _ids_list entries are posted by the two-argument
 * _update_garden_stand_info. The outcome of that post arrives in _get_base_result, and the save
 * button's clickable state guards against a second save while the chain runs.
 */
package com.melsatia.kotlin.gardenstand.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.gardenstand.term.GardenStandTermListActivity
import com.melsatia.kotlin.gardenstand.type.GardenStandTypeAnnouncementListActivity
import com.melsatia.org.R
import com.luck.picture.lib.entity.LocalMedia
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_result
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_type_list
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTypeListInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.pick.PickImageAdpater
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil
import java.io.Serializable
import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject
import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * The activity implements the presenter callback interfaces itself and passes this to each
 * presenter it creates, so their results come back to the overridden _get_ methods below.
 */
class GardenStandUpdateActivity : BaseActivity(), ViewGardenStandTermListInterface,
        ViewGardenStandTypeListInterface, ViewBaseResultInterface,
        ViewBaseUploadInterface, View.OnClickListener {

    //标题
    private val _activity_title = "修改园情"
    //图片
    private var _pic_list: ArrayList<LocalMedia> = ArrayList()
    //图片id列表
    private var _ids_list: ArrayList<GardenStandInfoModel.MsgModel.ObjModel.PicListModel> = ArrayList()
    //园情id
    private var _garden_stand_id = ""
    //园情结果类型ID
    private var _garden_stand_ct_id = 0
    //公示地点ID
    private var _garden_stand_sector_id = ""
    //公示地点名称
    private var _garden_stand_sector_name = ""
    //图片适配器
    private var _pick_image_adapter: PickImageAdpater? = null
    private val _upload_upload_index = 0
    private val _upload_temp_index = 1
    //标记是否销毁了_br
    private var _br_tag = true
    //公示类型
    private var _type_announcement_model: GardenStandTypeListModel.MsgModel.ObjModel? = null
    //自动补缺选择模型
    private var _term_model: GardenStandTermListModel.MsgModel.ObjModel? = null
    //公示类型
    private val _BR_TYPE_ANNOUNCEMENT_NAME = "_gardenstand_add_br_type_announcement"
    //自动补缺
    private val _BR_TERM_NAME = "_gardenstand_add_br_term"

    private val _BR_TYPE_GROUP_NAME = "_gardenstand_add_br_type_group"
    //删除留下的空位->返回索引值
    private val _br = object : BroadcastReceiver() {
        // Position i of _ids_list is treated as the server record for position i of _pic_list.
        // Pictures added in onActivityResult are appended, so they always sit after every id
        // entry.
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val index = it.getIntExtra("position", -1)
                // A broadcast without a position is ignored.
                if (index == -1) {
                    return
                }
                _pic_list.removeAt(index)
                // Only positions that still have an id entry remove one. For example, with 3 ids
                // and 5 pictures, deleting position 4 removes only a newly picked file, while
                // deleting position 1 removes both the picture and its id and shifts both lists
                // down together.
                if (_ids_list.size >= (index + 1)) {
                    _ids_list.removeAt(index)
                }
                // The grid is rebuilt from the shortened list, so positions sent in later delete
                // broadcasts match the list again.
                _update_pic_list()
            }
        }
    }
    //自动补缺
    private val _garden_stand_term_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // as? yields null for a missing or mismatched extra. In that case the previous
            // selection is replaced by null and the label keeps its old text.
            _term_model = intent?.getSerializableExtra("_gardenstand_term_model")
                    as? GardenStandTermListModel.MsgModel.ObjModel
            if (_term_model != null) {
                findViewById<TextView>(R.id._garden_stand_add_term_name).text = _term_model?.other_name.toString()
            }
        }
    }
    // 公示地点ID
    private val _garden_stand_type_announcement_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _type_announcement_model = intent?.getSerializableExtra("_gardenstand_type_announcement_model")
                    as? GardenStandTypeListModel.MsgModel.ObjModel
            if (_type_announcement_model != null) {
                // Picking a place also clears the group label shown beside it.
                findViewById<TextView>(R.id._garden_stand_add_type_group_name).text = ""
                findViewById<TextView>(R.id._garden_stand_add_type_announcement_name).text = _type_announcement_model?.name.toString()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // _init_bundle must run before _init_view, because the view fills the place label and the
        // picture grid from the fields that _init_bundle sets.
        _init_bundle()
        _init_view()
        // All three receivers registered here are released together in finish or onDestroy,
        // whichever runs first while _br_tag is still true.
        BroadCastUtil.getIns(this)._get_broadcast("_delete_pick_list", _br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TERM_NAME, _garden_stand_term_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_ANNOUNCEMENT_NAME, _garden_stand_type_announcement_br)
        // Both list requests answer asynchronously into _get_gardenstand_term_list and
        // _get_gardenstand_type_list. Those callbacks may preselect a default term and turn the
        // stored place id into a selected model.
        _presenter_garden_stand_term_list(this)._get_gardenstand_term_list()
        _presenter_garden_stand_type_list(this)._get_gardenstand_type_announcement_list()
    }

    //--------------init start------------------
    private fun _init_view() {

        _init_action(R.layout.activity_gardenstand_add_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // Four columns with spacing 10; the adapter itself is attached by _update_pic_list.
        findViewById<RecyclerView>(R.id._garden_stand_add_pic).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id._garden_stand_add_pic).addItemDecoration(GridSpacingItemDecoration(4, 10, false))

        findViewById<EditText>(R.id._garden_stand_add_title).setText(intent.getStringExtra("_garden_stand_title"))
        findViewById<EditText>(R.id._garden_stand_add_content).setText(intent.getStringExtra("_garden_stand_remark"))
        findViewById<TextView>(R.id._garden_stand_add_type_announcement_name).text = _garden_stand_sector_name
        _update_pic_list()
    }

    private fun _init_bundle() {

        // Every extra falls back to an empty value, so missing extras give an empty picture list,
        // no ids, empty strings and ct_id 0.
        _pic_list = intent?.getParcelableArrayListExtra("_pic_list") ?: ArrayList()
        _ids_list = intent?.getSerializableExtra("_pic_id_list")
                as? ArrayList<GardenStandInfoModel.MsgModel.ObjModel.PicListModel> ?: ArrayList()
        _garden_stand_id = intent?.getStringExtra("_garden_stand_id") ?: ""
        _garden_stand_ct_id = intent?.getIntExtra("_garden_stand_ct_id", 0) ?: 0
        _garden_stand_sector_id = intent?.getStringExtra("_garden_stand_sector_id") ?: ""
        _garden_stand_sector_name = intent?.getStringExtra("_garden_stand_sector_name") ?: ""
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            // The action bar's right button starts the save flow.
            R.id._action_right_text_btn -> _update_garden_stand_info()
            // If a term is already chosen, it is passed along as a Serializable extra. Either way,
            // the picker is given _BR_TERM_NAME as the broadcast name to answer on.
            R.id._garden_stand_add_term_rel -> if (_term_model != null) {
                startActivity<GardenStandTermListActivity>("_GET_GARDENSTAND_TERM" to _BR_TERM_NAME,
                        "_gardenstand_term_model" to _term_model as Serializable)
            } else {
                startActivity<GardenStandTermListActivity>("_GET_GARDENSTAND_TERM" to _BR_TERM_NAME)
            }
            R.id._garden_stand_add_type_group_rel -> {
            }
            // Same pattern as the term picker; the choice comes back through
            // _BR_TYPE_ANNOUNCEMENT_NAME to _garden_stand_type_announcement_br.
            R.id._garden_stand_add_type_announcement_rel -> if (_type_announcement_model != null) {
                startActivity<GardenStandTypeAnnouncementListActivity>(
                        "_GET_GARDENSTAND_TYPE_ANNOUNCEMENT" to _BR_TYPE_ANNOUNCEMENT_NAME,
                        "_gardenstand_type_announcement_model" to (_type_announcement_model) as Serializable)
            } else {
                startActivity<GardenStandTypeAnnouncementListActivity>("_GET_GARDENSTAND_TYPE_ANNOUNCEMENT" to _BR_TYPE_ANNOUNCEMENT_NAME)
            }

        }
    }
    //--------------init end------------------

    //--------------view start------------------
    override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // Scans the whole list for is_default == "Y". Each match overwrites _term_model with a
        // fresh model that carries only the id, so with several defaults the last one wins, and
        // the label shows its other_name.
        if (_result && _model.size > 0) {
            _model.size.let {
                for (i in 0 until it) {
                    if (_model[i].is_default == "Y") {
                        _term_model = GardenStandTermListModel.MsgModel.ObjModel()
                        _term_model?.id = _model[i].id
                        findViewById<TextView>(R.id._garden_stand_add_term_name).text = _model[i].other_name
                    }
                }
            }
        }
    }

    /**
     * 园情公示范围回调
     */
    override fun _get_gardenstand_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // A failed request is ignored silently, and the label keeps the sector name from the
        // intent.
        if (!_result) {
            return
        }
        // Only these three endpoints are handled as place lists; any other interface name falls
        // through with no effect.
        when (_interface_name) {
            "/api/campusNotice/selectComplexSectorDefListAjax",
            "/api/pub/selectSectorDefListAjax",
            "/api/campusNoticeIcd/selectSectorDefListAjax" ->
                _model.size.let {
                    for (i in 0 until it) {
                        // Compares against the sector id extra and stops at the first match. The
                        // original place then becomes the selected model, as if the user had
                        // picked it.
                        if (_model[i].id == intent.getStringExtra("_garden_stand_sector_id")) {
                            _type_announcement_model = _model[i]
                            findViewById<TextView>(R.id._garden_stand_add_type_group_name).text = ""
                            findViewById<TextView>(R.id._garden_stand_add_type_announcement_name)
                                    .setText(_type_announcement_model?.name.toString())
                            return
                        }
                    }
                }
        }
    }

    /**
     * 修改园情
     */
    private fun _update_garden_stand_info() {
        // The button's clickable flag serves as an in-flight guard. It is cleared here and set
        // back on every validation failure and every failed callback; a successful save finishes
        // the activity instead.
        if (!findViewById<Button>(R.id._garden_stand_add_btn).isClickable) {
            return
        }
        findViewById<Button>(R.id._garden_stand_add_btn).isClickable = false
        if (findViewById<EditText>(R.id._garden_stand_add_title).text.isEmpty()) {
            _hzkj_toast_error(this, "园情标题不能为空")
            findViewById<Button>(R.id._garden_stand_add_btn).isClickable = true
            return
        }
        // A place counts as chosen when either the picker set a model or the entry arrived with a
        // non-empty sector id.
        if (_type_announcement_model == null && _garden_stand_sector_id == "") {
            _hzkj_toast_error(this, "请选择一个公示地点")
            findViewById<Button>(R.id._garden_stand_add_btn).isClickable = true
            return
        }
        if (_pic_list.size == 0) {
            _hzkj_toast_error(this, "请至少选择一张图片或视频")
            findViewById<Button>(R.id._garden_stand_add_btn).isClickable = true
            return
        }

        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._garden_stand_add_content))
        findViewById<Button>(R.id._garden_stand_add_btn).text = "正在处理中,请稍后..."
        // When the path list built from _pic_list is empty, nothing is uploaded and the entry is
        // saved with the existing ids only. Otherwise the upload, insert and save chain starts.
        if (_pic_list.size > 0 && PickResConvertUtil._get_local_media_to_path(_pic_list).size == 0) {
            _update_garden_stand_info(null, false)
        } else {
            _presenter_upload(this)
                    ._upload_file(PickResConvertUtil._get_local_media_to_path(_pic_list))
        }
    }

    /**
     * Last step of the chain. On success it sends the two named broadcasts and closes; on failure
     * it restores the button so the user can retry.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            _hzkj_toast(this, "园情修改成功")
            sendBroadcast(Intent("_hz_garden_stand_info"))
            sendBroadcast(Intent("_hz_garden_stand_list"))
            finish()
        } else {
            findViewById<Button>(R.id._garden_stand_add_btn).isClickable = true
            findViewById<Button>(R.id._garden_stand_add_btn).text = "保存"
            _hzkj_toast_error(this, "园情修改失败")
        }
    }

    /**
     * Second step: the inserted file records arrive here and are merged into the save request with
     * _new_pic set to true.
     */
    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
        if (_result) {
            _update_garden_stand_info(_file_model, true)
        } else {
            findViewById<Button>(R.id._garden_stand_add_btn).isClickable = true
            findViewById<Button>(R.id._garden_stand_add_btn).text = "保存"
            _hzkj_toast_error(this, "文件插入失败")
        }
    }

    private fun _update_garden_stand_info(_file_model: InsertFileModel?, _new_pic: Boolean) {

        // Existing attachments are listed first, in _ids_list order, and newly inserted files
        // follow them.
        var _pic_arr: ArrayList<Map<String, Any?>> = ArrayList()

        for (i in 0 until _ids_list.size) {
            _pic_arr.add(mapOf(
                    "attach_id" to _ids_list[i].attach_id,
                    "url" to _ids_list[i].file_url,
                    "name" to _ids_list[i].attach_name))
        }

        if (_new_pic) {
            // A null model or obj list adds nothing. Missing fields default to id 0 and empty
            // strings, and the id is parsed with toInt.
            _file_model?.msg?.obj?.size?.let {
                for (i in 0 until it) {
                    _pic_arr.add(mapOf(
                            "attach_id" to (_file_model?.msg?.obj?.get(i)?.id?.toInt() ?: 0),
                            "url" to (_file_model?.msg?.obj?.get(i)?.file_path ?: ""),
                            "title" to (_file_model?.msg?.obj?.get(i)?.name ?: "")))
                }
            }
        }

        val jsonArray = JSONArray(_pic_arr)
        // A model chosen in the picker overrides the original sector id, while old_sector_id
        // always carries the original. When the place changes, the request therefore holds both
        // the new and the old place.
        var sector_id: String? = _garden_stand_sector_id
        if (_type_announcement_model != null) {
            sector_id = _type_announcement_model?.id
        }

        // The entry fields and the attachment array are sent as two separate JSON strings. status,
        // zone_id and frag_type are fixed values, and ct_id is passed through from the intent as
        // text.
        _presenter_garden_stand_result(this)
                ._insert_garden_stand_info(JSONObject(mapOf(
                        "id" to _garden_stand_id,
                        "name" to findViewById<EditText>(R.id._garden_stand_add_title).text.toString(),
                        "sector_id" to sector_id.toString(),
                        "zone_id" to "0",
                        "old_sector_id" to _garden_stand_sector_id,
                        "remark" to findViewById<EditText>(R.id._garden_stand_add_content).text.toString(),
                        "status" to "v",
                        "ct_id" to _garden_stand_ct_id.toString(),
                        "frag_type" to "b_frag")
                ).toString(),
                        jsonArray.toString())
    }

    /**
     * Progress during the upload only changes the button label, which shows the percent and the
     * index as received.
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {
        findViewById<Button>(R.id._garden_stand_add_btn).text =
                "正在上传中...($_progress% / 第${_index}张)"
    }

    /**
     * First step result: the uploaded files go on to _insert_file, whose answer comes to
     * _get_base_insert_upload_result. On failure the button is restored.
     */
    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        if (_result) {
            _presenter_upload(this)
                    ._insert_file(_success_file_path)
        } else {
            findViewById<Button>(R.id._garden_stand_add_btn).isClickable = true
            findViewById<Button>(R.id._garden_stand_add_btn).text = "保存"
            _hzkj_toast_error(this, "文件上传失败")
        }
    }
    //--------------view end------------------


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 188: 图片/视频选择结果
        if (requestCode == 188) {
            // New picks are appended after the existing pictures, so they have no _ids_list entry
            // and are part of the list passed to the path conversion on save.
            val selectList = CameraUtil()._get_result(data)
            if (selectList.isNullOrEmpty()) {
                return
            }
            _pic_list.addAll(selectList)
            _update_pic_list()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A new adapter is built from the whole list on each call instead of updating the old one, so
     * every call redraws the full grid.
     */
    private fun _update_pic_list() {

        _pick_image_adapter = PickImageAdpater(this,
                PickResConvertUtil._get_local_media_to_select_file_model(_pic_list),
                R.layout.activity_pick_image_item, PickImageAdpater.get_pick_image_type_all())
        findViewById<RecyclerView>(R.id._garden_stand_add_pic).adapter = _pick_image_adapter
    }

    /**
     * finish unregisters first and clears _br_tag, so the later onDestroy skips a second
     * unregistration. onDestroy still releases the receivers if the activity is destroyed without
     * finish being called.
     */
    override fun finish() {
        KeyBoardUtil._close_key_board(this, findViewById<EditText>(R.id._garden_stand_add_title))
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_garden_stand_term_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_garden_stand_type_announcement_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_garden_stand_term_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_garden_stand_type_announcement_br)
        }
        super.onDestroy()
    }

    /**
     * This screen requests no runtime permissions, and _set_user_permission returns an empty array
     * to match.
     */
    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
