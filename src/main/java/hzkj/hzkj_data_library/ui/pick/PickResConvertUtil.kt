package hzkj.hzkj_data_library.ui.pick

import com.luck.picture.lib.entity.LocalMedia
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel

/** Turns the picker's results into what the upload and the pick grid take. */
object PickResConvertUtil {

    /** The pick grid holds at most this many unless a screen says otherwise. */
    private const val _MAX_PICK = 9

    /** The paths of the media that are on the phone (those already on the server are left out). */
    @JvmStatic
    fun _get_local_media_to_path(_list: List<LocalMedia>): ArrayList<String> =
            ArrayList(_list.mapNotNull { _local_path(it) })

    /** The media on the phone as files to upload, each waiting. */
    @JvmStatic
    fun _get_local_media_to_select_model(_list: List<LocalMedia>): ArrayList<SelectFileModel> {
        val _models = ArrayList<SelectFileModel>()
        _list.forEachIndexed { _index, _media ->
            val _path = _local_path(_media) ?: return@forEachIndexed
            val _model = SelectFileModel()
            _model._file_id = _index
            _model._file_path = _path
            _model._file_name = _media.fileName ?: java.io.File(_path).name
            _model._picture_type = _media.mimeType
            _model.duration = _media.duration
            _model.progress_name = "等待上传"
            _models.add(_model)
        }
        return _models
    }

    /** The pick grid's tiles for [_list], with the add tile while fewer than 9 are picked. */
    @JvmStatic
    fun _get_local_media_to_select_file_model(_list: List<LocalMedia>): ArrayList<PickFileModel> =
            _get_local_media_to_select_file_model_cnt(_list, _MAX_PICK)

    /** The same, for a grid of at most [_max]. */
    @JvmStatic
    fun _get_local_media_to_select_file_model_cnt(_list: List<LocalMedia>, _max: Int): ArrayList<PickFileModel> {
        val _models = ArrayList<PickFileModel>()
        _list.take(_max).forEach {
            _models.add(PickFileModel(_local_path(it) ?: it.path, it.mimeType?.startsWith("video") == true))
        }
        if (_list.size < _max) _models.add(PickFileModel(null, false, true, _max - _list.size))
        return _models
    }

    private fun _local_path(_media: LocalMedia): String? {
        val _path = listOf(if (_media.isCompressed) _media.compressPath else null, _media.realPath, _media.path)
                .firstOrNull { !it.isNullOrEmpty() }
        return if (_path == null || _path.startsWith("http")) null else _path
    }
}
