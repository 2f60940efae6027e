// Stand-in for html-textview's HtmlTextView (org.sufficientlysecure.htmltextview), which no registry
// here serves: only the member this app calls. The HTML is rendered by the platform's Html parser.
package org.sufficientlysecure.htmltextview

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

open class HtmlTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    fun setHtml(html: String, imageGetter: Html.ImageGetter?) {
        text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null)
    }
}
