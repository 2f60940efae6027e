/*
 * A bottom bar of five tabs inflated into this LinearLayout. Each constructor runs initView, which
 * finds the tab containers, highlights the first tab and makes this view their click listener. A
 * click or a call to setResidAndColor picks an index from 0 to 4. setResid turns that index's
 * one-hot flags into pressed or normal icons, and changeDataItem writes icon, label and text color
 * to all five tabs. Clicks then pass the view id to the ICallbackListener.
 */
package com.melsatia.kotlin.observeevaluate.list.main;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatia.org.R;

/**
 * des：观察评价用的，底部栏
 */
public class DailyObserveEvaBottomLayout extends LinearLayout implements View.OnClickListener{
    private Context context;
    private RelativeLayout submitLayout,draftLayout,editLayout,listLayout,childLayout;

    public DailyObserveEvaBottomLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DailyObserveEvaBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DailyObserveEvaBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * findView must fill the tab fields before initData and initListener use them. Inflating with
     * this as root attaches the layout's views directly under the bar.
     */
    private void initView(){
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View mView = mLayoutInflater.inflate(R.layout.layout_daily_observe_eva_bottom, this);
        findView(mView);
        initData();
        initListener();
    }

    /**
     * GONE frees the case collection tab's space for the other tabs; the current selection is not
     * changed.
     */
    public void setListTabVisable(boolean status){
        if (status)listLayout.setVisibility(VISIBLE);
        else listLayout.setVisibility(GONE);
    }

    private void initData() {
        setResidAndColor(0);
    }

    /**
     * Both arrays need five entries; positions 0 to 4 map to submitted, draft, to revise, case
     * collection and child list.
     */
    private void changeDataItem(int[] resid,int[] color) {
        initDataItem(submitLayout,resid[0],"已提交",color[0]);
        initDataItem(draftLayout,resid[1],"草稿",color[1]);
        initDataItem(editLayout,resid[2],"待修改",color[2]);
        initDataItem(listLayout,resid[3],"案例集",color[3]);
        initDataItem(childLayout,resid[4],"幼儿名单",color[4]);
    }

    /**
     * A color flag of 1 gives resetCodeBg text; any other value gives mainBtmText.
     */
    private void initDataItem(View view, int resid, String tabText, int color) {
        ((ImageView)view.findViewById(R.id.tabImg)).setImageResource(resid);
        TextView mTextView = ((TextView)view.findViewById(R.id.tabText));
        mTextView.setText(tabText);
        mTextView.setTextColor(color==1 ? getResources().getColor(R.color.resetCodeBg) :getResources().getColor(R.color.mainBtmText) );
    }

    private void findView(View view){
        submitLayout = (RelativeLayout) view.findViewById(R.id.submitLayout);
        draftLayout = (RelativeLayout) view.findViewById(R.id.draftLayout);
        editLayout = (RelativeLayout) view.findViewById(R.id.editLayout);
        listLayout = (RelativeLayout) view.findViewById(R.id.listLayout);
        childLayout = (RelativeLayout) view.findViewById(R.id.childLayout);
    }

    private void initListener() {
        submitLayout.setOnClickListener(this);
        draftLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        childLayout.setOnClickListener(this);
    }

    /**
     * The tab is redrawn before the listener runs, and the listener gets the view id, not the 0 to
     * 4 index.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submitLayout:
                setResidAndColor(0);
                break;
            case R.id.draftLayout:
                setResidAndColor(1);
                break;
            case R.id.editLayout:
                setResidAndColor(2);
                break;
            case R.id.listLayout:
                setResidAndColor(3);
                break;
            case R.id.childLayout:
                setResidAndColor(4);
                break;
        }

        iCallbackListener.click(v.getId());
    }

    /**
     * Values outside 0 to 4 match no case and change nothing. For example, 2 builds flags
     * {0,0,1,0,0}, so the edit tab gets observe_eva_edit_press and resetCodeBg text while the
     * other four get their _btn icons and mainBtmText.
     */
    public void setResidAndColor(int typeId){

        //0-已提交，1-草稿，2-待修改,3-案例集,4-幼儿名单 ,,1->选中,0->未选中
        switch (typeId){
            case 0:
                changeDataItem(setResid(new int[]{1,0,0,0,0}),new int[]{1,0,0,0,0});
                break;
            case 1:
                changeDataItem(setResid(new int[]{0,1,0,0,0}),new int[]{0,1,0,0,0});
                break;
            case 2:
                changeDataItem(setResid(new int[]{0,0,1,0,0}),new int[]{0,0,1,0,0});
                break;
            case 3:
                changeDataItem(setResid(new int[]{0,0,0,1,0}),new int[]{0,0,0,1,0});
                break;
            case 4:
                changeDataItem(setResid(new int[]{0,0,0,0,1}),new int[]{0,0,0,0,1});
                break;
        }

    }

    /**
     * A flag equal to 1 picks the _press mipmap for that slot, and any other value picks the _btn
     * one.
     */
    public int[] setResid(int[] statu){
        return new int[]{
                statu[0]==1? R.mipmap.observe_eva_submit_press:R.mipmap.observe_eva_submit_btn,
                statu[1]==1? R.mipmap.observe_eva_draft_press:R.mipmap.observe_eva_draft_btn,
                statu[2]==1? R.mipmap.observe_eva_edit_press:R.mipmap.observe_eva_edit_btn,
                statu[3]==1? R.mipmap.observe_eva_case_press:R.mipmap.observe_eva_case_btn,
                statu[4]==1? R.mipmap.observe_eva_child_press:R.mipmap.observe_eva_child_btn
        };
    }

    private ICallbackListener iCallbackListener = null;

    public void setOnCallbackListener(ICallbackListener iCallbackListener) {
        this.iCallbackListener = iCallbackListener;
    }

    public interface ICallbackListener {
        void click(int selectBtn);
    }
}
