package hzkj.hzkj_data_library.ui.pick

/**
 * One tile of a PickImageAdpater grid: a picked photo or video at [_path], or (with [_add]) the
 * tile that picks [_left] more.
 */
class PickFileModel(val _path: String?, val _video: Boolean, val _add: Boolean = false, val _left: Int = 0)
