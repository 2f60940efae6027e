package com.melsatia.kotlin.util.preview

import com.melsatia.kotlin.web.WebHostActivity

/** Shows the file at the extra [_FILE_PATH] (its address) in a web page. */
open class PreviewFileWebActivity : WebHostActivity("文件预览", "") {

    companion object {
        /** The address the web screen loads in place of a page of its own. */
        const val _FILE_PATH = "_web_url"
    }
}
