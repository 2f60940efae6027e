/*
 * Feeds a ViewPager of statistics cards, one page per list entry, each with a title, a range line
 * and three labelled counts. On construction the adapter removes the page-change listeners already
 * on the pager and registers itself, so onPageSelected keeps _current_position in step with the
 * selected page. A tap on a card reports that tracked position to the
 * HomeViewPagerItemClickListener and then branches on the card's title text to decide whether to
 * open the attendance statistics screen. Pages are inflated on demand in instantiateItem and
 * removed in destroyItem, and the page's root view serves as its key object.
 */
package com.melsatia.kotlin.main.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.melsatia.kotlin.attence.list.statistics.AttenceInStatisticsListActivity
import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._set_cloud_or_app
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeViewPagerListModel

import java.util.ArrayList

import org.jetbrains.anko.startActivity

class MainInOaHomeViewPagerAdapter(var _param_context:Context?,val _param_list: ArrayList<HomeViewPagerListModel.MsgModel.ObjModel>, _param_view_pager:ViewPager?,_param_click_listener:HomeViewPagerItemClickListener) : PagerAdapter(), ViewPager.OnPageChangeListener,View.OnClickListener{

    private var _context: Context? = _param_context

    private var _click_listener: HomeViewPagerItemClickListener? = null

    /**
     * Holds the last index delivered to onPageSelected. It starts at 0 and stays 0 until the first
     * selection event.
     */
    private var _current_position = 0

    private var _list: ArrayList<HomeViewPagerListModel.MsgModel.ObjModel>? = _param_list

    private var _view_pager:ViewPager? = _param_view_pager

    init {
        // Clearing first leaves this adapter as the pager's only page-change listener.
        _view_pager?.clearOnPageChangeListeners()
        _view_pager?.addOnPageChangeListener(this)
        _click_listener = _param_click_listener
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page is keyed by its own root view, which is what instantiateItem returns.
        return view == `object`
    }

    override fun getCount(): Int {
        // A null list yields zero pages.
        return _list?.size ?:0
    }

    override fun instantiateItem(_container: ViewGroup, _position:Int): Any {
        val root_view = LayoutInflater.from(_container.context).inflate(R.layout.item_main_home_viewpager_layout_kt,_container,false)
        val _model_temp = _list?.get(_position)
        val title = root_view.findViewById<View>(R.id._item_main_home_viewpager_title) as TextView
        val content = root_view.findViewById<View>(R.id._item_main_home_viewpager_content) as TextView
        val left_num_name = root_view.findViewById<View>(R.id._item_main_home_viewpager_num_name_left) as TextView
        val center_num_name = root_view.findViewById<View>(R.id._item_main_home_viewpager_num_name_center) as TextView
        val right_num_name = root_view.findViewById<View>(R.id._item_main_home_viewpager_num_name_right) as TextView
        val left_num_value = root_view.findViewById<View>(R.id._item_main_home_viewpager_num_value_left) as TextView
        val center_num_value = root_view.findViewById<View>(R.id._item_main_home_viewpager_num_value_center) as TextView
        val right_num_value = root_view.findViewById<View>(R.id._item_main_home_viewpager_num_value_right) as TextView
        // Each field is written only when its value is non-null, so a missing value leaves the
        // text the layout declares.
        if(_model_temp != null && _model_temp?.title != null){
            title.text = _model_temp?.title
        }
        if(_model_temp != null && _model_temp?.range != null){
            // The range value is shown after a fixed label prefix.
            content.text = "统计范围："+_model_temp?.range
        }
        if(_model_temp != null && _model_temp?.label1 != null){
            left_num_name.text = _model_temp?.label1
        }
        if(_model_temp != null && _model_temp?.label2 != null){
            center_num_name.text = _model_temp?.label2
        }
        if(_model_temp != null && _model_temp?.label3 != null){
            right_num_name.text = _model_temp?.label3
        }
        if(_model_temp != null && _model_temp?.cnt1 != null){
            left_num_value.text = _model_temp?.cnt1
        }
        if(_model_temp != null && _model_temp?.cnt2 != null){
            center_num_value.text = _model_temp?.cnt2
        }
        if(_model_temp != null && _model_temp?.cnt3 != null){
            right_num_value.text = _model_temp?.cnt3
        }
        root_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This reports _current_position rather than this page's own position, and the two
                // match when the tapped card is the selected page.
                _click_listener?._item_click(_current_position)
                // The match is on the exact title string, so a card whose title differs in any
                // character opens nothing.
                when(_model_temp?.title){
                    "教师出勤"->{
                        // The flag is true only when the code is exactly checkWorkAtIcd, and false
                        // for any other code or a null one. It is set before the statistics
                        // activity starts.
                        _set_cloud_or_app(_model_temp?.code == "checkWorkAtIcd")
                        // The safe call means a null context starts no activity.
                        _context?.startActivity<AttenceInStatisticsListActivity>()
                    }
                    "幼儿出勤"->{
                        when(_model_temp?.module){
                            "access_control"->{
                            }
                        }
                    }
                }
            }
        })
        // The page has to be attached to the container here, because the caller only receives the
        // returned object.
        _container.addView(root_view)
        return root_view
    }

    override fun destroyItem(_container: ViewGroup, position: Int, `object`: Any) {
        // The object is the same root view that instantiateItem added.
        _container.removeView(`object` as View)
    }

    override fun onClick(v: View?) {
        // This sends the same position report as a card tap, but without the title branch.
        _click_listener?._item_click(_current_position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(_position: Int) {
        _current_position = _position
    }

    /**
     * Callers receive the index of the page selected when a card was tapped.
     */
    interface HomeViewPagerItemClickListener{
        fun _item_click(_index:Int)
    }
}
