/*
 * Shows a single garden news entry that arrives as a ChipInfo in the "chip_info" extra. Each
 * onResume reloads its details and attachments from the server, fills in the header texts, and
 * fills a staggered grid with the pictures. The user can switch the grid between three and four
 * columns, or delete the entry after confirming. Both network calls run on the CcThreadPoolUtils
 * pool and report back through main-thread Handlers, while find_chip_info rewrites the shared
 * chipInfo in place before updateUIHandler reads it. In onCreate only the back and delete
 * listeners are set; the rest are attached by setViewClick once a load succeeds.
 */
package com.melsatia.org.gardenexpress;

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

import com.google.gson.Gson;
import com.melsatia.org.R;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.gardenexpress.bean.GardenInfoBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.L;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.dialog.MessageDialog;
import com.melsatia.org.util.model.ChipInfo;
import com.melsatia.org.util.model.ChipPicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GardenInfoActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "GardenInfoActivity";

    private TextView chip_name;//园情速递主题
    private TextView chip_scope;//园情速递范围
    private TextView chip_creator;//创建人、创建时间
    private ImageView chip_back;
    private ImageView chip_info_up;//图片排列方式
    private ImageView chip_add;

    private RecyclerView chip_recyclerview;

    private Button chip_update,chip_delete;

    /**
     * Replaced in initBundle by the object from the intent; its id builds both request URLs, and
     * find_chip_info overwrites its fields.
     */
    private ChipInfo chipInfo = new ChipInfo();

    /**
     * 0 means three columns with the normal item layout, 1 means four columns with the "more"
     * layout; updateUIHandler reads it so that reloads keep the chosen grid.
     */
    private int up = 0;
    private TextView tv_remark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chip_info);

        // initBundle must run first so that chipInfo.id exists, and initView must run before
        // listeners are set so the view fields are not null.
        initBundle();
        initView();
        chip_back.setOnClickListener(this);
        chip_delete.setOnClickListener(this);
    }

    private void initBundle(){
        Intent intent = getIntent();

        chipInfo = (ChipInfo)intent.getSerializableExtra("chip_info");
    }

    private void initView(){
        chip_name = (TextView)findViewById(R.id.chip_name);
        chip_scope = (TextView)findViewById(R.id.chip_scope);
        chip_creator = (TextView)findViewById(R.id.chip_creator);
        chip_back = (ImageView)findViewById(R.id.chip_back);
        chip_info_up = (ImageView)findViewById(R.id.chip_info_up);
        chip_add = (ImageView)findViewById(R.id.chip_add);
        chip_recyclerview = (RecyclerView)findViewById(R.id.chip_recyclerview);
        chip_update = (Button)findViewById(R.id.chip_update);
        chip_delete = (Button)findViewById(R.id.chip_delete);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
    }

    /**
     * Called after each successful load; setting a listener again simply replaces the old one.
     */
    private void setViewClick(){
        chip_back.setOnClickListener(this);
        chip_info_up.setOnClickListener(this);
        chip_delete.setOnClickListener(this);
        chip_update.setOnClickListener(this);
        chip_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.chip_back) {
            finish();
        } else if (id == R.id.chip_info_up) {
            // This button gets its listener only after a load, so chipInfo.listPic is filled by
            // the time the toggle rebuilds the grid with a new layout manager and a new adapter.
            if(up == 0){
                up = 1;
                chip_info_up.setBackgroundResource(R.drawable.chip_info_more);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
                chip_recyclerview.setLayoutManager(staggeredGridLayoutManager);
                chip_recyclerview.setAdapter(new GardenInfoAdapter(GardenInfoActivity.this ,chipInfo.listPic ,R.layout.activity_chip_info_item_more));
            }else{
                up = 0;
                chip_info_up.setBackgroundResource(R.drawable.chip_info_low);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                chip_recyclerview.setLayoutManager(staggeredGridLayoutManager);
                chip_recyclerview.setAdapter(new GardenInfoAdapter(GardenInfoActivity.this ,chipInfo.listPic ,R.layout.activity_chip_info_item));
            }
        } else if (id == R.id.chip_delete) {
            // Passes the previous dialog to getIns and keeps what it returns; only the left button
            // triggers deletion, and the right button does nothing.
            messageDialog = MessageDialog.getIns(this, messageDialog)
                    .setDialogTitle("是否删除该园情速递?")
                    .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {

                        @Override
                        public void onClickLeft(View v) {
                            deleteChip();
                        }

                        @Override
                        public void onClickRight(View v) {

                        }
                    });
        }
    }

    private MessageDialog messageDialog;

    /**
     * Sends the delete request for chipInfo.id on the pool thread. A response such as
     * {"msg":{"success":true}} reaches the success handler; success false, bad JSON, a missing key
     * or a network error all reach the failure handler.
     */
    private void deleteChip(){
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String url = "http://" + CommonUtil.userInfo.kinder_domain + "/api/deleteFragAjax?user_id="
                        + CommonUtil.userInfo.user_id + "&frag_id=" + chipInfo.id;
                String response = "";
                try {
                    response = NetWorkUtils.request(url ,"");

                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject object1 = jsonObject.getJSONObject("msg");

                    boolean success = object1.getBoolean("success");

                    if(success){
                        del_success_handler.sendEmptyMessage(0);
                    }else{
                        del_fail_handler.sendEmptyMessage(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    del_fail_handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Runs on the main thread; it confirms the deletion and closes the screen.
     */
    private Handler del_success_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(GardenInfoActivity.this , "删除成功" ,Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    /**
     * Used both for a server refusal and for any exception, so its message does not tell the two
     * apart.
     */
    private Handler del_fail_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(GardenInfoActivity.this , "删除失败,请检查您的网络" ,Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads every time the screen comes back to the foreground, so the details and the grid
        // are fetched again each time.
        find_chip_info();
    }

    /**
     * Fetches the entry with frag_type b_frag, parses it with Gson, and copies the fields into
     * chipInfo. Numeric ids become strings through +"", and zone_name joins org_name and sec_name
     * with "-", so org "A" and sector "B" give "A-B".
     */
    private void find_chip_info(){
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String url = "http://" + CommonUtil.userInfo.kinder_domain + "/api/"
                        + "selectFragByIdAjax?frag_id=" + chipInfo.id +
                        "&frag_type=" + "b_frag";
                L.i(TAG,url);

                // Any failure, such as a null msg, obj or picList, or a parse error, jumps to the
                // catch block; fields already copied into chipInfo before the failure stay
                // changed.
                try {
                    String response = NetWorkUtils.request(url ,"");

                    Gson gson = new Gson();
                    GardenInfoBean gardenInfoBean = gson.fromJson(response ,GardenInfoBean.class);

                    GardenInfoBean.MsgBean.ObjBean.FragInfoBean fragInfo = gardenInfoBean.msg.obj.fragInfo;

                    chipInfo.id = fragInfo.id+"";
                    chipInfo.create_date = fragInfo.create_date;
                    chipInfo.status = fragInfo.status;
                    chipInfo.zone_id = fragInfo.zone_id+"";
                    chipInfo.zone_name = fragInfo.org_name + "-" + fragInfo.sec_name;
                    chipInfo.name = fragInfo.name;
                    chipInfo.creator_name = fragInfo.creator_name;
                    chipInfo.remark = fragInfo.remark;
                    chipInfo.sector_id = fragInfo.sector_id+"";
                    chipInfo.sec_name = fragInfo.sec_name;
                    chipInfo.org_name = fragInfo.org_name;
                    chipInfo.ct_id = fragInfo.ct_id + "";

                    List<GardenInfoBean.MsgBean.ObjBean.PicListBean> picList = gardenInfoBean.msg.obj.picList;

                    List<ChipPicInfo> list_chipImages = new ArrayList<>();

                    // Each server picture becomes a ChipPicInfo, and file_path is stored as
                    // file_url. Appending "" turns a null value into the text "null".
                    for(int i=0 ; i<picList.size() ; i++){
                        ChipPicInfo chipPicInfo = new ChipPicInfo();

                        GardenInfoBean.MsgBean.ObjBean.PicListBean pictureInfo = picList.get(i);

                        chipPicInfo.file_type = pictureInfo.file_type;
                        chipPicInfo.attach_id = pictureInfo.attach_id + "";
                        chipPicInfo.attach_name = pictureInfo.attach_name + "";
                        chipPicInfo.file_url = pictureInfo.file_path + "";

                        list_chipImages.add(chipPicInfo);
                    }

                    chipInfo.listPic = list_chipImages;

                    // Sent only after listPic has been assigned, so the handler sees the complete
                    // data.
                    updateUIHandler.sendEmptyMessage(0);

                    Log.e("response" ,response);

                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast has to be posted to the UI thread because this code runs on the
                    // pool thread.
                    runOnUiThread(() -> Toast.makeText(GardenInfoActivity.this , "加载失败" ,Toast.LENGTH_SHORT).show());
                }
            }
        });
    }

    /**
     * Applies the freshly loaded chipInfo to the views on the main thread, rebuilds the grid to
     * match the current up value, and then enables the remaining buttons.
     */
    private Handler updateUIHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            chip_name.setText(chipInfo.name);
            chip_scope.setText(chipInfo.zone_name);
            // Shows the fallback text when the remark is null, empty, or the literal string
            // "null".
            tv_remark.setText((chipInfo.remark != null && !chipInfo.remark.equals("") && !chipInfo.remark.equals("null")) ? chipInfo.remark : "暂无说明");

            // The creation date is shown exactly as the server sent it.
            String simpleTime = chipInfo.create_date;
            chip_creator.setText("创建人:  "+ chipInfo.creator_name +"      创建时间:  "+ simpleTime);

            if(up == 0){
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                chip_recyclerview.setLayoutManager(staggeredGridLayoutManager);
                chip_recyclerview.setAdapter(new GardenInfoAdapter(GardenInfoActivity.this ,chipInfo.listPic ,R.layout.activity_chip_info_item));
            }else{
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
                chip_recyclerview.setLayoutManager(staggeredGridLayoutManager);
                chip_recyclerview.setAdapter(new GardenInfoAdapter(GardenInfoActivity.this ,chipInfo.listPic ,R.layout.activity_chip_info_item_more));
            }

            setViewClick();
        }
    };
}
