/*
 * Shows a recommendation screen whose seven clickable views open a write screen or a record list,
 * go back, or share a promotional web page to QQ, Qzone or WeChat. onCreate binds the views, sends
 * their clicks to onClick, and creates the QQ and WeChat SDK handles that the share methods use
 * later. Every share sends the same title, summary and a link ending in the current user's un_id
 * from CommonUtil.userInfo. QQ and Qzone results come back through onActivityResult into the SDK,
 * which then calls BaseUiListener.
 */
package com.melsatia.org.mine.recommend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melsatia.org.R;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.WindowUtils;
import com.melsatia.org.util.photo.CcImageUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 推荐分享页面
 */
public class RecommendShareActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_recom_write;
    private ImageView iv_recom_qq;
    private ImageView iv_recom_space;
    private ImageView iv_recom_wx;
    private ImageView iv_recom_wx_friend;
    private ImageView iv_back;
    private TextView tv_recommend_record;

    /**
     * QQ分享
     */
    private Tencent mTencent;
    private static final String TAG = "RecommendShareActivity";

    /**
     * 微信分享
     */
    private IWXAPI api;
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Views must be bound before initListener, because it calls setOnClickListener on each field
     * and a null field would throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_share);
        initView();
        initListener();
        // Both SDK handles are kept in fields because the share methods and onActivityResult use
        // them after onCreate has returned.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        api = WXAPIFactory.createWXAPI(this,WX_APP_ID,true);
        // 将应用的appid注册到微信
        api.registerApp(WX_APP_ID);
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowUtils.setTranslucentStatus(true, RecommendShareActivity.this);
        }
        iv_recom_write = (ImageView) findViewById(R.id.iv_recom_write);
        iv_recom_qq = (ImageView) findViewById(R.id.iv_recom_qq);
        iv_recom_wx = (ImageView) findViewById(R.id.iv_recom_wx);
        iv_recom_space = (ImageView) findViewById(R.id.iv_recom_space);
        iv_recom_wx_friend = (ImageView) findViewById(R.id.iv_recom_wx_friend);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_recommend_record = (TextView) findViewById(R.id.tv_recommend_record);
    }

    private void initListener() {
        iv_recom_write.setOnClickListener(this);
        iv_recom_qq.setOnClickListener(this);
        iv_recom_space.setOnClickListener(this);
        iv_recom_wx.setOnClickListener(this);
        iv_recom_wx_friend.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_recommend_record.setOnClickListener(this);
    }

    /**
     * Matches the clicked view by reference against the fields set in initView; a view not listed
     * falls through and nothing happens. Both WeChat icons go to shareToWx and differ only in the
     * flag.
     */
    @Override
    public void onClick(View v) {
        if (v == iv_recom_write) {
            startActivity(new Intent(RecommendShareActivity.this, RecommendAddActivity.class));
        } else if (v == iv_recom_qq) {
            shareToQQ(v);
        } else if (v == iv_recom_space) {
            shareToQzone();
        } else if (v == iv_recom_wx) {
            shareToWx(0);//好友
        } else if (v == iv_recom_wx_friend) {
            shareToWx(1);//朋友圈
        } else if (v == iv_back) {
            this.finish();
        } else if (v == tv_recommend_record) {
            startActivity(new Intent(RecommendShareActivity.this, RecommendListActivity.class));
            // Called right after startActivity so the list screen slides in from the right;
            // onBackPressed plays the mirrored pair.
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
        }
    }

    //=======================qq空间，好友分享==================start

    public void shareToQQ(View view) {
        // The view argument is not read. The link is rebuilt on each call from
        // CommonUtil.userInfo.un_id, so userInfo must already be set or the string concatenation
        // throws.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "【星禾软件】与您携手共创学前教育新世界");
        params.putString("summary", "星禾致力于真正的互联网＋幼教解决方案，不同于一般意义上的信息化" +
                "系统或+互联网解决方案。从第一代办公神器软件到现在的基于《幼儿园教育指导纲要》设计的幼儿园个性化教管系统，" +
                "星禾团队已经完成了从IT从业向教育+IT从业的转变。");
        params.putString("targetUrl", "http://www.company.example/wx/productInfo?type=a&u_type=S&share_u="+ CommonUtil.userInfo.un_id);
        params.putString("imageUrl", "https://res.company.example/company/logo.jpg");
        params.putString("appName", "幼E智能办公YOUR_QQ_APP_ID");
        mTencent.shareToQQ(RecommendShareActivity.this, params, new BaseUiListener());
    }

    private void shareToQzone() {
        final Bundle params = new Bundle();
        params.putString("title", "【星禾软件】与您携手共创学前教育新世界");
        params.putString("summary", "星禾致力于真正的互联网＋幼教解决方案，不同于一般意义上的信息化" +
                "系统或+互联网解决方案。从第一代办公神器软件到现在的基于《幼儿园教育指导纲要》设计的幼儿园个性化教管系统，" +
                "星禾团队已经完成了从IT从业向教育+IT从业的转变。");
        params.putString("targetUrl", "http://www.company.example/wx/productInfo?type=a&u_type=S&share_u="+ CommonUtil.userInfo.un_id);
        // Unlike shareToQQ, the Qzone share takes imageUrl as a list of strings, so the single
        // logo address is wrapped in an ArrayList.
        ArrayList<String> imgList = new ArrayList<String>();
        imgList.add("https://res.company.example/company/logo.jpg");
        params.putStringArrayList("imageUrl", imgList);

        mTencent.shareToQzone(RecommendShareActivity.this,params, new BaseUiListener());
    }

    /**
     * Receives the outcome of both QQ and Qzone shares; it only writes to the log, so the user
     * sees no feedback, and a cancel is ignored.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Log.i(TAG, response.toString());
        }

        @Override
        public void onError(UiError e) {
            // Each value is prefixed with an empty string so Log.i always gets a non-null String,
            // even when a field of the error is null.
            Log.i(TAG, "" + e.errorDetail);
            Log.i(TAG, "" + e.errorMessage);
            Log.i(TAG, "" + e.errorCode);
        }

        @Override
        public void onCancel() {
        }
    }

    //=======================qq空间，好友分享==================end

    //=====================微信分享=========================start

    /**
     * 微信分享
     * @param flag 0 好友，1 朋友圈
     */
    private void shareToWx(int flag) {
        // A flag of 0 sends to a chat; any other value posts to the timeline. The thumbnail is the
        // logo drawable encoded to bytes, and the request is dropped with a toast if that encoding
        // is too large.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.company.example/wx/productInfo?type=a&u_type=S&share_u="+ CommonUtil.userInfo.un_id;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "【星禾软件】与您携手共创学前教育新世界";
        msg.description = "星禾致力于真正的互联网＋幼教解决方案，不同于一般意义上的信息化" +
                "系统或+互联网解决方案。从第一代办公神器软件到现在的基于《幼儿园教育指导纲要》设计的幼儿园个性化教管系统，" +
                "星禾团队已经完成了从IT从业向教育+IT从业的转变。";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        msg.thumbData = CcImageUtil.bmpToByteArray(thumb, true);
        /**32K问题*/
        if(msg.thumbData.length/1024>32){
            Toast.makeText(this, "您分享的图片过大", Toast.LENGTH_SHORT).show();
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A fresh transaction string per call keeps two separate shares distinct.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = flag==0 ?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline ;
        api.sendReq(req);
    }

    /**
     * Appends the current time in milliseconds to the type, giving webpage followed by the
     * millisecond count; a null type gives the count alone. Two calls with the same type in the
     * same millisecond return equal strings.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    //=====================微信分享=========================end

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result on to the QQ SDK so it can deliver the share outcome to
        // BaseUiListener; the null check guards against a missing instance.
        if (null != mTencent) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverse of the forward transition in onClick, so the previous screen slides back in from
        // the left.
        overridePendingTransition(R.anim.slide_left_in,
                R.anim.slide_right_out);
    }


}
