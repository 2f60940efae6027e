/*
 * Login screen: on create it calls CcActivityStack.finishAllActivity, finds its views and makes
 * itself the click listener for the clickable ones. Pressing login with both fields filled saves
 * the auto-login flag, disables the button and, one second later on the main thread, user_login
 * hands the request to CcThreadPoolUtils. A successful reply stores the credentials, fills a
 * UserInfo, copies values into GlobalBaseKt and calls loginEase, which saves the inputs to
 * HzkjLocalData and opens LoadActivity on the UI thread. A refused login or any exception instead
 * sends a message to LoginHandler, which restores the button and shows a toast.
 */
package com.melsatia.org.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatia.org.R;
import com.melsatia.kotlin.load.LoadActivity;
import com.melsatia.kotlin.pass.reset.PassResetActivity;
import com.melsatia.org.util.CcActivityStack;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.SPUtils;
import com.melsatia.org.util.model.UserInfo;
import com.zhy.autolayout.AutoLayoutActivity;

import hzkj.hzkj_data_library.base.global.GlobalBaseKt;
import hzkj.hzkj_data_library.base.global.HzkjLocalData;

import org.json.JSONObject;

import java.net.URLEncoder;

public class LoginActivity extends AutoLayoutActivity implements View.OnClickListener {
    private Button login;
    private ImageView login_user_eye;
    private EditText login_user, login_pass;
    private ImageView  login_user_mail, login_cow, login_pass_pass;
    private TextView login_forget_pass, login_get_help;
    /**
     * 0 while the password is hidden, 1 while it is shown; flipped on each tap of login_user_eye.
     */
    private int show_eye_val = 0;
    private LinearLayout login_select, login_rel_all;
    private CheckBox login_select_img;

    private static final String TAG = "LoginActivity";
    /**
     * 1 while the auto-login box is ticked, 0 otherwise; written to SPUtils under "isAuto" only
     * when the login button is pressed, so toggling the box without logging in saves nothing.
     */
    private int isAuto = 0;
    private LoginHandler loginHandler;

