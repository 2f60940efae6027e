package hzkj.hzkj_data_library.ui.preview

import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel

/** Shows the images and videos of extra _ARRAY_NAME (a list of PreImageVideoListModel), from page _POSITION_NAME. */
class PreImageVideoViewActivity : PreViewPagerActivity() {

    companion object {
        const val _ARRAY_NAME = "_pre_image_video_array"
        const val _POSITION_NAME = "_pre_image_video_position"
    }

    @Suppress("DEPRECATION")
    override fun _pages(): List<PreImageVideoListModel> =
            (intent.getSerializableExtra(_ARRAY_NAME) as? List<*>)?.filterIsInstance<PreImageVideoListModel>() ?: listOf()

    override fun _position(): Int = intent.getIntExtra(_POSITION_NAME, 0)
}
