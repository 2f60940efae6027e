/*
 * A title-less dialog of three buttons whose clicks are forwarded to a PickImageDialogInterface.
 */
package hzkj.hzkj_data_library.ui.pick

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import com.melsatia.org.R

/** Asks whether to pick videos (_camera_click) or photos (_photo_click). */
class PickImageDialog(private val _activity: Activity) : Dialog(_activity) {

    /**
     * Each click only calls the listener, so dismissing the dialog is up to the listener.
     */
    interface PickImageDialogInterface {
        fun _camera_click()
        fun _photo_click()
        fun _cancel_click()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must come before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(View.inflate(_activity, R.layout.hz_pick_image_dialog, null))
    }

    /** Call after show(), when the views exist. */
    fun _set_type_all(_listener: PickImageDialogInterface): PickImageDialog {
        // Each call replaces the buttons' previous listeners, so the last listener set wins.
        findViewById<View>(R.id._pick_image_camera).setOnClickListener { _listener._camera_click() }
        findViewById<View>(R.id._pick_image_photo).setOnClickListener { _listener._photo_click() }
        findViewById<View>(R.id._pick_image_cancel).setOnClickListener { _listener._cancel_click() }
        return this
    }
}
