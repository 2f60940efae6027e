/*
 * Shows one fragment's details and its picture grid, and lets the user switch the grid between
 * three and four columns, open the edit screen, or delete the fragment after confirming. onCreate
 * takes the starting ChipInfo from the Intent. Each onResume fetches fresh details on a pool
 * thread, writes them into the shared chipInfo, and posts to updateUIHandler, which fills the
 * views on the main thread. Deletion also runs on a pool thread and reports back through one of
 * two Handlers, because toasts and finish() must run on the main thread.
 */
package com.melsatia.org.chip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melsatia.org.R;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.dialog.MessageDialog;
import com.melsatia.org.util.model.ChipInfo;
import com.melsatia.org.util.model.ChipPicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：碎片详情
 */

public class ChipInfoActivity extends BaseActivity implements View.OnClickListener{
    private TextView chip_name, chip_scope, chip_creator,tv_remark;
    private ImageView chip_back,chip_info_up, chip_add;
    private RecyclerView chip_recyclerview;
    private Button chip_update, chip_delete;
    private MessageDialog messageDialog;

    private ChipInfo chipInfo = new ChipInfo();
    /**
     * Both the toggle in onClick and updateUIHandler read this, so a reload after onResume keeps
     * the column count the user last picked: 0 means 3 columns with the normal item layout, 1
     * means 4 columns with the "_more" layout.
     */
    private int up = 0;//为0是分列数为3列，为1是4列

