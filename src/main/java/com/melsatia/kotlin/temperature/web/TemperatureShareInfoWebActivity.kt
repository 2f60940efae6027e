/*
 * Hosts temperature/shareInfoView with an HzkjJSMethod, and offers a dialog to share or save the
 * picture file at _path. Both share items send the same intent through the system chooser.
 */
package com.melsatia.kotlin.temperature.web

import android.content.Intent
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.melsatia.kotlin.util.dialog.ShareSaveDialog
import com.melsatia.kotlin.web.WebHostActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

import hzkj.hzkj_data_library.base.global._hzkj_toast

import java.io.File

class TemperatureShareInfoWebActivity : WebHostActivity("体温分享", "temperature/shareInfoView") {

    override fun _get_js_method() = HzkjJSMethod(this)

    /**
     * The share picture the page made (fetched from `_url` into `_path`): sent to another app
     * (WeChat or a friend) through the system's share sheet, or saved to the album.
     */
    fun _share_dialog(_url: String?, _path: String) {
        val _dialog = ShareSaveDialog.Builder(this).create()
        _dialog.setOnItemClickListener(object : ShareSaveDialog.OnItemClickListener {
            override fun _share_wx_click() = _share(_url, _path)

            override fun _share_wx_friend_click() = _share(_url, _path)

            override fun _share_save_click() {
                // insertImage returns null when the picture can't be stored, which gives the
                // failure toast. The file name becomes the title and _url the description.
                val _saved = MediaStore.Images.Media.insertImage(contentResolver, _path, File(_path).name, _url)
                _hzkj_toast(this@TemperatureShareInfoWebActivity, if (_saved != null) "图片已保存到相册" else "图片保存失败")
                // Only saving closes the dialog; the share items leave it open.
                _dialog.dismiss()
            }
        })
        _dialog.show()
    }

    private fun _share(_url: String?, _path: String) {
        val _intent = Intent(Intent.ACTION_SEND)
        _intent.type = "image/*"
        // _url travels as text beside the picture.
        _intent.putExtra(Intent.EXTRA_TEXT, _url)
        // The FileProvider authority must cover the folder of _path, or getUriForFile throws. The
        // read grant lets the receiving app open the URI.
        _intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.melsatia.org.fileprovider", File(_path)))
        _intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(_intent, "分享"))
    }
}