    /**
     * The only what-code LoginHandler acts on; it covers both a refused login and any thrown
     * exception.
     */
    private static final int MESSAGE_LOGIN_FAILED = 0x01;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        CcActivityStack.create().finishAllActivity();
        initView();
        viewSetClick();
    }

    private void initView() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT), so older devices skip the call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {//透明状态栏
            setTranslucentStatus(true);
        }
        // Created here on the main thread, so LoginHandler binds to the main looper and messages
        // sent from the runnable in user_login are handled where views may be touched.
        loginHandler = new LoginHandler(this);
        login_user = (EditText) findViewById(R.id.login_editText_et_name);
        login_pass = (EditText) findViewById(R.id.login_editText_et_pass);
        login_pass_pass = (ImageView) findViewById(R.id.login_pass_pass);
        login_user_mail = (ImageView) findViewById(R.id.login_user_mail);
        login_user_eye = (ImageView) findViewById(R.id.login_user_eye);
        login_cow = (ImageView) findViewById(R.id.login_cow);
        login_forget_pass = (TextView) findViewById(R.id.login_forget_pass);
        login_get_help = (TextView) findViewById(R.id.login_get_help);
        login = (Button) findViewById(R.id.login_screen_btn_login);
        login_rel_all = (LinearLayout) findViewById(R.id.login_rel_all);
        login_select = (LinearLayout) findViewById(R.id.login_select);
        login_select_img = (CheckBox) findViewById(R.id.login_select_image);
    }

    private void viewSetClick() {// 点击事件的代码封装
        login_user_eye.setOnClickListener(this);
        login_cow.setOnClickListener(this);
        login_forget_pass.setOnClickListener(this);
        login_get_help.setOnClickListener(this);
        login.setOnClickListener(this);
        login_rel_all.setOnClickListener(this);
        login_select.setOnClickListener(this);//选中是否自动登录
    }

    /**
     * Sets or clears only the translucent-status bit in the window flags, leaving the other flags
     * as they were; it is called only with true.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_screen_btn_login:

                if (login_user.getText().length() > 0 && login_pass.getText().length() > 0) {
                    closeInput();
                    // Stays disabled until LoginHandler re-enables it on failure, which keeps
                    // repeat taps from starting a second request; on success the screen finishes
                    // instead.
                    login.setEnabled(false);
                    login.setText("正在为您登录中...");
                    SPUtils.put(LoginActivity.this, "isAuto", isAuto);
                    // The field texts are read when the delayed runnable runs, one second after
                    // the tap, so edits made during that second are what gets sent.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            user_login(login_user.getText().toString(), login_pass.getText().toString());
                        }
                    }, 1000);
                } else {
                    closeInput();
                    Toast.makeText(this, "请输入用户名或密码!", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.login_rel_all:
                //页面点击隐藏输入法
                closeInput();
                break;
            case R.id.login_forget_pass:
                closeInput();
                startActivity(new Intent(this, PassResetActivity.class));

                break;
            case R.id.login_select:
                //页面显示是否自动登陆
                login_select_img.setChecked(!login_select_img.isChecked());
                if (login_select_img.isChecked()) {
                    isAuto = 1;
                } else {
                    isAuto = 0;
                }
                break;

            case R.id.login_user_eye:
                if (show_eye_val == 0) {
                    show_eye_val = 1;
                    login_user_eye.setImageResource(R.drawable.login_eye_open);
                    login_pass.setInputType(0x90);
                } else {
                    show_eye_val = 0;
                    login_user_eye.setImageResource(R.drawable.login_eye_close);
                    login_pass.setInputType(0x81);
                }
                // Changing the input type can move the cursor, so the selection is put back at the
                // end of the password text.
                Editable ea = login_pass.getText();
                Selection.setSelection(ea, ea.length());
                break;
        }
    }

    /**
     * Hides the soft keyboard for the windows of both fields; with no keyboard showing it has no
     * effect.
     */
    private void closeInput() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(login_pass.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(login_user.getWindowToken(), 0);
    }

    /**
     * Static nested class holding a Context instead of an implicit activity reference;
     * handleMessage casts it back, so it must be built with a LoginActivity.
     */
    private static class LoginHandler extends Handler {
        Context context;

        LoginHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_LOGIN_FAILED) {
                ((LoginActivity) context).login.setText("登 录");
                ((LoginActivity) context).login.setEnabled(true);
                // msg.obj is either the server's "message" text or the fixed network-error text
                // set in user_login's catch block.
                Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both values are URL-encoded in UTF-8 into a form body, so an account "a b" is sent as "a+b"
     * and a password containing "&" cannot split the body.
     */
    private void user_login(final String phone, final String pass) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = NetWorkUtils.req_url + "api/user/userLogin";
                    String response = NetWorkUtils.request(url, "account=" + URLEncoder.encode(phone, "UTF-8")
                            + "&password=" + URLEncoder.encode(pass, "UTF-8"));
                    // Reads msg.success from the reply; a body that is not JSON, or a missing msg
                    // or success key, throws and lands in the catch below.
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject = jsonObject.getJSONObject("msg");
                    boolean success = jsonObject.getBoolean("success");
                    final Message message = Message.obtain();
                    if (success) {
                        // Credentials are saved to SPUtils only after the server reports success.
                        SPUtils.put(LoginActivity.this, "account", phone);
                        SPUtils.put(LoginActivity.this, "password", pass);
                        UserInfo userInfo = new UserInfo();
                        // Each getString throws if its key is absent from obj, so one missing
                        // field sends the whole login to the catch block and its network-error
                        // toast.
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        userInfo.birth_date = obj.getString("birth_date");
                        userInfo.un_id = obj.getString("un_id");
                        userInfo.name = obj.getString("name");
                        userInfo.mobile_phone = obj.getString("mobile_phone");
                        userInfo.sex = obj.getString("sex");
                        userInfo.pic_url = obj.getString("pic_url");
                        userInfo.idcard_no = obj.getString("idcard_no");
                        userInfo.email = obj.getString("email");
                        userInfo.uuid = obj.getString("uuid");
                        userInfo.token = obj.getString("token");
                        userInfo.create_date = obj.getString("create_date");
                        userInfo.user_id = obj.getString("user_id");
                        userInfo.kinder_id = obj.getString("kinder_id");
                        userInfo.kinder_name = obj.getString("kinder_name");
                        if (obj.getString("kinder_domain") != null) {
                            userInfo.kinder_domain = obj.getString("kinder_domain").replace("http://", "");
                        } else {
                            userInfo.kinder_domain = "";
                        }

                        // These globals are set before loginEase starts LoadActivity.
                        GlobalBaseKt.set_kinder_name(userInfo.kinder_name);
                        GlobalBaseKt.set_kinder_domain(userInfo.kinder_domain);
                        GlobalBaseKt.set_user_id(userInfo.user_id);
                        GlobalBaseKt.set_un_id(userInfo.un_id);
                        GlobalBaseKt.set_user_name(userInfo.name);
                        GlobalBaseKt.set_user_head(userInfo.pic_url);
                        loginEase(userInfo.name,userInfo.un_id,"123456",userInfo);
                    } else {
                        message.what = MESSAGE_LOGIN_FAILED;
                        // The server's own message text is passed to LoginHandler for the toast.
                        message.obj = jsonObject.getString("message");
                        loginHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    final Message message = Message.obtain();
                    message.what = MESSAGE_LOGIN_FAILED;
                    message.obj = "请检查您的网络...";
                    loginHandler.sendMessage(message);
                }
            }
        });

    }

    /**
     * Signed in: the account and password are kept as the values the start screen's auto-login
     * reads, with the 自动登录 box as its flag; the start screen signs in with them and enters the
     * app this time, and on later launches only when the box was ticked (until the user logs out).
     */
    public void loginEase(final String name, final String phone, final String pass, final UserInfo userInfo) {
        HzkjLocalData data = new HzkjLocalData(this);
        data._save_object(login_user.getText().toString(), "_user", "_user_login_phone");
        data._save_object(login_pass.getText().toString(), "_user", "_user_login_pass");
        // Saves the checkbox state as a boolean, separately from the integer isAuto kept in
        // SPUtils.
        data._save_object(login_select_img.isChecked(), "_user", "_user_login_auto");
        // loginEase is called from inside the runnable handed to CcThreadPoolUtils.execute, so
        // starting LoadActivity and finishing this screen are posted to the UI thread.
        runOnUiThread(() -> {
            startActivity(new Intent(this, LoadActivity.class).putExtra("_user_login_auto", true));
            finish();
        });
    }
}
