package hzkj.hzkj_data_library.data.entity.menu

/**
 * The fields live in the Java base so callers can read them both as nullable and as non-null
 * (platform types); the Kotlin constructor keeps the default and the named arguments.
 */
class MenuListModel(_menu_id: String?, _menu_name: String?, _menu_remark: String? = null) : MenuListBaseModel() {

    init {
        this._menu_id = _menu_id
        this._menu_name = _menu_name
        this._menu_remark = _menu_remark
    }
}
