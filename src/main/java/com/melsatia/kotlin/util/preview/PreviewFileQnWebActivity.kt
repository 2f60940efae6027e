package com.melsatia.kotlin.util.preview

/** The file preview the read-tape pages open for an attachment ([_FILE_PATH]: its address). */
class PreviewFileQnWebActivity : PreviewFileWebActivity() {

    companion object {
        const val _FILE_PATH = PreviewFileWebActivity._FILE_PATH
    }
}
