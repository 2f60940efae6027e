package com.melsatia.kotlin.util.preview

import android.os.Bundle
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.util.web.WebDownLoadListener
import com.melsatia.kotlin.util.web.WebFileClient
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.R

/** Shows the file at the extra [_FILE_PATH] (its address) in a web page. */
open class PreviewFileWebActivity : BaseActivity() {

    companion object {
        const val _FILE_PATH = "_file_path"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_preview_file_web_layout_kt)
        findViewById<TextView>(R.id._action_title).text = "文件预览"
        val _web_fragment = supportFragmentManager.findFragmentById(R.id._preview_file_web_fragment) as WebFragment
        _web_fragment.set_web_url(intent.getStringExtra(_FILE_PATH) ?: "", null, true,
                WebFileClient(this, _web_fragment), WebDownLoadListener(this, _web_fragment))
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = arrayOf()
}
