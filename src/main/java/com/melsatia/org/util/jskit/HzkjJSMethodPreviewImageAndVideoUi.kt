/*
 * On the UI thread, turns a JSON attachment list into a mixed image and video preview and opens
 * PreImageVideoViewActivity at the given index. It first takes the first set evaluation page as
 * context. It then parses the JSON into AttachListModel items and maps each to a
 * PreImageVideoListModel flagged as image or not. If no page is set, the list is still parsed but
 * no screen opens.
 */
package com.melsatia.org.util.jskit

import android.app.Activity
import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipInfoModel
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.ui.preview.PreImageVideoViewActivity
import org.jetbrains.anko.startActivity
import org.json.JSONArray

/**
 * Receives the HzkjJSMethod on the UI thread and reads _attach_file_list and _index from its
 * parent.
 */
internal class HzkjJSMethodPreviewImageAndVideoUi(private val parent: HzkjJSMethodPreviewImageAndVideoAsync): (HzkjJSMethod) -> Unit{
    /**
     * JSONArray, getJSONObject and getString throw JSONException when the text is not an array of
     * objects or an item lacks "attach_type" or "file_path". So bad input stops the call before
     * any screen opens.
     */
    override fun invoke(p1: HzkjJSMethod) {
        //  处理UI逻辑
        var _temp_activity: Activity? = null
        //  获取当前上下文
        when {
            // The first non-null page in this order becomes the context; the add page takes
            // priority over edit, detail and infant pages.
            parent.method._daily_eval_add_eva_web_activity != null -> _temp_activity = parent.method._daily_eval_add_eva_web_activity as Activity?

            parent.method._daily_eval_edit_eva_web_activity != null -> _temp_activity = parent.method._daily_eval_edit_eva_web_activity as Activity?

            parent.method._daily_eval_detail_web_activity != null -> _temp_activity = parent.method._daily_eval_detail_web_activity as Activity?

            parent.method._eval_infant_web_activity != null -> _temp_activity = parent.method._eval_infant_web_activity as Activity?

            parent.method._eval_infant_web_activity != null -> _temp_activity = parent.method._eval_infant_web_activity as Activity?
        }

        //  处理参数
        val _temp_json = JSONArray(parent._attach_file_list)

        // Intermediate list of parsed attachments, kept in the same order as the JSON array.
        var _attach_file_list_model = mutableListOf<ChipInfoModel.MsgModel.ObjModel.AttachListModel>()
        //  附件实体
        for (m in 0 until _temp_json.length()){
            //  获取元素
            val _temp_item = _temp_json.getJSONObject(m)
            //  获取实体
            val _temp_model = ChipInfoModel.MsgModel.ObjModel.AttachListModel()
            //  设置参数
            _temp_model.attach_type = _temp_item.getString("attach_type")
            // Only these two keys are read from each item; any other fields in the JSON object are
            // ignored.
            _temp_model.file_path = _temp_item.getString("file_path")
            //  添加实体
            _attach_file_list_model.add(_temp_model)
        }

        //  格式化图片与视频
        val _data = mutableListOf<PreImageVideoListModel>()

        // Items whose type is null are skipped, and _index is passed on unchanged, so it refers to
        // positions in the kept list.
        for (v in 0 until _attach_file_list_model.size){
            //  获取实体
            val _temp_model = PreImageVideoListModel()
            //  设置参数信息
            if (_attach_file_list_model[v]?.attach_type != null) {
                // The viewer receives the file path as given, with no check or rewrite.
                _temp_model._path = _attach_file_list_model[v]?.file_path
                // Flags an item as an image when the word "image" appears anywhere in its type.
                // For example, "image/png" gives true and "video/mp4" gives false, so the item is
                // treated as video.
                _temp_model._image = Regex("image").containsMatchIn(_attach_file_list_model[v]?.attach_type ?: "")
                //  添加实体
                _data.add(_temp_model)
            }
        }
        //  跳转
        _temp_activity?.startActivity<PreImageVideoViewActivity>(
                PreImageVideoViewActivity._ARRAY_NAME to _data,
                PreImageVideoViewActivity._POSITION_NAME to parent._index
        )
    }
}
