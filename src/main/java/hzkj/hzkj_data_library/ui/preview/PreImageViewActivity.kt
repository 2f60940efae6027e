package hzkj.hzkj_data_library.ui.preview

import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel

/** Shows the images at the addresses of extra _ARRAY_NAME (a string array), from page _POSITION_NAME. */
class PreImageViewActivity : PreViewPagerActivity() {

    companion object {
        const val _ARRAY_NAME = "_pre_image_array"
        const val _POSITION_NAME = "_pre_image_position"
    }

    @Suppress("DEPRECATION")
    override fun _pages(): List<PreImageVideoListModel> = (intent.getSerializableExtra(_ARRAY_NAME) as? Array<*>)?.map {
        PreImageVideoListModel().apply {
            _path = it?.toString()
            _image = true
        }
    } ?: listOf()

    override fun _position(): Int = intent.getIntExtra(_POSITION_NAME, 0)
}