    /**
     * These no-argument Handlers bind to the thread that builds the activity, which is the main
     * thread, so worker threads can post here and the UI code runs safely.
     */
    private Handler del_success_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The screen closes only after the server confirms success.
            Toast.makeText(ChipInfoActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
            finish();
        }
    };


    /**
     * Used both when the server returns success=false and when the request or JSON parsing throws.
     */
    private Handler del_fail_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(ChipInfoActivity.this,"删除失败,请检查您的网络",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Runs after find_chip_info has filled chipInfo, and builds a new adapter from the new listPic
     * on each reload.
     */
    private Handler updateUIHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            chip_name.setText(chipInfo.name);
            chip_scope.setText(chipInfo.zone_name);
            // org.json's getString turns a JSON null into the text "null", so that text, an empty
            // string and a Java null all show the placeholder.
            tv_remark.setText(chipInfo.remark!=null&&!chipInfo.remark.equals("")&&!chipInfo.remark.equals("null")?chipInfo.remark:"暂无说明");
            String create_date = chipInfo.create_date;
            chip_creator.setText("创建人:  " + chipInfo.creator_name + "      " + "创建时间:  " + create_date);

            if(up == 0){
                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                chip_recyclerview.setLayoutManager(manager);
                chip_recyclerview.setAdapter(new ChipInfoAdapter(ChipInfoActivity.this,chipInfo.listPic,R.layout.activity_chip_info_item));
            }else {
                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
                chip_recyclerview.setLayoutManager(manager);
                chip_recyclerview.setAdapter(new ChipInfoAdapter(ChipInfoActivity.this,chipInfo.listPic,R.layout.activity_chip_info_item_more));
            }
            // chip_info_up and chip_add get their listeners only here, so they do nothing until
            // the first load succeeds.
            setViewClick();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chip_info);
        initBundle();
        initView();
        // Only these three buttons work before the details arrive.
        chip_back.setOnClickListener(this);
        chip_delete.setOnClickListener(this);
        chip_update.setOnClickListener(this);
    }

    private void initBundle(){
        // Replaces the default ChipInfo from the field initializer. Its id is what both requests
        // send.
        chipInfo = (ChipInfo) getIntent().getSerializableExtra("chip_info");
    }

    private void initView(){
        chip_name = findViewById(R.id.chip_name);
        chip_scope = findViewById(R.id.chip_scope);
        chip_creator = findViewById(R.id.chip_creator);
        chip_back = findViewById(R.id.chip_back);
        chip_info_up = findViewById(R.id.chip_info_up);
        chip_add = findViewById(R.id.chip_add);
        chip_recyclerview = findViewById(R.id.chip_recyclerview);
        chip_update = findViewById(R.id.chip_update);
        chip_delete = findViewById(R.id.chip_delete);
        tv_remark = findViewById(R.id.tv_remark);
    }

    private void setViewClick(){
        chip_back.setOnClickListener(this);
        chip_info_up.setOnClickListener(this);
        chip_delete.setOnClickListener(this);
        chip_update.setOnClickListener(this);
        chip_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.chip_back:
                finish();
                break;
            case R.id.chip_info_up:
                if(up == 0) {//0代表3列向上变四列
                    up = 1;
                    chip_info_up.setBackgroundResource(R.drawable.chip_info_more);
                    // The layout manager and the item layout change together, so a four-column
                    // grid always uses the "_more" item layout.
                    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
                    chip_recyclerview.setLayoutManager(manager);
                    chip_recyclerview.setAdapter(new ChipInfoAdapter(ChipInfoActivity.this,chipInfo.listPic,R.layout.activity_chip_info_item_more));
                }else {//1代表4列向下变三列
                    up = 0;
                    chip_info_up.setBackgroundResource(R.drawable.chip_info_low);
                    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                    chip_recyclerview.setLayoutManager(manager);
                    chip_recyclerview.setAdapter(new ChipInfoAdapter(ChipInfoActivity.this,chipInfo.listPic,R.layout.activity_chip_info_item));
                }
                break;
            case R.id.chip_update:
                intent = new Intent(this,ChipUpdateActivity.class);
                intent.putExtra("ac_type",1);
                // The edit screen gets the current chipInfo. When it closes, onResume fetches the
                // details again, so edits show up here.
                intent.putExtra("chip_info",chipInfo);
                startActivity(intent);
                break;
            case R.id.chip_delete:
                // The previous dialog is passed back to getIns. The left button runs deleteChip
                // and the right button's callback is empty, so it takes no action.
                messageDialog = MessageDialog.getIns(this,
                        messageDialog).setDialogTitle("是否删除该碎片?")
                        .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {

                            @Override
                            public void onClickLeft(View v) {
                                deleteChip();
                            }

                            @Override
                            public void onClickRight(View v) {

                            }
                        });
                break;
            default:
                break;
        }
    }

    /** 删除碎片*/
    private void deleteChip(){
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The request sends the logged-in user's id and this fragment's id to the user's
                // kinder_domain host.
                String url = "http://" + CommonUtil.userInfo.kinder_domain + "/api/deleteFragAjax?"+
                        "user_id=" + CommonUtil.userInfo.user_id + "&frag_id=" + chipInfo.id;
                try {
                    String response = NetWorkUtils.request(url, "");
                    JSONObject mainDatas = new JSONObject(response);

                    JSONObject msg = mainDatas.getJSONObject("msg");
                    boolean success = msg.getBoolean("success");

                    // Only msg.success decides which handler runs. No other part of the reply is
                    // read.
                    if (success) {
                        del_success_handler.sendEmptyMessage(0);
                    } else {
                        del_fail_handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    del_fail_handler.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first display and again each time the screen comes back, so the
        // view always reflects the server.
        find_chip_info();
    }

    /** 查询该碎片详情*/
    private void find_chip_info() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // frag_type is always the fixed value "p_frag".
                String url = "http://" + CommonUtil.userInfo.kinder_domain + "/api/selectFragByIdAjax?" +
                        "frag_id=" + chipInfo.id + "&frag_type=" + "p_frag";
                try {
                    String response = NetWorkUtils.request(url, "");
                    JSONObject mainData = new JSONObject(response);
                    JSONObject msg = mainData.getJSONObject("msg");
                    JSONObject obj = msg.getJSONObject("obj");

                    JSONObject fragInfo = obj.getJSONObject("fragInfo");
                    JSONArray picList = obj.getJSONArray("picList");

                    // These fields of the shared chipInfo are written on the pool thread and read
                    // later on the main thread by updateUIHandler and onClick.
                    chipInfo.id = fragInfo.getString("id");
                    chipInfo.create_date = fragInfo.getString("create_date");
                    chipInfo.status = fragInfo.getString("status");
                    chipInfo.zone_id = fragInfo.getString("zone_id");
                    chipInfo.zone_name = fragInfo.getString("zone_name");
                    chipInfo.name = fragInfo.getString("name");
                    chipInfo.creator_name = fragInfo.getString("creator_name");
                    chipInfo.remark = fragInfo.getString("remark");

                    // A new list replaces the old one, so pictures removed on the server drop out
                    // of the grid. The server's "file_path" key is stored as file_url.
                    List<ChipPicInfo> listPic = new ArrayList<>();
                    for(int i = 0;i < picList.length();i++){
                        ChipPicInfo pic = new ChipPicInfo();
                        JSONObject jsonObjectPic = picList.getJSONObject(i);
                        pic.attach_id = jsonObjectPic.getString("attach_id");
                        pic.attach_name = jsonObjectPic.getString("attach_name");
                        pic.file_url = jsonObjectPic.getString("file_path");
                        listPic.add(pic);
                    }
                    chipInfo.listPic = listPic;

                    // Posted only after every field and picture has parsed. A missing key throws
                    // first and goes to the catch, so the views are not refreshed.
                    updateUIHandler.sendEmptyMessage(0);
                    Log.e("response",response);
                }catch (Exception e){
                    e.printStackTrace();
                    // The toast is posted to the UI thread because this code runs on a pool
                    // thread.
                    runOnUiThread(() -> Toast.makeText(ChipInfoActivity.this,"加载失败",Toast.LENGTH_SHORT).show());
                }
            }

        });
    }
}
