package com.melsatia.kotlin.main.server

import android.app.Activity
import android.view.View
import com.melsatia.kotlin.main.util.MenuUtil
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainMenuListModel

/** Opens the service menu's entry through MenuUtil, as the other menu grids do. */
class MenuClickListener(private val _model: MainMenuListModel.MsgModel.ObjModel) : View.OnClickListener {

    override fun onClick(_view: View) {
        val _activity = _view.context as? Activity ?: return
        MenuUtil()._menu_go(_activity, _model.func_code, _model.func_name, _model.id, _model.type ?: "0", _model.func_sec)
    }
}
