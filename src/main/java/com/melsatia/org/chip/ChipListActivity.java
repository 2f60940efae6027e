/*
 * Shows a paged list of records fetched from a server and lets the user narrow it with three
 * dropdown filters (term, range, scope), each opened by a button or its arrow icon into one shared
 * selection RecyclerView. Network calls run on a thread pool, and their results reach the main
 * thread through two Handlers, which create or update adapters. Filter choices arrive as a
 * "chip_param" broadcast, which updates term_id, grade_type and scope, closes every dropdown and,
 * when a scope value is present, reloads page 1. The term list is fetched and the range list built
 * once in onCreate, while the scope list is fetched again each time its dropdown opens, using the
 * current term_id and grade_type.
 */
package com.melsatia.org.chip;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.kotlin.chip.add.ChipAddActivity;
import com.melsatia.org.R;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.L;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.model.ChipInfo;
import com.melsatia.org.util.model.ChipPicInfo;
import com.melsatia.org.util.model.ChipRangeInfo;
import com.melsatia.org.util.model.ChipScopeInfo;
import com.melsatia.org.util.model.ChipTermInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the click and editor-action listeners itself, so one onClick switch serves all
 * buttons and icons and one onEditorAction serves the search field.
 */
public class ChipListActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private static final String TAG = "ChipListActivity";

    private ImageView chip_back;
    private ImageView chip_add;
    private ImageView chip_term_icon;
    private ImageView chip_range_icon;
    private ImageView chip_scope_icon;
    private EditText chip_search;
    private Button chip_term;
    private Button chip_range;
    private Button chip_scope;

    private RecyclerView chip_recyle_view;
    private RecyclerView chip_recyle_sel_view;

    private RefreshLayout chip_refresh_layout;

    /**
     * 1-based page sent to the record-list request. Pull-to-refresh, onResume and a scope
     * broadcast reset it to 1, load-more increments it, and find_chip_list rolls it back by one
     * when a later page comes back empty or fails.
     */
    private int page_no = 1;
    private int page_size = 20;

    /**
     * Filter values, where null means unfiltered. term_id and grade_type only shape the scope-list
     * request, and scope is the zone_id appended to the record-list request.
     */
    private String term_id;
    private String grade_type;
    private String scope;

    /**
     * Holds only the most recently started arrow rotation, because every toggle replaces it.
     */
    private ObjectAnimator animator;
    /**
     * Typed as Object so one ChipSelListAdapter class can show term, range or scope entries.
     * listChipScope is replaced by a new list on every scope fetch.
     */
    private List<Object> listChipTerm = new ArrayList<>();
    private List<Object> listChipRange = new ArrayList<>();
    private List<Object> listChipScope = new ArrayList<>();

    private List<ChipInfo> listChip = new ArrayList<>();
    private ChipListAdapter adapter = null;

    /**
     * Open state of each dropdown, 0 closed and 1 open. After any onClick at most one is 1,
     * because opening one dropdown closes the other two.
     */
    private int term_type;
    private int range_type;
    private int scope_type;

    /**
     * Posted from the scope-fetch worker once the request ends, whether it succeeded or failed. It
     * binds a fresh adapter over listChipScope on the main thread and shows the selection list.
     */
    private Handler scopeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The last argument marks the list kind: 1 for term, 2 for range and 3 for scope,
            // matching the adapters built in onClick.
            ChipSelListAdapter scopeAdapter = new ChipSelListAdapter(ChipListActivity.this, listChipScope, R.layout.chip_sel_list_item, 3);
            chip_recyle_sel_view.setAdapter(scopeAdapter);
            chip_recyle_sel_view.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Takes one parsed page from find_chip_list and appends it to listChip. The first page creates
     * the adapter over listChip, and later pages hand listChip to addItemValue.
     */
    private Handler handerChipList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast holds because find_chip_list only ever sends List<ChipInfo> objects to this
            // handler.
            listChip.addAll((List<ChipInfo>) msg.obj);
            if (adapter == null) {
                adapter = new ChipListAdapter(ChipListActivity.this, listChip, R.layout.chip_list_item);
                chip_recyle_view.setAdapter(adapter);
            } else {
                adapter.addItemValue(listChip);
            }
        }
    };

    /**
     * Applies a filter choice. A missing or empty extra leaves that filter unchanged, and "-1"
     * clears it to null.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast marks all three dropdowns closed, matching the visual reset at the end
            // of this method.
            term_type = 0;
            range_type = 0;
            scope_type = 0;
            String term = intent.getStringExtra("term_id");
            String grade = intent.getStringExtra("grade_type");
            String scope_id = intent.getStringExtra("scope");
            if (term != null && !"".equals(term)) {
                if (term.equals("-1")) {
                    term_id = null;
                } else {
                    term_id = term;
                }
                // Rotating from 180 to 360 degrees returns the arrow to its resting direction
                // after it was turned to 180 when the dropdown opened.
                animator = ObjectAnimator.ofFloat(chip_term_icon, "rotation", 180.0f, 360.0f);
                animator.setDuration(500);
                animator.start();
            }
            if (grade != null && !"".equals(grade)) {
                if (grade.equals("-1")) {
                    grade_type = null;
                } else {
                    grade_type = grade;
                }

                animator = ObjectAnimator.ofFloat(chip_range_icon, "rotation", 180.0f, 360.0f);
                animator.setDuration(500);
                animator.start();
            }
            if (scope_id != null && !"".equals(scope_id)) {
                if (scope_id.equals("-1")) {
                    scope = null;
                } else {
                    scope = scope_id;
                }
                animator = ObjectAnimator.ofFloat(chip_scope_icon, "rotation", 180.0f, 360.0f);
                animator.setDuration(500);
                animator.start();
                // Only a scope value triggers a reload. A term or grade choice alone just changes
                // what the next scope fetch will request.
                page_no = 1;
                find_chip_list();
            }
            // Hides the selection list and paints all three buttons as unselected, using
            // transparent background 0 and grey text.
            chip_recyle_sel_view.setVisibility(View.GONE);

            chip_term.setBackgroundColor(0);
            chip_term.setTextColor(Color.parseColor("#575757"));
            chip_range.setBackgroundColor(0);
            chip_range.setTextColor(Color.parseColor("#575757"));
            chip_scope.setBackgroundColor(0);
            chip_scope.setTextColor(Color.parseColor("#575757"));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chip_list);

        // initView must run before setViewClick, because the listeners are attached to the fields
        // it assigns. The record list itself is first loaded in onResume, which follows onCreate.
        initView();
        setViewClick();

        find_chip_term_list();
        find_chip_range_list();
        regBr();
    }

    private void initView() {
        chip_back = (ImageView) findViewById(R.id.chip_back);
        chip_add = (ImageView) findViewById(R.id.chip_add);
        chip_term_icon = (ImageView) findViewById(R.id.chip_term_icon);
        chip_range_icon = (ImageView) findViewById(R.id.chip_range_icon);
        chip_scope_icon = (ImageView) findViewById(R.id.chip_scope_icon);

        chip_search = (EditText) findViewById(R.id.chip_search);

        chip_term = (Button) findViewById(R.id.chip_term);
        chip_range = (Button) findViewById(R.id.chip_range);
        chip_scope = (Button) findViewById(R.id.chip_scope);

        chip_recyle_view = (RecyclerView) findViewById(R.id.chip_recyclerview);
        chip_recyle_sel_view = (RecyclerView) findViewById(R.id.chip_sel_recyclerview);

        chip_recyle_sel_view.setLayoutManager(new LinearLayoutManager(this));
        chip_recyle_view.setLayoutManager(new LinearLayoutManager(this));

        chip_refresh_layout = (RefreshLayout) findViewById(R.id.chip_refresh_layout);

        // Pull-to-refresh resets to page 1 and empties listChip before fetching, so the new first
        // page replaces the old content. finishRefresh(1500) stops the indicator after a fixed
        // delay, whatever the request outcome.
        chip_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page_no = 1;
                listChip.clear();
                refreshlayout.finishRefresh(1500);
                find_chip_list();
            }
        });
        chip_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is raised before the fetch, and find_chip_list undoes it if that
                // page is empty or the request fails.
                page_no++;
                refreshlayout.finishLoadMore(1500);
                find_chip_list();
            }
        });

    }

    private void setViewClick() {
        chip_back.setOnClickListener(this);
        chip_add.setOnClickListener(this);
        chip_term_icon.setOnClickListener(this);
        chip_range_icon.setOnClickListener(this);
        chip_scope_icon.setOnClickListener(this);

        chip_term.setOnClickListener(this);
        chip_range.setOnClickListener(this);
        chip_scope.setOnClickListener(this);
        chip_search.setOnEditorActionListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and again on every return to this screen, for example after the add
        // screen. It restarts at page 1 with a new listChip before refetching.
        page_no = 1;
        listChip = new ArrayList<>();
        find_chip_list();
    }

    @Override
    public void onClick(View view) {
        // Each button and its arrow icon share a case, so tapping either one toggles the same
        // dropdown.
        switch (view.getId()) {
            case R.id.chip_back: {
                finish();
                break;
            }
            case R.id.chip_add: {
                startActivity(new Intent(this, ChipAddActivity.class));
                break;
            }
            case R.id.chip_term:
            case R.id.chip_term_icon: {
                // Toggle: opening turns the arrow to 180, highlights the button and binds the term
                // entries, and closing turns the arrow back, unbinds the adapter and hides the
                // list.
                if (term_type == 0) {
                    term_type = 1;
                    animator = ObjectAnimator.ofFloat(chip_term_icon, "rotation", 0.0f, 180.0f);
                    animator.setDuration(500);
                    animator.start();
                    chip_term.setBackgroundColor(Color.parseColor("#ffffff"));
                    chip_term.setTextColor(Color.parseColor("#000000"));

                    ChipSelListAdapter termAdapter = new ChipSelListAdapter(this, listChipTerm, R.layout.chip_sel_list_item, 1);
                    chip_recyle_sel_view.setAdapter(termAdapter);
                    chip_recyle_sel_view.setVisibility(View.VISIBLE);
                } else {
                    term_type = 0;
                    animator = ObjectAnimator.ofFloat(chip_term_icon, "rotation", 180.0f, 360.0f);
                    animator.setDuration(500);
                    animator.start();
                    chip_term.setBackgroundColor(0);
                    chip_term.setTextColor(Color.parseColor("#575757"));
                    chip_recyle_sel_view.setAdapter(null);
                    chip_recyle_sel_view.setVisibility(View.GONE);
                }
                // Closes whichever other dropdown was open. Only its visuals and flag need
                // resetting, because the shared list has already been rebound or hidden above.
                if (range_type == 1) {
                    range_type = 0;
                    chip_range.setBackgroundColor(0);
                    chip_range.setTextColor(Color.parseColor("#575757"));
                    animator = ObjectAnimator.ofFloat(chip_range_icon, "rotation", 180.0f, 360.0f);
                    animator.setDuration(500);
                    animator.start();
                }
                if (scope_type == 1) {
                    scope_type = 0;
                    chip_scope.setBackgroundColor(0);
                    chip_scope.setTextColor(Color.parseColor("#575757"));
                    animator = ObjectAnimator.ofFloat(chip_scope_icon, "rotation", 180.0f, 360.0f);
                    animator.setDuration(500);
                    animator.start();
                }
                break;
            }
            case R.id.chip_range:
            case R.id.chip_range_icon: {
                if (range_type == 0) {
                    range_type = 1;
                    chip_range.setBackgroundColor(Color.parseColor("#ffffff"));
                    chip_range.setTextColor(Color.parseColor("#000000"));
                    animator = ObjectAnimator.ofFloat(chip_range_icon, "rotation", 0.0f, 180.0f);
                    animator.setDuration(500);
                    animator.start();

                    ChipSelListAdapter rangeAdapter = new ChipSelListAdapter(this, listChipRange, R.layout.chip_sel_list_item, 2);
                    chip_recyle_sel_view.setAdapter(rangeAdapter);
                    chip_recyle_sel_view.setVisibility(View.VISIBLE);
                } else {
                    range_type = 0;
                    chip_range.setBackgroundColor(0);
                    chip_range.setTextColor(Color.parseColor("#575757"));
                    animator = ObjectAnimator.ofFloat(chip_range_icon, "rotation", 180.0f, 360.0f);
                    animator.setDuration(500);
                    animator.start();
                    chip_recyle_sel_view.setAdapter(null);
                    chip_recyle_sel_view.setVisibility(View.GONE);
                }
                if (term_type == 1) {
                    term_type = 0;
                    chip_term.setBackgroundColor(0);
                    chip_term.setTextColor(Color.parseColor("#575757"));
                    animator = ObjectAnimator.ofFloat(chip_term_icon, "rotation", 180.0f, 360.0f);
                    animator.setDuration(500);
                    animator.start();
                }
                if (scope_type == 1) {
                    scope_type = 0;
                    chip_scope.setBackgroundColor(0);
                    chip_scope.setTextColor(Color.parseColor("#575757"));
                    animator = ObjectAnimator.ofFloat(chip_scope_icon, "rotation", 180.0f, 360.0f);
                    animator.setDuration(500);
                    animator.start();
                }
                break;
            }
            case R.id.chip_scope:
            case R.id.chip_scope_icon: {
                // Opening the scope dropdown does not show the list right away. It clears listChip
                // and starts the scope fetch, and scopeHandler binds and shows the entries when
                // that fetch ends.
                if (scope_type == 0) {
                    scope_type = 1;
                    chip_scope.setBackgroundColor(Color.parseColor("#ffffff"));
                    chip_scope.setTextColor(Color.parseColor("#000000"));
                    animator = ObjectAnimator.ofFloat(chip_scope_icon, "rotation", 0.0f, 180.0f);
                    animator.setDuration(500);
                    animator.start();

                    listChip.clear();
                    find_chip_scope_list();
                } else {
                    scope_type = 0;
                    chip_scope.setBackgroundColor(0);
                    chip_scope.setTextColor(Color.parseColor("#575757"));
                    animator = ObjectAnimator.ofFloat(chip_scope_icon, "rotation", 180.0f, 360.0f);
                    animator.setDuration(500);
                    animator.start();
                    chip_recyle_sel_view.setAdapter(null);
                    chip_recyle_sel_view.setVisibility(View.GONE);
                }
                if (term_type == 1) {
                    term_type = 0;
                    chip_term.setBackgroundColor(0);
                    chip_term.setTextColor(Color.parseColor("#575757"));
                    animator = ObjectAnimator.ofFloat(chip_term_icon, "rotation", 180.0f, 360.0f);
                    animator.setDuration(500);
                    animator.start();
                }
                if (range_type == 1) {
                    range_type = 0;
                    chip_range.setBackgroundColor(0);
                    chip_range.setTextColor(Color.parseColor("#575757"));
                    animator = ObjectAnimator.ofFloat(chip_range_icon, "rotation", 180.0f, 360.0f);
                    animator.setDuration(500);
                    animator.start();
                }
                break;
            }
        }
    }

    /**
     * Fetches the terms on a worker thread and appends one ChipTermInfo per element of msg.obj to
     * listChipTerm. A missing field makes getString throw, which shows a failure toast through
     * runOnUiThread, and entries parsed before the failure stay in the list.
     */
    private void find_chip_term_list() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The domain and user id come from the shared CommonUtil.userInfo. The
                // term_name_str value is a fixed literal added unencoded.
                String url = "http://" + CommonUtil.userInfo.kinder_domain + "/api/pub/selectTermsAjax?term_name_str=学期" + "&user_id=" + CommonUtil.userInfo.user_id;
                try {
                    String response = NetWorkUtils.request(url, "");
                    JSONObject json = new JSONObject(response);

                    JSONArray jArr = json.getJSONObject("msg").getJSONArray("obj");
                    for (int i = 0; i < jArr.length(); i++) {
                        ChipTermInfo termInfo = new ChipTermInfo();
                        JSONObject mJson = jArr.getJSONObject(i);
                        termInfo.week_cnt = mJson.getString("week_cnt");
                        termInfo.id = mJson.getString("id");
                        // term_str and other_name are both filled from the "other_name" field.
                        termInfo.term_str = mJson.getString("other_name");
                        termInfo.create_date = mJson.getString("create_date");
                        termInfo.status = mJson.getString("status");
                        termInfo.other_name = mJson.getString("other_name");
                        termInfo.is_default = mJson.getString("is_default");
                        termInfo.begin_date = mJson.getString("begin_date");
                        termInfo.status_date = mJson.getString("status_date");
                        termInfo.school_year = mJson.getString("school_year");
                        termInfo.creator = mJson.getString("creator");
                        listChipTerm.add(termInfo);
                    }
                    Log.e("response", response);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    runOnUiThread(() -> Toast.makeText(ChipListActivity.this, "加载失败", Toast.LENGTH_SHORT).show());
                }
            }
        });
    }

    /**
     * Builds the range entries locally, without a request. Ids are i - 1, so i = 0 gives id "-1",
     * the value the broadcast receiver treats as clearing the filter, and i = 4 gives "3".
     */
    private void find_chip_range_list() {
        for (int i = 0; i < 5; i++) {
            ChipRangeInfo rangeInfo = new ChipRangeInfo();
            rangeInfo.id = (i - 1) + "";
            if (i == 0) {
                rangeInfo.name = "全部";
            } else if (i == 1) {
                rangeInfo.name = "公用";
            } else if (i == 2) {
                rangeInfo.name = "小班";
            } else if (i == 3) {
                rangeInfo.name = "中班";
            } else if (i == 4) {
                rangeInfo.name = "大班";
            }
            listChipRange.add(rangeInfo);
        }
    }

    public void find_chip_scope_list() {
        // The new list is assigned on the calling thread before the worker starts. That way, when
        // scopeHandler later binds listChipScope, it uses the list this fetch fills.
        listChipScope = new ArrayList<>();
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String url = "http://" + CommonUtil.userInfo.kinder_domain + "/api/pub/selectTeachZoneListAjax?user_id=" + CommonUtil.userInfo.user_id;

                // Picks the query parameters from the current filters: both, term only, grade
                // only, or none. For example, term_id "12" with grade_type null appends
                // "&term_id=12".
                if (term_id != null && term_id.length() > 0 && grade_type != null && grade_type.length() > 0 && grade_type != "-1") {
                    url += "&term_id=" + term_id + "&grade_type=" + grade_type;
                } else if (term_id != null && term_id.length() > 0) {
                    url += "&term_id=" + term_id;
                } else if (grade_type != null && grade_type.length() > 0 && grade_type != "-1") {
                    url += "&grade_type=" + grade_type;
                }
                try {
                    String response = NetWorkUtils.request(url, "");
                    L.i(TAG, response);

                    JSONObject json = new JSONObject(response);
                    // Here "obj" is an object keyed by entry number, not an array. Each value is
                    // parsed again as its own object, and the key is kept in info.no.
                    JSONObject jArr = json.getJSONObject("msg").getJSONObject("obj");
                    Iterator<String> keys = jArr.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = jArr.getString(key);

                        JSONObject json_info = new JSONObject(value);
                        ChipScopeInfo info = new ChipScopeInfo();

                        info.no = key;
                        info.grade_type = json_info.getString("grade_type");
                        info.remark = json_info.getString("remark");
                        info.status = json_info.getString("status");
                        info.term_id = json_info.getString("term_id");
                        info.del_date = json_info.getString("del_date");
                        info.class_name = json_info.getString("class_name");
                        info.creator = json_info.getString("creator");
                        info.id = json_info.getString("id");
                        info.zone_ip = json_info.getString("zone_ip");
                        info.deleter = json_info.getString("deleter");
                        info.class_id = json_info.getString("class_id");
                        info.create_date = json_info.getString("create_date");
                        info.zone_name = json_info.getString("zone_name");
                        info.creator_name = json_info.getString("creator_name");
                        info.area_pic_img = json_info.getString("area_pic");
                        info.zone_code = json_info.getString("zone_code");
                        listChipScope.add(info);
                    }

                    Log.e("response", response);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    runOnUiThread(() -> Toast.makeText(ChipListActivity.this, "加载失败", Toast.LENGTH_SHORT).show());
                }

                // Sent after the try/catch so the selection list still appears after a failure,
                // holding whatever entries were parsed.
                scopeHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Fetches page page_no of records for the current scope on a worker thread, reading page_no
     * when the task runs. A non-empty page is parsed and posted to handerChipList. An empty later
     * page rolls page_no back and posts nothing, while an empty first page posts an empty list so
     * the adapter still gets created.
     */
    private void find_chip_list() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // zone_id is left empty when no scope is chosen.
                String url = "http://" + CommonUtil.userInfo.kinder_domain + "/api/selectUserFragListAjax?page_no=" + page_no
                        + "&page_size=" + page_size + "&user_id=" + CommonUtil.userInfo.user_id + "&frag_type=p_frag&zone_id=";
                if (scope != null && !"".equals(scope)) {
                    url += scope;
                }
                try {
                    String response = NetWorkUtils.request(url, "");
                    JSONObject json = new JSONObject(response);
                    JSONObject jArr = json.getJSONObject("msg").getJSONObject("obj");
                    JSONArray jsonArray = jArr.getJSONArray("list");
                    if (jsonArray.length() > 0) {
                        List<ChipInfo> pageList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ChipInfo info = new ChipInfo();
                            JSONObject json_info = jsonArray.getJSONObject(i);
                            info.id = json_info.getString("id");
                            info.create_date = json_info.getString("create_date");
                            info.status = json_info.getString("status");
                            info.zone_id = json_info.getString("zone_id");
                            info.zone_name = json_info.getString("zone_name");
                            info.name = json_info.getString("name");
                            info.creator_name = json_info.getString("creator_name");
                            // Each record carries a nested picture array. Its "file_path" field is
                            // stored as file_url.
                            JSONArray pics_json = json_info.getJSONArray("picList");
                            List<ChipPicInfo> list = new ArrayList<>();
                            for (int j = 0; j < pics_json.length(); j++) {
                                ChipPicInfo picInfo = new ChipPicInfo();
                                JSONObject pic_json = pics_json.getJSONObject(j);
                                picInfo.attach_id = pic_json.getString("attach_id");
                                picInfo.attach_name = pic_json.getString("attach_name");
                                picInfo.file_url = pic_json.getString("file_path");
                                list.add(picInfo);
                            }
                            info.listPic = list;
                            pageList.add(info);
                        }
                        handerChipList.obtainMessage(0, pageList).sendToTarget();
                    }else if (page_no > 1) {
                        // Example: at page 2, load-more raises page_no to 3, an empty reply sets
                        // it back to 2, and the next load-more asks for page 3 again.
                        page_no = page_no - 1;
                    } else {
                        handerChipList.obtainMessage(0, new ArrayList<ChipInfo>()).sendToTarget();
                    }

                    Log.e("response", response);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // On a failure nothing is posted, and only a page beyond the first is rolled
                    // back.
                    if (page_no > 1) {
                        page_no = page_no - 1;
                    }
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH. It only hides the keyboard, with flag 2
        // (HIDE_NOT_ALWAYS), and returns true to consume the action. Other actions return false so
        // the default handling runs.
        if (actionId == 3) {
            ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
            return true;
        }
        return false;
    }

    private void regBr() {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        IntentFilter filter2 = new IntentFilter("chip_param");
        ContextCompat.registerReceiver(this, broadcastReceiver, filter2, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void finish() {
        // finish and onDestroy both unregister, and clearing the field means whichever runs second
        // skips the call. Unregistering a receiver twice throws IllegalArgumentException.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }
}
