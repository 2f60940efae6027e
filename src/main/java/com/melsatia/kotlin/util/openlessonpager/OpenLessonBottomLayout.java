/*
 * A bottom tab bar with two tabs, 公开课 for page 0 and 我的课程 for page 1. Every constructor inflates
 * the same layout into this view, finds the two tab layouts, marks page 0 as selected and listens
 * for clicks on both tabs. A click marks its tab as selected and then passes the clicked view's id
 * to the listener, if one is set. A pager can call setResidAndColor to match the bar to a page it
 * shows, and that call does not reach the listener.
 */
package com.melsatia.kotlin.util.openlessonpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melsatia.kotlin.util.homepager.MainBottomLayout;
import com.melsatia.org.R;

/**
 * des：公开课底部栏: 公开课 (page 0), 我的课程 (page 1).
 */
public class OpenLessonBottomLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private RelativeLayout openLessonLayout, mineLessonLayout;

    public OpenLessonBottomLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public OpenLessonBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public OpenLessonBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is inflated into this view, so findView and setResidAndColor must run after
        // it; if they ran before, both tabs would be null.
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_open_lesson_bottom, this);
        findView(mView);
        setResidAndColor(0);
        initListener();
    }

    private void findView(View view) {
        openLessonLayout = view.findViewById(R.id.openLessonLayout);
        mineLessonLayout = view.findViewById(R.id.mineLessonLayout);
    }

    private void initListener() {
        openLessonLayout.setOnClickListener(this);
        mineLessonLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.openLessonLayout) setResidAndColor(0);
        else if (v.getId() == R.id.mineLessonLayout) setResidAndColor(1);
        // The listener gets the view id (R.id.openLessonLayout or R.id.mineLessonLayout), not the
        // page number 0 or 1, and the tab is already marked when it is called.
        if (iCallbackListener != null) iCallbackListener.click(v.getId());
    }

    /**
     * Marks the tab of page typeId (0 公开课, 1 我的课程) as selected, without calling the callback.
     */
    public void setResidAndColor(int typeId) {
        // Each tab gets its label and a flag that is true only for the selected page; any typeId
        // other than 0 or 1 leaves both tabs unselected.
        MainBottomLayout.initDataItem(openLessonLayout, "公开课", typeId == 0);
        MainBottomLayout.initDataItem(mineLessonLayout, "我的课程", typeId == 1);
    }

    private ICallbackListener iCallbackListener = null;

    public void setOnCallbackListener(ICallbackListener iCallbackListener) {
        this.iCallbackListener = iCallbackListener;
    }

    public interface ICallbackListener {
        void click(int selectBtn);
    }
}
