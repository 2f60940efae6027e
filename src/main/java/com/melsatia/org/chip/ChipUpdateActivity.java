/*
 * Runs the edit-fragment screen: a label, a remark, a term and zone choice and up to nine pictures
 * are collected, then saved to the server. initBundle seeds the shared ImageMoreValue.selectPath
 * with the fragment's existing network pictures before initView builds the grid. Submitting chains
 * work through main-thread Handlers: getToken fetches an upload token, then each picture in
 * selectPath is handled in order, either uploaded and registered as an attachment or reused as is.
 * Each result is appended to up_pic_list, and uploadChip finally posts the fragment and the
 * picture list. Term and zone picks come back from ChipSelActivity as broadcasts.
 */
package com.melsatia.org.chip;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melsatia.org.R;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.L;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.dialog.MessageDialog;
import com.melsatia.org.util.model.ChipInfo;
import com.melsatia.org.util.model.ChipPicInfo;
import com.melsatia.org.util.model.SelPicInfo;
import com.melsatia.org.util.photo.CcPhotoGridView;
import com.melsatia.org.util.photo.imageutil.popup.PopBottomPhoto;
import com.melsatia.org.util.photo.imageutil.utils.ImageMoreValue;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChipUpdateActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ChipUpdateActivity";

    private static final int REQUEST_IMAGE = 2;
    private static int PHOTO_PERMISSION = 1;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    /**
     * 0 means a new fragment and 1 means editing; it picks the title and, at 1, switches off
     * PopBottomPhoto's first-open behaviour until onDestroy.
     */
    private int ac_type = 0;
    private EditText et_remark;
    /**
     * 标题 返回
     */
    private TextView chip_title;
    private ImageView chip_back;
    /**
     * 标签
     */
    private EditText chip_lable;
    /**
     * 学期选择 区域选择
     */
    private RelativeLayout chip_term_rel,chip_scope_rel;
    /**
     * 学期选择图标 区域选择图标
     */
    private ImageView chip_term_icon,chip_scope_icon;
    /**
     * 学期选择内容 区域选择内容
     */
    private TextView chip_term,chip_scope;
    /**
     * 照片选择器
     */
    private CcPhotoGridView gridView;
    /**
     * 确认提交按钮
     */
    private Button chip_ui;
    /**
     * 跳转用Intent
     */
    private Intent intent = null;
    private MessageDialog messageDialog;

    /**
     * 修改数据用
     */
    private String term_name,term_id,scope_id,scope_name;
    /**
     * Replaced in initBundle by the "chip_info" extra; its id, name and zone seed the form and are
     * sent back in uploadChip.
     */
    private ChipInfo chipInfo = new ChipInfo();

    /**
     * Order matters: initBundle must fill chipInfo, scope_id and selectPath before initView reads
     * them, and views must exist before setViewClick and the receiver touch them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chip_ui);
        initBundle();
        initView();
        setViewClick();
        regBr();
        checkPermission();
    }


    /**
     * Requests storage and camera together when either is missing; the answer arrives in
     * onRequestPermissionsResult under PHOTO_PERMISSION.
     */
    private void checkPermission(){
        int permission1 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        int permission3 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);
        if(permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    PHOTO_PERMISSION);
        }
    }

    private void initView(){
        et_remark = (EditText) findViewById(R.id.et_remark);
        chip_title = (TextView)findViewById(R.id.chip_title);
        if (ac_type == 0){
            chip_title.setText("新增碎片");
        } else {
            chip_title.setText("修改碎片");
        }
        chip_back = (ImageView)findViewById(R.id.chip_back);
        chip_lable = (EditText)findViewById(R.id.chip_lable);
        chip_lable.setText(chipInfo.name);
        chip_term_rel = (RelativeLayout)findViewById(R.id.chip_term_rel);
        chip_term_icon = (ImageView)findViewById(R.id.chip_term_icon);
        chip_scope_rel = (RelativeLayout)findViewById(R.id.chip_scope_rel);
        // A missing or "0" zone is normalised to "0", meaning the fragment has no zone, so the
        // zone row is hidden and upload_ui's zone check passes.
        if (scope_id == null || "0".equals(scope_id)){
            scope_id = "0";
            chip_scope_rel.setVisibility(View.GONE);
        }
        chip_scope_icon = (ImageView)findViewById(R.id.chip_scope_icon);

        chip_term = (TextView)findViewById(R.id.chip_term);
        chip_scope = (TextView)findViewById(R.id.chip_scope);
        chip_scope.setText(scope_name);
        chip_ui = (Button)findViewById(R.id.chip_ui);
        gridView = (CcPhotoGridView)findViewById(R.id.chip_gridview);
        // Both flags must be set before initData, which builds a nine-picture grid from the paths
        // already placed in selectPath.
        gridView.first_init = false;//做修改时，第一次加载不打开多选器
        gridView.initData(9,false);
    }

    /**
     * Reads the launch extras; a missing "chip_info" extra leaves chipInfo null and the zone reads
     * below would throw.
     */
    private void initBundle(){
        Intent bundle = getIntent();
        ac_type = bundle.getIntExtra("ac_type",0);
        if (ac_type == 1){
            PopBottomPhoto.firstInit = false;
        }
        chipInfo = (ChipInfo) getIntent().getSerializableExtra("chip_info");
        scope_id = chipInfo.zone_id;
        scope_name = chipInfo.zone_name;
        List<SelPicInfo> selPicInfos = new ArrayList<>();
        // Each existing picture becomes a SelPicInfo flagged is_net, so uploadPic later reuses it
        // without uploading; its attach_id is kept as the attachment id sent in uploadChip.
        for (int i = 0; i< chipInfo.listPic.size(); i++){
            SelPicInfo selPicInfo = new SelPicInfo();
            ChipPicInfo chipPicInfo = chipInfo.listPic.get(i);
            selPicInfo.id = chipPicInfo.attach_id;
            selPicInfo.is_net = true;
            selPicInfo.name = chipPicInfo.attach_name;
            selPicInfo.path = chipPicInfo.file_url;
            selPicInfo.imageType = 1;
            selPicInfos.add(selPicInfo);
        }
        // Appends to a static list shared with the photo picker; finish clears it through
        // ImageMoreValue.refresh so the next screen starts empty.
        ImageMoreValue.selectPath.addAll(selPicInfos);
    }

    private void setViewClick(){
        chip_back.setOnClickListener(this);
        chip_term_rel.setOnClickListener(this);
        chip_scope_rel.setOnClickListener(this);
        chip_ui.setOnClickListener(this);
    }


    /**
     * Does not call super, so back never closes the screen directly; only the dialog's left button
     * finishes, and the right button leaves the screen open.
     */
    @Override
    public void onBackPressed() {
        messageDialog = MessageDialog.getIns(this, messageDialog)
                .setDialogTitle("是否放弃该次编辑?")
                .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View view) {
                        finish();
                    }

                    @Override
                    public void onClickRight(View view) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.chip_back:
                messageDialog = MessageDialog.getIns(this, messageDialog)
                        .setDialogTitle("是否放弃该次编辑?")
                        .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                            @Override
                            public void onClickLeft(View view) {
                                finish();
                            }

                            @Override
                            public void onClickRight(View view) {

                            }
                        });
                break;
            // Swaps the two icons to mark the term row as active, then opens the picker in term
            // mode; "-1" asks for terms without a term filter.
            case R.id.chip_term_rel:
                chip_term_icon.setBackgroundResource(R.drawable.chip_term_icon_sel);
                chip_scope_icon.setBackgroundResource(R.drawable.chip_scope_icon);
                intent = new Intent(this,ChipSelActivity.class);
                intent.putExtra("chip_sel_title","学期选择");
                intent.putExtra("sel_type",1);
                intent.putExtra("term_id","-1");
                startActivity(intent);
                break;
            // Zone mode passes the current term_id, which stays null until a term broadcast
            // arrives.
            case R.id.chip_scope_rel:
                chip_term_icon.setBackgroundResource(R.drawable.chip_term_icon);
                chip_scope_icon.setBackgroundResource(R.drawable.chip_scope_icon_sel);
                intent = new Intent(this,ChipSelActivity.class);
                intent.putExtra("chip_sel_title","区域选择");
                intent.putExtra("sel_type",3);
                intent.putExtra("term_id",term_id);
                startActivity(intent);
                break;
            case R.id.chip_ui:
                upload_ui();
                break;
        }
    }

    /**
     * Starts the picture chain once the token is in; up_i is still 1 here, so the first picture
     * (index 0) is handled.
     */
    private Handler uploadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ImageMoreValue.selectPath.size() >= up_i){
                uploadPic(new File(ImageMoreValue.selectPath.get(up_i - 1).path),ImageMoreValue.selectPath.get(up_i - 1));
            }
        }
    };

    /**
     * Shows which picture is in flight and its percent; with three pictures and the second at 0.45
     * the button reads "(2/3)45%".
     */
    private UpProgressHandler progressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            int a = (int)(percent * 100);
            String pro_str = "正在上传图片...("+ up_i + "/"+ ImageMoreValue.selectPath.size()+")"+a+"%";
            chip_ui.setText(pro_str);
        }
    };

    /**
     * One-based position of the picture being handled; selectPath index is always up_i - 1.
     */
    private int up_i = 1;
    /**
     * Called after each picture is recorded. With three pictures up_i goes 2, 3, 4; at 4 it
     * exceeds the size, so the chain ends and uploadChip saves the fragment.
     */
    private Handler uploadEnd = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            up_i ++;
            if (ImageMoreValue.selectPath.size() >= up_i){
                uploadPic(new File(ImageMoreValue.selectPath.get(up_i - 1).path),ImageMoreValue.selectPath.get(up_i - 1));
            } else {
                chip_ui.setText("正在保存...");
                uploadChip();
            }
        }
    };

    /**
     * Both end handlers finish the screen, and finish also clears the shared picture selection.
     */
    private Handler up_success_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showToast("修改碎片成功!");
            finish();
        }
    };

    /**
     * Reached from token, upload, attachment-registration and save failures alike; the screen
     * closes either way.
     */
    private Handler up_fail_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showToast("修改碎片失败,请检查您的网络!");
            finish();
        }
    };

    /**
     * Checks run in order: a non-empty label, then a zone that is neither null nor "-1", then at
     * least one picture. Zone "0" (no zone) passes.
     */
    private void upload_ui(){
        if (chip_lable.getText().toString() != null && chip_lable.getText().length()>0){
            if (scope_id == null || "-1".equals(scope_id)){
                showToast("请选择区域!");
            } else {
                if (ImageMoreValue.selectPath.size() > 0){
                    chip_ui.setBackgroundResource(R.drawable.reset_pass_normal);
                    // Removing the listener before the asynchronous chain starts keeps a second
                    // tap from starting a second chain; the button is not re-enabled, since every
                    // end path finishes the screen.
                    chip_ui.setOnClickListener(null);
                    chip_ui.setText("正在保存中,请稍后...");
                    getToken();
                } else {
                    showToast("请至少选择一张图片!");
                }
            }
        } else {
            showToast("标题不能为空!");
        }
    }

    private String token;
    /**
     * Runs on the pool thread; the token is stored in a field read by every later uploadPic call,
     * and the message to uploadHandler hops back to the main thread.
     */
    private void getToken(){
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String request_url = "http://"+CommonUtil.userInfo.kinder_domain+"/uptoken";
                try {
                    String yj = NetWorkUtils.request(request_url,"");
                    JSONObject objData = new JSONObject(yj);
                    token = objData.getString("uptoken");
                    uploadHandler.sendEmptyMessage(0);
                }catch (Exception e){
                    e.printStackTrace();
                    up_fail_handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Builds the storage key on the calling thread, then decides on the pool thread whether the
     * picture at up_i - 1 needs uploading.
     */
    private void uploadPic(final File file, final SelPicInfo item){
        String kinder_domain = CommonUtil.userInfo.kinder_domain;
        String[] strArr = kinder_domain.split("\\.");
        String tag_str;
        if ("www".equals(strArr[0])){
            tag_str = strArr[1];
        } else {
            tag_str = strArr[0];
        }
        if (tag_str == null){
            showToast("服务器异常...");
            finish();
        }
        final Date curDate = new Date();
        file_name = curDate.getTime()+"";
        // getYear counts from 1900 and getMonth from 0, hence the offsets; the key looks like
        // "abc/upload/<year>/<month>/<millis>", and the millisecond name is reused as the
        // attachment name.
        key = tag_str+"/upload/"+(curDate.getYear()+1900)+"/"+(curDate.getMonth()+1)+"/"+file_name;
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the item by up_i rather than the item argument; both point at the same
                // entry because up_i only changes in uploadEnd, after this step has finished.
                if (!ImageMoreValue.selectPath.get(up_i - 1).is_net){
                    //qiniu
                    Configuration config = new Configuration
                            .Builder()
                            .build();
                    UploadManager uploadManager = new UploadManager(config);
                    // The extension comes from the last dot: "photo.jpg" gives ".jpg", while a
                    // name without a dot gives the whole name after the dot.
                    String tmpFile = file.getName();
                    String[] tmpArr = tmpFile.split("\\.");
                    String type = "."+tmpArr[tmpArr.length - 1];
                    // The Qiniu UploadManager stores the file under key plus extension using the
                    // fetched token; progressHandler drives the button text.
                    uploadManager.put(file, key + type, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                                    if (info.isOK()) {
                                        try {
                                            file_url = res.getString("key");
                                            // The returned key becomes both the relative file_url
                                            // and the full file_path that uploadUserPic registers.
                                            file_path = "https://res.cdn.example/"+file_url;
                                            uploadUserPic();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        up_fail_handler.sendEmptyMessage(0);
                                    }
                                }
                            }, new UploadOptions(null, null, false,
                                    progressHandler, null, null));
                } else {
                    // Pictures already on the server skip uploading and registration and are
                    // recorded as they are, keeping up_pic_list in selectPath order.
                    up_pic_list.add(item);
                    uploadEnd.sendEmptyMessage(0);
                }
            }
        });

    }

    /**
     * 登记已上传的图片附件
     */
    private Map<String, String> con_user_pic = new HashMap<>();
    /**
     * Registers the uploaded file as an attachment through fields set by uploadPic, so it must run
     * before the next picture overwrites file_url, file_path and file_name.
     */
    private void uploadUserPic(){
        con_user_pic = new HashMap<>();
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                con_user_pic.put("uploader", CommonUtil.userInfo.user_id);
                con_user_pic.put("file_url", file_url);
                con_user_pic.put("file_path", file_path);
                con_user_pic.put("name", file_name);
                // The attachment map is sent as JSON in the aObj query parameter; the reply's
                // msg.obj supplies the id, name and path recorded for this picture.
                JSONObject obj = new JSONObject(con_user_pic);
                String request_url = "http://" + CommonUtil.userInfo.kinder_domain + "/api/pub/addAttachmentAjax?aObj=" + obj.toString();
                try {
                    String result = NetWorkUtils.request(request_url, "");
                    JSONObject resObj = new JSONObject(result);
                    JSONObject msg = resObj.getJSONObject("msg");
                    JSONObject info = msg.getJSONObject("obj");
                    SelPicInfo selPicInfo = new SelPicInfo();
                    selPicInfo.id = info.getString("id");
                    selPicInfo.name = info.getString("name");
                    selPicInfo.path = info.getString("file_path");
                    up_pic_list.add(selPicInfo);
                    uploadEnd.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    up_fail_handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 添加碎片
     */
    private void uploadChip(){
        // Sends the fragment with status "v" and type "p_frag", keeping chipInfo.id so the server
        // updates that fragment, together with every recorded picture as attach_id, title and url.
        con_user_pic = new HashMap<>();
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> obj = new HashMap<>();
                obj.put("id",chipInfo.id);
                obj.put("name",chip_lable.getText().toString());
                obj.put("status","v");
                obj.put("zone_id",scope_id);
                obj.put("frag_type","p_frag");
                obj.put("remark",et_remark.getText().toString());
                JSONObject picObj = new JSONObject(obj);
                //图片列表
                JSONArray pickArray = new JSONArray();
                // Iterates up_pic_list, which by now holds one entry per selected picture in
                // selection order.
                for (int i = 0;i<up_pic_list.size(); i++){
                    SelPicInfo iPic = up_pic_list.get(i);
                    Map<String, String> picStr = new HashMap<>();
                    picStr.put("attach_id",iPic.id);
                    picStr.put("title",iPic.name);
                    picStr.put("url",iPic.path);
                    pickArray.put(new JSONObject(picStr));
                }
                try {
                    // Both JSON payloads are URL-encoded as UTF-8 query values so their braces and
                    // quotes survive in the URL.
                    String request_url = "http://" + CommonUtil.userInfo.kinder_domain +
                            "/api/insertFragInfoAjax?" +
                            "user_id=" + CommonUtil.userInfo.user_id + "&" +
                            "frag_obj=" + URLEncoder.encode(picObj.toString(), "UTF-8") + "&picList_obj=" + URLEncoder.encode(pickArray.toString(), "UTF-8");
                    L.i(TAG,request_url);
                    String result = NetWorkUtils.request(request_url, "");
                    // Success is judged only by msg.success; a false value and a parse or network
                    // error both lead to the failure handler.
                    JSONObject back = new JSONObject(result).getJSONObject("msg");
                    boolean state = back.getBoolean("success");
                    if (state){
                        up_success_handler.sendEmptyMessage(0);
                    } else {
                        up_fail_handler.sendEmptyMessage(0);
                    }
                }catch (Exception e){
                    up_fail_handler.sendEmptyMessage(0);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 相关全局属性
     */
    private String key;//七牛 key
    private String file_url;//七牛返回的图片 key
    private String file_path;//图片完整地址
    private String file_name;//新名称
    //记录所有图片
    private List<SelPicInfo> up_pic_list = new ArrayList<>();

    /**
     * 接收term scope 发过来的值
     */
    private void regBr()
    {
        // Listens for the "chip_sel_param" action sent back by ChipSelActivity; onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter("chip_sel_param");
        this.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * One broadcast may carry a term, a zone, or both; the term is applied first so that a zone in
     * the same broadcast is not cleared.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String term_id = intent.getStringExtra("term_id");
            String term_name = intent.getStringExtra("term_name");
            // A new term clears the chosen zone, then initDefaultScope either hides the zone row
            // with zone "0" or leaves zone null, so upload_ui keeps asking for a zone.
            if (term_id != null){
                ChipUpdateActivity.this.term_id = term_id;
                ChipUpdateActivity.this.term_name = term_name;
                chip_term.setText(ChipUpdateActivity.this.term_name);
                //重新选择学期时,重置scope
                ChipUpdateActivity.this.scope_id = null;
                ChipUpdateActivity.this.scope_name = null;
                chip_scope.setText("");
                initDefaultScope();
            }
            String scope_id = intent.getStringExtra("scope_id");
            String scope_name = intent.getStringExtra("scope_name");
            if (scope_id != null){
                ChipUpdateActivity.this.scope_id = scope_id;
                ChipUpdateActivity.this.scope_name = scope_name;
                chip_scope.setText(ChipUpdateActivity.this.scope_name);
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Every exit path runs through here, including the dialog and both end handlers, so the shared
     * selection is always reset.
     */
    @Override
    public void finish() {
        ImageMoreValue.refresh();
        super.finish();
    }

    /**
     * Only the first denied permission is handled. If the system will not show a rationale, the
     * user is sent to the app's settings page; otherwise the request is repeated.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PHOTO_PERMISSION){
            for (int i = 0; i < grantResults.length; i++){
                if (grantResults[i] == PackageManager.PERMISSION_DENIED){
                    boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (!b) {
                        showToast("点击权限，并打开全部权限");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    } else {
                        checkPermission();
                    }
                    // Stops after the first denial so settings is opened or the request repeated
                    // at most once per result.
                    break;
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //从设置页返回
    private int REQUEST_PERMISSION_SETTING = 2;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The re-check runs only when resultCode equals 2; requestCode is not consulted.
        if (resultCode == 2) {
            checkPermission();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //查询当前学期是否有区域，若没有则隐藏区域选择
    public void initDefaultScope(){
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String url = "http://" +
                        CommonUtil.userInfo.kinder_domain +
                        "/api/pub/selectTeachZoneListAjax" +
                        "?user_id=" + CommonUtil.userInfo.user_id;
                if (term_id != null && term_id.length() > 0 && !"-1".equals(term_id)){
                    url += "&term_id=" + term_id;
                }
                try {
                    String back = NetWorkUtils.request(url,"");
                    JSONObject obj = new JSONObject(back);
                    JSONObject msg = obj.getJSONObject("msg");
                    JSONObject info = msg.getJSONObject("obj");
                    // View and field updates are posted with runOnUiThread because this code runs
                    // on a pool thread.
                    if (info.length() ==0){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                chip_scope_rel.setVisibility(View.GONE);
                                scope_id = "0";//设为0
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                chip_scope_rel.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chip_scope_rel.setVisibility(View.VISIBLE);
                        }
                    });
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null)
        {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
        // Restores the static flag that initBundle cleared in edit mode, so other screens get the
        // default picker behaviour.
        PopBottomPhoto.firstInit = true;
    }
}
