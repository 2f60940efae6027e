/*
 * Shows a shipping address form and, when the starting Intent carries an address in the extra
 * addressbean, fills the form with it and sends the edited values to the server on save. onCreate
 * binds the views, attaches a text watcher to five fields, then reads the Intent, in that order.
 * The watcher keeps the save button disabled, with a different background, until every field holds
 * non-blank text. The save request runs on CcThreadPoolUtils and closes the screen once
 * NetWorkUtils.request returns.
 */
package com.melsatia.org.mine.score;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melsatia.org.R;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.mine.score.bean.ScoreAddressListBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.WindowUtils;
import com.melsatia.org.util.widget.SwitchView;

/**
 * 新增收货地址
 */
public class ScoreAddAddressActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ScoreAddAddressActivity";
    EditText et_consignee;
    EditText et_phone;
    EditText et_zip_code;
    TextView tv_area;
    ImageView iv_rightarrow_area;
    EditText et_address;
    Button btn_save;

    private String province;
    private String city;
    private String district;
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    private String code;
    private SwitchView sv_default_address;
    /**
     * Holds the value sent as area_code; it is assigned only from the address being edited.
     */
    private String areaCode;
    private LinearLayout ll_back;
    private TextView tv_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initBundle must run after initListener: its setText calls then fire the watchers, so a
        // prefilled form enables the button, and its save listener replaces the one set in
        // initListener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_add_address);
        initView();
        initListener();
        initBundle();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowUtils.setTranslucentStatus(true, ScoreAddAddressActivity.this);
        }
        et_consignee = (EditText) findViewById(R.id.et_consignee);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_zip_code = (EditText) findViewById(R.id.et_zip_code);
        tv_area = (TextView) findViewById(R.id.tv_area);
        iv_rightarrow_area = (ImageView) findViewById(R.id.iv_rightarrow_area);
        et_address = (EditText) findViewById(R.id.et_address);
        btn_save = (Button) findViewById(R.id.btn_save);
        sv_default_address = (SwitchView) findViewById(R.id.sv_default_address);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void initBundle() {
        // The extra is optional; without it the method returns early and the screen keeps its
        // layout title and the listeners from initListener.
        final ScoreAddressListBean.ObjBean.ListBean addressbean = (ScoreAddressListBean.ObjBean.ListBean) getIntent().getSerializableExtra("addressbean");
        if(addressbean==null){
            return;
        }
        areaCode = addressbean.area_code;
        et_consignee.setText(addressbean.receiver);
        et_phone.setText(addressbean.recv_tel);
        et_zip_code.setText(addressbean.zip_code);
        et_address.setText(addressbean.recv_addr);
        tv_area.setText(addressbean.recv_area);
        // Any is_default other than 1 leaves the switch in the state the layout gives it.
        if (addressbean.is_default == 1) {
            sv_default_address.setState(true);//选中
        }
        tv_title.setText("编辑收货地址");
        // Replaces the listener set in initListener, so in edit mode the button posts the address
        // instead of calling onClick.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blocking request runs off the main thread through the shared pool; the form
                // fields are read when the task runs, not at the moment of the tap.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        String url = NetWorkUtils.req_url + "api/goods/addRecvAddr";
                        JsonObject para = new JsonObject();
                        // The id comes from the address being edited and goes through
                        // Integer.valueOf, so it is added as a JSON number.
                        para.addProperty("id", Integer.valueOf(addressbean.id));
                        para.addProperty("user_id", CommonUtil.userInfo.un_id);
                        para.addProperty("receiver", et_consignee.getText().toString().trim());
                        para.addProperty("area_code", areaCode);
                        para.addProperty("recv_addr", et_address.getText().toString().trim());
                        para.addProperty("zip_code", et_zip_code.getText().toString().trim());
                        para.addProperty("recv_tel", et_phone.getText().toString().trim());
                        // State 1 maps to is_default 0 and state 4 maps to 1; any other state
                        // leaves is_default out of the JSON.
                        switch (sv_default_address.getState()) {
                            case 1:
                                para.addProperty("is_default", 0);
                                break;
                            case 4:
                                para.addProperty("is_default", 1);
                                break;
                        }

                        // The whole JSON object is appended to the URL as the raObj query
                        // parameter, and the body argument is an empty string; an object such as
                        // {"id":5,...} becomes addRecvAddr?raObj={"id":5,...}.
                        String back = url + "?raObj=" + para.toString();
                        Log.i(TAG, back);
                        try {
                            String request = NetWorkUtils.request(back, "");
                            Log.i(TAG, request);
                            // finish is reached only when request returns without throwing; on an
                            // exception the trace is printed and the form stays open with no
                            // message to the user.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void initListener() {

        // Each field gets its own watcher instance, but every instance checks all five fields, so
        // editing any one of them re-evaluates the whole form.
        et_consignee.addTextChangedListener(new MyTextWatcher());
        et_phone.addTextChangedListener(new MyTextWatcher());
        et_zip_code.addTextChangedListener(new MyTextWatcher());
        et_address.addTextChangedListener(new MyTextWatcher());
        // tv_area is a TextView, so its watcher fires only when code sets its text, as initBundle
        // does.
        tv_area.addTextChangedListener(new MyTextWatcher());

        tv_area.setOnClickListener(this);
        iv_rightarrow_area.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The button is enabled only if all five fields are non-empty after trimming; for
            // example, a zip code of only spaces keeps it disabled.
            if (s != "" &&
                    !et_phone.getText().toString().trim().equals("") &&
                    !et_zip_code.getText().toString().trim().equals("") &&
                    !tv_area.getText().toString().trim().equals("") &&
                    !et_address.getText().toString().trim().equals("") &&
                    !et_consignee.getText().toString().trim().equals("")) {
                btn_save.setBackground(getResources().getDrawable(R.drawable.select_reset_pass));
                btn_save.setEnabled(true);
            } else {
                btn_save.setBackground(getResources().getDrawable(R.drawable.shape_btn_addaddress_background));
                btn_save.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onClick(View v) {
    }

    public void searchCityCode(final String province, final String city, final String district) {
    }
}
