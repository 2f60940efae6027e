/*
 * Hosts a two-page ViewPager, with open lessons at position 0 and the user's own courses at
 * position 1. A bottom tab layout and the action-bar title are kept in step with the current page.
 * Both fragments are created once in _init_view and served by position from _fragment_list. Tab
 * clicks set the title and the page directly. Swipes update the title in onPageSelected and the
 * bottom tabs once the scroll settles.
 */
package com.melsatia.kotlin.openlesson

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.openlesson.main.OpenLessonMainFragment
import com.melsatia.kotlin.openlesson.mine.OpenLessonMineFragment
import com.melsatia.kotlin.util.homepager.MainPageTransformer
import com.melsatia.kotlin.util.homepager.MainViewPaper
import com.melsatia.kotlin.util.openlessonpager.OpenLessonBottomLayout
import com.melsatia.org.R

class OpenLessonMainActivity : BaseActivity()
{
    private var _main_fragment : OpenLessonMainFragment? = null
    private var _mine_fragment : OpenLessonMineFragment? = null
    /**
     * Indexed by pager position: 0 is the open lessons page and 1 is my courses; the adapter, page
     * listener and tab listener all rely on this order.
     */
    private var _fragment_list : ArrayList<Fragment> = ArrayList()
    private var _br_tag : Boolean = true
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The layout must be set before _init_view, which looks up every view in it.
        this._init_action(R.layout.activity_open_lesson_layout_kt)
        this._init_view()
    }

    override fun _get_user_permission()
    {

    }

    override fun _set_user_permission(): Array<String>
    {
        return arrayOf()
    }

    private fun _init_view()
    {
        this.findViewById<TextView>(R.id._action_title).text = "公开课"
        this._main_fragment = OpenLessonMainFragment()
        this._mine_fragment = OpenLessonMineFragment()

        this._fragment_list.add(this._main_fragment ?: OpenLessonMainFragment())
        this._fragment_list.add(this._mine_fragment ?: OpenLessonMineFragment())

        // With only two pages, a limit of 2 keeps both fragments alive, so neither is torn down
        // and rebuilt when the user swipes.
        this.findViewById<MainViewPaper>(R.id._open_lesson_viewpager).offscreenPageLimit = 2
        this.findViewById<MainViewPaper>(R.id._open_lesson_viewpager).setPageTransformer(true ,
                MainPageTransformer())
        this.findViewById<MainViewPaper>(R.id._open_lesson_viewpager).adapter = OpenLessonFragmentAdapter(supportFragmentManager)
        this.findViewById<OpenLessonBottomLayout>(R.id._open_lesson_bottom_layout).setOnCallbackListener(OpenLessonCallBackListener())

        this.findViewById<MainViewPaper>(R.id._open_lesson_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener
        {
            override fun onPageScrollStateChanged(_state : Int)
            {
                // State 2 is ViewPager.SCROLL_STATE_SETTLING, so the bottom tabs are synced to the
                // current item as a swipe settles toward its final page.
                if (_state  == 2)
                {
                    this@OpenLessonMainActivity.findViewById<OpenLessonBottomLayout>(R.id._open_lesson_bottom_layout).setResidAndColor(
                            this@OpenLessonMainActivity.findViewById<MainViewPaper>(R.id._open_lesson_viewpager).currentItem)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
            {

            }

            override fun onPageSelected(_position: Int)
            {
                // The titles read "open lessons" for page 0 and "my courses" for page 1, matching
                // the texts set by the tab clicks.
                when(_position)
                {
                    0 -> {
                        this@OpenLessonMainActivity.findViewById<TextView>(R.id._action_title).text = "公开课"
                    }
                    1 -> {
                        this@OpenLessonMainActivity.findViewById<TextView>(R.id._action_title).text = "我的课程"
                    }
                }
            }
        })
    }

    inner class OpenLessonFragmentAdapter(_fragment_manager: FragmentManager) :
            FragmentPagerAdapter(_fragment_manager)
    {
        /**
         * Must equal the size of _fragment_list, because getItem indexes that list directly and a
         * larger count would go out of range.
         */
        override fun getCount(): Int
        {
            return 2
        }

        /**
         * FragmentPagerAdapter asks for a fragment only when none is already held for that
         * position, so after recreation the restored instances are shown instead of these.
         */
        override fun getItem(_position: Int): Fragment
        {
            return this@OpenLessonMainActivity._fragment_list[_position]
        }
    }

    inner class OpenLessonCallBackListener : OpenLessonBottomLayout.ICallbackListener
    {
        override fun click(_view_id: Int)
        {
            // A tab click sets both the title and the page; the resulting onPageSelected then
            // writes the same title again.
            when(_view_id)
            {
                R.id.mineLessonLayout -> {
                    this@OpenLessonMainActivity.findViewById<TextView>(R.id._action_title).text = "我的课程"
                    this@OpenLessonMainActivity.findViewById<MainViewPaper>(R.id._open_lesson_viewpager).currentItem = 1
                }
                R.id.openLessonLayout -> {
                    this@OpenLessonMainActivity.findViewById<TextView>(R.id._action_title).text = "公开课"
                    this@OpenLessonMainActivity.findViewById<MainViewPaper>(R.id._open_lesson_viewpager).currentItem = 0
                }
            }
        }
    }
}
