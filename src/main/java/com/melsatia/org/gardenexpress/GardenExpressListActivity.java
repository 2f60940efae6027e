/*
 * Shows a paged list of items fetched from the server for the current user, and the back control
 * closes the screen. Each onResume restarts at page 1 and calls find_chip_list. That method builds
 * the request from CommonUtil.userInfo on a pool thread, parses the JSON with Gson, and copies
 * each entry and its pictures into ChipInfo and ChipPicInfo objects. The finished page goes to
 * handerChipList, which runs on the main thread and either creates the adapter or hands the page
 * to it. page_no is shared between the UI thread and the worker, which may step it back.
 */
package com.melsatia.org.gardenexpress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsatia.org.R;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.gardenexpress.bean.GardenListBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.L;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.model.ChipInfo;
import com.melsatia.org.util.model.ChipPicInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class GardenExpressListActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final String TAG = "GardenExpressListActivity";
    private RecyclerView chip_recyle_view;
    private View chip_back;
    private View chip_add;
    private EditText chip_search;

    private RecyclerView chip_recyle_sel_view;

    /**
     * The page number sent to the server; onResume sets it back to 1, and an empty page after the
     * first steps it back by one.
     */
    private int page_no = 1;
    /**
     * Sent as page_size in every request; the empty-page check below ignores it and only tests for
     * zero entries.
     */
    private int page_size = 20;
    private List<Object> listChipScope = new ArrayList<>();//筛选项
    /**
     * Holds the most recent page delivered by handerChipList; onResume replaces it with an empty
     * list before fetching.
     */
    private List<ChipInfo> listChip = new ArrayList<>();//芯片list
    private GardenListAdapter adapter = null;
    private ObjectAnimator animator;
    private RefreshLayout chip_refresh_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before setViewClick, because the listeners are attached to fields that
        // initView fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garden_express_list);
        initView();
        setViewClick();
    }

    private void initView() {
        chip_back = findViewById(R.id.chip_back);
        chip_add = findViewById(R.id.chip_add);

        chip_recyle_view = findViewById(R.id.chip_recyclerview);


    }

    private void setViewClick() {

        chip_back.setOnClickListener(this);
        chip_add.setOnClickListener(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reset before the fetch, so returning to this screen requests page 1 again instead of the
        // page reached earlier.
        page_no = 1;
        listChip = new ArrayList<>();
        find_chip_list();
    }

    @Override
    public void onClick(View v) {
        // Only the back control has a case here; clicks from chip_add arrive too but change
        // nothing.
        switch (v.getId()) {

            case R.id.chip_back:
                finish();
                break;
        }
    }

    //获取芯片列表
    private void find_chip_list() {
        // Copied to a final local so the Runnable can read it, and so the URL and the page > 1
        // check use the same number even if page_no changes in the meantime.
        final int page = page_no;
        // Filled entirely on the worker thread and sent in one message, so the main thread only
        // ever receives a finished page.
        final List<ChipInfo> pageChips = new ArrayList<>();
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                // The host comes from the user's kinder_domain; page, page_size and user_id go in
                // as query parameters, while frag_type is fixed.
                String urlSearch = "http://" + CommonUtil.userInfo.kinder_domain + "/api/selectUserFragListAjax?page_no=" + page + "&page_size=" + page_size + "&user_id=" + CommonUtil.userInfo.user_id + "&frag_type=b_frag";
                L.i(TAG, urlSearch);

                try {
                    String response = NetWorkUtils.request(urlSearch, "");
                    Gson gson = new Gson();
                    GardenListBean chipListBean = gson.fromJson(response, GardenListBean.class);

                    // If any level of msg.obj.list is missing, this line throws and the catch
                    // below skips the message.
                    List<GardenListBean.MsgBean.ObjBean.ListBean> chipList = chipListBean.msg.obj.list;

                    // Example: if page 3 comes back empty, page_no drops to 2; an empty page 1
                    // leaves page_no at 1 and still sends an empty list.
                    if (chipList.size() > 0) {
                        for (int i = 0; i < chipList.size(); i++) {
                            ChipInfo chipInfo = new ChipInfo();
                            GardenListBean.MsgBean.ObjBean.ListBean dataListBean = chipList.get(i);

                            // The ids are concatenated with an empty string so ChipInfo receives
                            // them as strings.
                            chipInfo.id                     = "" + dataListBean.id               ;
                            chipInfo.create_date            = dataListBean.create_date           ;
                            chipInfo.status                 = dataListBean.status                ;
                            chipInfo.zone_id                = "" + dataListBean.zone_id          ;
                            chipInfo.name                   = dataListBean.name                  ;
                            chipInfo.creator_name           = dataListBean.creator_name          ;

                            List<GardenListBean.MsgBean.ObjBean.ListBean.PicListBean> listPic = dataListBean.picList;
                            List<ChipPicInfo> chipPicList = new ArrayList<>();

                            for (int j = 0; j < listPic.size(); j++) {

                                ChipPicInfo chipPicInfo = new ChipPicInfo();
                                GardenListBean.MsgBean.ObjBean.ListBean.PicListBean dataListPicBean = listPic.get(j);

                                chipPicInfo.file_type           =  dataListPicBean.file_type   ;
                                chipPicInfo.attach_id           =  "" + dataListPicBean.attach_id   ;
                                chipPicInfo.attach_name         =  dataListPicBean.attach_name   ;
                                // The server's file_path is stored as the picture's file_url.
                                chipPicInfo.file_url            =  dataListPicBean.file_path   ;

                                chipPicList.add(chipPicInfo);

                            }

                            chipInfo.listPic = chipPicList;

                            pageChips.add(chipInfo);

                        }
                    } else if (page > 1) {
                        page_no--;
                    }
                    // The handler is told of every page, so an empty page clears the adapter.
                    handerChipList.obtainMessage(0, pageChips).sendToTarget();
                    Log.e("response", response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so it uses the main looper and handleMessage may touch views.
     */
    private Handler handerChipList = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listChip = (List<ChipInfo>) msg.obj;
            // The first page delivered creates the adapter and attaches the layout manager. Later
            // pages, including each page 1 after onResume, go through addItemValue.
            if (adapter == null) {
                adapter = new GardenListAdapter(GardenExpressListActivity.this, listChip, R.layout.chip_list_item);
                chip_recyle_view.setAdapter(adapter);
                chip_recyle_view.setLayoutManager(new LinearLayoutManager(GardenExpressListActivity.this));


            } else {
                adapter.addItemValue(listChip);
            }
        }
    };


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed: it hides the soft keyboard for the focused view's
        // window and returns true. Any other action returns false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            return true;
        }
        return false;
    }


}
