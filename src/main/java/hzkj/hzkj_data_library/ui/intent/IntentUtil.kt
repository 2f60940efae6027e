/*
 * Builds GET_CONTENT intents for openable files of one kind (audio, PDF or Office documents).
 * Callers start them and match the result by the code constants.
 */
package hzkj.hzkj_data_library.ui.intent

import android.content.Intent

/** The system file choosers for the attachment kinds; their results come back under the codes below. */
class IntentUtil {

    companion object {
        const val MUSIC_CODE = 2001
        const val PDF_CODE = 2002
        const val OFFICE_CODE = 2003
    }

    fun _go_music(): Intent = _choose("audio/*", null)

    fun _go_pdf(): Intent = _choose("application/pdf", null)

    /**
     * Office files span several MIME types, so the type is left open and EXTRA_MIME_TYPES narrows
     * the choice to the Word, Excel and PowerPoint types listed.
     */
    fun _go_office(): Intent = _choose("*/*", arrayOf(
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"))

    private fun _choose(_type: String, _types: Array<String>?): Intent {
        val _intent = Intent(Intent.ACTION_GET_CONTENT)
        _intent.addCategory(Intent.CATEGORY_OPENABLE)
        _intent.type = _type
        // A null list leaves the single type as the only filter.
        if (_types != null) _intent.putExtra(Intent.EXTRA_MIME_TYPES, _types)
        return _intent
    }
}
