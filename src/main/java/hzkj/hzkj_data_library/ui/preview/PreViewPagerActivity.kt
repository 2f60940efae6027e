/*
 * Holds the pager screen that the preview activities share. Subclasses supply the pages and the
 * starting index, and onCreate builds a ViewPager that inflates pages on demand, plus a counter
 * kept in step with the selected page. Image pages hide the play mark and close the screen when
 * tapped. Video pages start VideoPlayActivity with the page's path.
 */
package hzkj.hzkj_data_library.ui.preview

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.melsatia.org.R
import hzkj.hzkj_data_library.data.entity.preview.PreImageVideoListModel
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity
import org.jetbrains.anko.startActivity

/**
 * The preview screens: [_pages] one a page with "n/total", opening at [_position]; tapping an
 * image closes the screen, tapping a video plays it.
 */
abstract class PreViewPagerActivity : AppCompatActivity() {

    abstract fun _pages(): List<PreImageVideoListModel>

    abstract fun _position(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hz_pre_image_layout)
        // _pages() runs once per creation, and every page is read from this list.
        val _list = _pages()
        val _pager: ViewPager = findViewById(R.id._pre_image_pager)
        val _index: TextView = findViewById(R.id._pre_image_index)
        _pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = _list.size

            // instantiateItem returns the page view itself, so a view matches its key only when
            // they are the same object.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val _model = _list[position]
                val _page = View.inflate(container.context, R.layout.hz_pre_image_video_item, null)
                val _image: ImageView = _page.findViewById(R.id._pre_image_video_pic)
                Glide.with(_image).load(_model._path).into(_image)
                if (_model._image) {
                    _page.findViewById<View>(R.id._pre_image_video_play).visibility = View.GONE
                    _page.setOnClickListener { finish() }
                } else {
                    _page.setOnClickListener { startActivity<VideoPlayActivity>("_video_path" to _model._path) }
                }
                // The pager shows only the pages the adapter adds to the container itself.
                // destroyItem takes them out again when they leave the pager's kept range.
                container.addView(_page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return _page
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        // The counter is 1-based: page index 2 of 5 shows "3/5".
        _pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                _index.text = "${position + 1}/${_list.size}"
            }
        })
        _pager.currentItem = _position()
        // The counter gets its first text here, so it shows even if selecting the start page fires
        // no onPageSelected.
        _index.text = "${_position() + 1}/${_list.size}"
    }
}
