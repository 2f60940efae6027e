/*
 * Shows the home screen as a set of tiles that open other screens. onCreateView inflates the
 * layout and scales it with AutoUtils. initView then looks up the tiles, and setViewClick
 * registers the fragment as their shared click listener. That order matters, because the listener
 * step dereferences the fields that initView fills. onClick picks the target activity from the
 * tapped view's id and starts it with an explicit Intent.
 */
package com.melsatia.org.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.melsatia.org.R
import com.melsatia.kotlin.readtape.list.ReadtapeListActivity as ArticleMainActivity
import com.melsatia.kotlin.attence.list.attence.AttenceListActivity as AttendanceMainActivity
import com.melsatia.kotlin.announcement.list.AnnouncementListActivity as BoardListActivity
import com.melsatia.org.chip.ChipListActivity
import com.melsatia.kotlin.drawing.DrawingWebActivity as DrawMainActivity
import com.melsatia.kotlin.assess.AssessMainWebActivity as EvaluateMainActivity
import com.melsatia.org.gardenexpress.GardenExpressListActivity
import com.melsatia.kotlin.leave.apps.add.LeaveAppAddWebActivity as AddLeaveNewActivity
import com.melsatia.kotlin.observe.list.ObserveListActivity as ObservationListActivity
import com.melsatia.kotlin.talk.list.TalkListActivity
import com.melsatia.kotlin.handle.apps.list.HandleAppListActivity as TaskMainActivity
import com.zhy.autolayout.utils.AutoUtils

/**
 * 主页
 */
class HomeFragment : Fragment(), View.OnClickListener {

    /**
     * Tile views stay null until initView assigns them from the inflated layout, and they are used
     * only to attach the click listener.
     */
    private var main_home_chip: RelativeLayout? = null
    private var main_home_discuss: RelativeLayout? = null
    private var main_home_board: RelativeLayout? = null
    private var main_home_schedule: RelativeLayout? = null
    private var main_home_case: RelativeLayout? = null
    private var main_home_garden_express: RelativeLayout? = null
    private var main_home_leave: RelativeLayout? = null
    private var main_home_article: RelativeLayout? = null
    private var main_home_attendance: RelativeLayout? = null
    private var main_home_task: RelativeLayout? = null
    private var main_home_draw: RelativeLayout? = null
    private var main_home_evaluate: RelativeLayout? = null

    companion object {
        private const val TAG = "HomeFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The layout is inflated with attachToRoot false because the fragment manager adds the
        // returned view to container itself, and attaching here would add it twice.
        val _view = inflater.inflate(R.layout.home_fragment_new, container, false)
        // AutoUtils rescales the sizes in the inflated tree for the screen before any child is
        // looked up.
        AutoUtils.autoSize(_view)
        initView(_view)
        setViewClick()
        return _view
    }

    /**
     * Only forwards to the base class, so nothing extra happens once the host activity exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    /**
     * Each lookup is a non-null cast, so an id missing from home_fragment_new, or one bound to
     * another view type, throws here rather than at click time.
     */
    private fun initView(view: View) {
        main_home_chip = view.findViewById<View>(R.id.main_home_chip) as RelativeLayout
        main_home_discuss = view.findViewById<View>(R.id.main_home_discuss) as RelativeLayout
        main_home_schedule = view.findViewById<View>(R.id.main_home_schedule) as RelativeLayout
        main_home_board = view.findViewById<View>(R.id.main_home_board) as RelativeLayout
        main_home_case = view.findViewById<View>(R.id.main_home_case) as RelativeLayout
        main_home_garden_express = view.findViewById<View>(R.id.main_home_garden_express) as RelativeLayout
        main_home_article = view.findViewById<View>(R.id.main_home_article) as RelativeLayout
        main_home_leave = view.findViewById<View>(R.id.main_home_leave) as RelativeLayout
        main_home_task = view.findViewById<View>(R.id.main_home_task) as RelativeLayout
        main_home_attendance = view.findViewById<View>(R.id.main_home_attendance) as RelativeLayout
        main_home_draw = view.findViewById<View>(R.id.main_home_draw) as RelativeLayout
        main_home_evaluate = view.findViewById<View>(R.id.main_home_evaluate) as RelativeLayout
    }


    /**
     * Must run after initView. The first ten tiles use !!, so a field that is still null would
     * throw, while the last two use safe calls and would be skipped without error.
     */
    private fun setViewClick() {
        main_home_chip!!.setOnClickListener(this)
        main_home_discuss!!.setOnClickListener(this)
        main_home_board!!.setOnClickListener(this)
        main_home_schedule!!.setOnClickListener(this)
        main_home_case!!.setOnClickListener(this)
        main_home_garden_express!!.setOnClickListener(this)
        main_home_article!!.setOnClickListener(this)
        main_home_leave!!.setOnClickListener(this)
        main_home_task!!.setOnClickListener(this)
        main_home_attendance!!.setOnClickListener(this)

        main_home_draw?.setOnClickListener(this)//绘图
        main_home_evaluate?.setOnClickListener(this)//评价
    }

    /**
     * All tiles share this one listener, so the view id alone decides the target. An id with no
     * branch below falls through the when, and nothing starts. The Intents carry no extras, so
     * each target opens in its default state.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Passes activity where the other branches pass context. While the fragment is
            // attached, both refer to the host activity.
            R.id.main_home_chip ->     //会话
                startActivity(Intent(activity, ChipListActivity::class.java))

            R.id.main_home_leave -> startActivity(Intent(context, AddLeaveNewActivity::class.java))//请假申请
            R.id.main_home_garden_express -> startActivity(Intent(activity, GardenExpressListActivity::class.java));
            R.id.main_home_discuss -> startActivity(Intent(context, TalkListActivity::class.java))//聊天组
            R.id.main_home_task -> startActivity(Intent(context, TaskMainActivity::class.java))//任务
            R.id.main_home_case -> startActivity(Intent(context, ObservationListActivity::class.java))//个案
            R.id.main_home_board -> startActivity(Intent(context, BoardListActivity::class.java))//主题墙
            R.id.main_home_article -> startActivity(Intent(context, ArticleMainActivity::class.java))//法规制度
            R.id.main_home_attendance -> startActivity(Intent(context, AttendanceMainActivity::class.java))//考勤
            R.id.main_home_draw -> startActivity(Intent(context, DrawMainActivity::class.java))
            R.id.main_home_evaluate -> startActivity(Intent(context, EvaluateMainActivity::class.java))

        }
    }

}
