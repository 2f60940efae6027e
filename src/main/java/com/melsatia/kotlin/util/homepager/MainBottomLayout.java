package com.melsatia.kotlin.util.homepager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatia.org.R;

/**
 * des：首页底部栏: 首页, 报表, 消息, 我的. The home, message and mine tabs stand for the main pages
 * 0, 1 and 2; the report tab opens a screen of its own, so tapping it leaves the page tabs as they
 * are.
 */
public class MainBottomLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private RelativeLayout homeLayout, reportLayout, messageLayout, mineLayout;

    public MainBottomLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MainBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_main_bottom, this);
        findView(mView);
        initDataItem(reportLayout, "报表", false);
        setResidAndColor(0);
        initListener();
    }

    /**
     * Paints a tab (a layout holding tabImg and tabText) as selected or not; the open-lesson bar
     * paints its tabs the same way.
     */
    public static void initDataItem(View view, String tabText, boolean selected) {
        view.setSelected(selected);
        ((ImageView) view.findViewById(R.id.tabImg)).setImageResource(selected ? R.drawable.base_tab_icon_press : R.drawable.base_tab_icon_normal);
        TextView mTextView = view.findViewById(R.id.tabText);
        mTextView.setText(tabText);
        mTextView.setTextColor(view.getResources().getColor(selected ? R.color.base_tab_text_press : R.color.base_tab_text));
    }

    private void findView(View view) {
        homeLayout = view.findViewById(R.id.homeLayout);
        reportLayout = view.findViewById(R.id.reportLayout);
        messageLayout = view.findViewById(R.id.messageLayout);
        mineLayout = view.findViewById(R.id.mineLayout);
    }

    private void initListener() {
        homeLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.homeLayout) setResidAndColor(0);
        else if (id == R.id.messageLayout) setResidAndColor(1);
        else if (id == R.id.mineLayout) setResidAndColor(2);
        else if (id == R.id.reportLayout) v.setSelected(true);
        if (iCallbackListener != null) iCallbackListener.click(v, id);
    }

    /**
     * Marks the tab of main page typeId (0 首页, 1 消息, 2 我的) as selected, without calling the
     * callback.
     */
    public void setResidAndColor(int typeId) {
        initDataItem(homeLayout, "首页", typeId == 0);
        initDataItem(messageLayout, "消息", typeId == 1);
        initDataItem(mineLayout, "我的", typeId == 2);
    }

    private ICallbackListener iCallbackListener = null;

    public void setOnCallbackListener(ICallbackListener iCallbackListener) {
        this.iCallbackListener = iCallbackListener;
    }

    public interface ICallbackListener {
        void click(View view, int viewId);
    }
}
