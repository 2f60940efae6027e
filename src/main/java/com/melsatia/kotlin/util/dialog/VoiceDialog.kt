/*
 * Shows a voice-input dialog with a text line and a wave view, held as one shared instance in the
 * companion. `_get_instace` reuses the passed dialog or builds a new one, then shows it.
 * `_set_param` must follow: it binds the views and wraps the wave view, because `_set_txt` and
 * `_set_volumn` do nothing while those fields are null.
 */
package com.melsatia.kotlin.util.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.huawei.hms.mlplugin.asr.a
import com.huawei.hms.mlplugin.asr.view.VoiceWaveView
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_log

class VoiceDialog(context: Context, theme: Int = R.style.dialog_untran) :
        RelativeDialogMaxBuilder(context, theme) {

    init {
        init(context!!)
    }

    companion object {
        internal var _instance: VoiceDialog? = null

        /*获取当前实例*/
        fun _get_instace(_context: Context, _param_dialog: VoiceDialog?): VoiceDialog {

            // Passing null always builds a new dialog, which replaces the shared one.
            _instance = _param_dialog
            if (_instance == null) {
                tmpContext = _context
                layoutId = R.layout.dialog_voice_layout
                _instance = VoiceDialog(_context, R.style.dialog_untran)
            }
            _instance?.show()
            return _instance!!
        }
    }

    var _txt: TextView? = null

    var _wave: VoiceWaveView?=null
    var _wave_a:a?=null

    fun _set_param(): VoiceDialog {


        _txt = mDialogView.findViewById(R.id.details) as TextView
        _wave=mDialogView.findViewById(R.id.waveLineView) as VoiceWaveView
        _wave_a= a(_wave!!)

        _hzkj_log("asrengine:onEnergy2")
        _wave?.d()
        return this
    }

    fun _set_txt(_param: String?){
        _txt?.let {
            it.setText(_param)
        }
    }

    /**
     * Passes energy, data and bundle unchanged to the wrapper built in `_set_param`; before that,
     * calls are dropped.
     */
    fun _set_volumn(data: ByteArray, energy: Float, bundle: Bundle){
        _wave_a?.let {
            it.a(energy, data, bundle)
        }

    }

    /*按钮回调*/
    interface DialogButtonClick {
        /*取消*/
        fun _click_cancel(_view: View)
    }
}
