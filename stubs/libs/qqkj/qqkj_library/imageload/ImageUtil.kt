// Stand-in for qqkj_library's ImageUtil (qqkj.qqkj_library.imageload), a library no registry here
// serves: only the members this app calls, loading through Glide (served).
package qqkj.qqkj_library.imageload

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import java.io.File

class ImageUtil private constructor() {

    companion object {
        private val _ins = ImageUtil()

        @JvmStatic
        fun getIns(): ImageUtil = _ins
    }

    /** Loads [_url] as it is; [_placeholder] (a drawable id, 0 for none) shows while loading and on error. */
    fun _load_http_image_none(_url: String?, _view: ImageView?, _placeholder: Int = 0) {
        _view ?: return
        _with_placeholder(Glide.with(_view).load(_url), _placeholder).into(_view)
    }

    /** Loads [_url] cropped to a circle. */
    fun _load_http_image_circle(_url: String?, _view: ImageView?, _placeholder: Int = 0) {
        _view ?: return
        _with_placeholder(Glide.with(_view).load(_url), _placeholder)
                .apply(RequestOptions.circleCropTransform())
                .into(_view)
    }

    /** Loads a file on the device. */
    fun _load_sdcard_image_none(_path: String?, _view: ImageView?) {
        _view ?: return
        Glide.with(_view).load(_path?.let { File(it) }).into(_view)
    }

    private fun <T> _with_placeholder(_request: RequestBuilder<T>, _placeholder: Int): RequestBuilder<T> =
            if (_placeholder == 0) _request else _request.placeholder(_placeholder).error(_placeholder)
}
