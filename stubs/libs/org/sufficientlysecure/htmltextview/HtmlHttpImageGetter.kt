// Stand-in for html-textview's HtmlHttpImageGetter (org.sufficientlysecure.htmltextview), which no
// registry here serves: loads each <img> of the HTML through Glide (served), fitted to the text's width,
// and lays the text out again when it arrives.
package org.sufficientlysecure.htmltextview

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class HtmlHttpImageGetter(private val _text_view: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val holder = _ImageHolder()
        Glide.with(_text_view).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val room = _text_view.width - _text_view.paddingLeft - _text_view.paddingRight
                val width = resource.intrinsicWidth.coerceAtLeast(1)
                val scale = if (room in 1 until width) room.toFloat() / width else 1f
                holder._set(resource, (width * scale).toInt(), (resource.intrinsicHeight * scale).toInt())
                _text_view.text = _text_view.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        return holder
    }

    /** Stands in the text for an image until it is loaded. */
    private class _ImageHolder : Drawable() {
        private var _image: Drawable? = null

        fun _set(image: Drawable, width: Int, height: Int) {
            image.setBounds(0, 0, width, height)
            setBounds(0, 0, width, height)
            _image = image
            invalidateSelf()
        }

        override fun draw(canvas: Canvas) {
            _image?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
            _image?.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            _image?.colorFilter = colorFilter
        }

        @Suppress("OVERRIDE_DEPRECATION")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
