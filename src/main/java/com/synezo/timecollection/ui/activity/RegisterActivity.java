/*
 * Serves as both the sign-up screen and the password-reset screen; the launching extra
 * "forget_register_pwd" chooses which, and "2" means reset. The phone, SMS code and password
 * fields are checked in a fixed order before either UIDataHelper.regUser or changePwd is called.
 * An SMS code request starts a 60-second resend timer only once the server confirms success.
 * Server replies come back through updateView: a successful sign-up also registers an IM account
 * through JMessageClient and then opens either a web page or MainActivity, while a successful
 * reset logs the user in and opens MainActivity. The protocol checkbox must be ticked for any
 * submission.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.UserInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.widget.ShowHidePswEditText;
import com.synezo.timecollection.ui.widget.VerificationCodeEditText;
import com.synezo.timecollection.utils.EditTextUtils;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.VerifyTimerUtils;

/**
 * 简述：功能介绍 注册
 */
public class RegisterActivity extends BaseActivity {

    private TextView mFinishRegister;
    private TextView mHaveLogin;
    private EditText mEditTextPhone;
    private ShowHidePswEditText mEditTextPwd;
    private VerificationCodeEditText mEditTextCode;
    private RelativeLayout mBack;
    private CheckBox mCheckBox;
    private TextView mGetVerificationCode;
    private TextView mTitle;
    private VerifyTimerUtils timerUtils;
    private ImageView mConfirmPswShow;
    private boolean isShowSetPsw = false;
    /**
     * Starts as true, so submission is allowed until the checkbox is unticked; the checkbox
     * listener is the only place that changes it.
     */
    private boolean isAgreeProtocol = true;
    private TextView mTvProtocol;
    /**
     * The "forget_register_pwd" extra: "2" selects reset mode, and any other value selects
     * sign-up. It is also sent with the SMS code request.
     */
    private String isViewFlags;
    private RelativeLayout mLayoutProtocol;

    @Override
    public void initView() {
        setContentView(R.layout.activity_register);
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mFinishRegister = (TextView) findViewById(R.id.tv_register_finish_register);
        mHaveLogin = (TextView) findViewById(R.id.tv_register_have_login);
        mCheckBox = (CheckBox) findViewById(R.id.cb_synezo_protocol);
        mGetVerificationCode = (TextView) findViewById(R.id.tv_register_get_verification_code);
        mTitle = (TextView) findViewById(R.id.tv_title_center);
        mEditTextPhone = (EditText) findViewById(R.id.ed_register_phone_num);
        mEditTextPwd = (ShowHidePswEditText) findViewById(R.id.ed_register_set_pwd);
        mEditTextCode = (VerificationCodeEditText) findViewById(R.id.ed_register_verification_code);
        mTvProtocol = (TextView) findViewById(R.id.tv_synezo_protocol);
        mLayoutProtocol = (RelativeLayout) findViewById(R.id.layout_protocol);
    }

    @Override
    public void initData() {
        isViewFlags = getIntent().getExtras().getString("forget_register_pwd");
        // When the extra is empty or missing, neither branch runs and the layout's own texts stay;
        // submission then takes the sign-up path, because the value is not "2".
        if (!StringUtils.isEmpty(isViewFlags)) {
            // Reset mode hides the "already have an account" link and the protocol row and
            // relabels the password hint and the submit button.
            if (StringUtils.isEquals(isViewFlags, "2")) {
                mTitle.setText(getString(R.string.btn_forget_password));
                mHaveLogin.setVisibility(View.GONE);
                mLayoutProtocol.setVisibility(View.GONE);
                mEditTextPwd.setHint(R.string.tv_psw_new);
                mFinishRegister.setText(getString(R.string.at_login));
            } else {
                mTitle.setText(getString(R.string.registered));
                mHaveLogin.setVisibility(View.VISIBLE);
                mLayoutProtocol.setVisibility(View.VISIBLE);
                mEditTextPwd.setHint(R.string.tv_psw);
                mFinishRegister.setText(getString(R.string.finish_register));
            }
        }
        // A 60,000 ms timer with 1,000 ms ticks; setChecking attaches it to the get-code button it
        // controls.
        timerUtils = new VerifyTimerUtils(60000, 1000);
        timerUtils.setChecking(mGetVerificationCode);
    }

    @Override
    public void addListener() {
        RegisterActivityOnClickListener listener = new RegisterActivityOnClickListener();
        RegisterActivityOnCheckedChangeListener checkedChangeListener = new RegisterActivityOnCheckedChangeListener();
        mBack.setOnClickListener(listener);
        mFinishRegister.setOnClickListener(listener);
        mGetVerificationCode.setOnClickListener(listener);
        mHaveLogin.setOnClickListener(listener);
        mCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        mTvProtocol.setOnClickListener(listener);
    }

    class RegisterActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener handles five views, chosen by id.
            switch (v.getId()) {
                case R.id.rl_title_back:
                    // Back opens LoginActivity before closing, instead of only returning to the
                    // previous screen.
                    IntentUtils.skipActivity(RegisterActivity.this, LoginActivity.class);
                    exitActivity();
                    break;
                case R.id.tv_register_finish_register:
                    goToMainActivity();
                    break;
                case R.id.tv_register_have_login:
                    IntentUtils.skipActivity(RegisterActivity.this, LoginActivity.class);
                    exitActivity();
                    break;
                case R.id.tv_register_get_verification_code:
                    onGetCode();
                    break;
                case R.id.tv_synezo_protocol:
                    // Opens the agreement page in WebViewActivity, passing its title and URL as
                    // extras.
                    Bundle bundle = new Bundle();
                    bundle.putString("webview_title", "云谷协议");
                    bundle.putString("webview_url", "http://www.agreement-host.example/ag/agreement.html");
                    IntentUtils.skipActivity(RegisterActivity.this, WebViewActivity.class, bundle);
                    break;
            }
        }
    }

    class RegisterActivityOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            isAgreeProtocol = isChecked;
        }
    }

    private void goToMainActivity() {
        // The checks run in order, and only the first failure is shown; for example, a 10-digit
        // phone number stops at the phone-format message even when the code is empty.
        if (isAgreeProtocol) {
            String registerPhone = EditTextUtils.getString(mEditTextPhone);
            String registerCode = EditTextUtils.getString(mEditTextCode);
            String registerPwd = EditTextUtils.getString(mEditTextPwd);
            if (StringUtils.isEmpty(registerPhone)) {
                ToastUtils.show(getString(R.string.msg_phone_num_null));
            } else if (registerPhone.length() != 11) {
                ToastUtils.show(getString(R.string.msg_phone_num_error));
            } else if (StringUtils.isEmpty(registerCode)) {
                ToastUtils.show(getString(R.string.msg_code_null));
            } else if (StringUtils.isEmpty(registerPwd)) {
                ToastUtils.show(getString(R.string.msg_pwd_null));
            } else if (registerPwd.length() < 6) {
                ToastUtils.show(getString(R.string.msg_pwd_error));
            } else {
                // Reset mode sends phone, code and new password to changePwd; sign-up mode also
                // sends a city.
                if (StringUtils.isEquals(isViewFlags, "2")) {
                    UIDataHelper.getInstance().changePwd(registerPhone, registerCode, registerPwd);
                } else {
                    // The city comes from the saved "a_map_location_city" preference and falls
                    // back to SynezoApplication.default_site when none is stored.
                    String city = SharedPreferencesUtils.getInstance().getString("a_map_location_city", SynezoApplication.default_site);
                    UIDataHelper.getInstance().regUser(registerPhone, registerCode, registerPwd, city);
                }
            }
        } else {
            ToastUtils.show(getString(R.string.agree_protocol));
        }
    }

    private void onGetCode() {
        String registerPhone = EditTextUtils.getString(mEditTextPhone);
        if (!StringUtils.isEmpty(registerPhone)) {
            // Only numbers shorter than 11 characters are rejected here, so a longer one is still
            // sent.
            if (registerPhone.length() < 11) {
                ToastUtils.show(getString(R.string.error_phone_length));
            } else {
                // The mode flag goes along with the phone number, so the server can tell a sign-up
                // code request from a reset one.
                UIDataHelper.getInstance().getSMSCode(registerPhone, isViewFlags);
            }
        } else {
            ToastUtils.show(getString(R.string.input_phone_num));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so this screen is passed to setInterface again each time it
        // returns to the foreground.
        setInterface(this);
    }

    @Override
    public void updateView(Bundle data) {
        int cmd = data.getInt("cmd");
        int state = data.getInt("state");
        String msg = data.getString("msg");
        switch (cmd) {
            case UIServiceConstans.REG_USER:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    // The IM user name is the JIMUserName prefix followed by the uid the
                    // application now holds; the phone number is passed as the second argument to
                    // register.
                    String username = SynezoApplication.JIMUserName + SynezoApplication.getUid();
                    final String mobile = EditTextUtils.getString(mEditTextPhone);
                    JMessageClient.register(username, mobile, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            // A result code of 0 means the IM registration succeeded; either way,
                            // onLoggedIn below still runs.
                            if (i == 0) {
                                ToastUtils.show("极光注册成功");
                            } else {
                                ToastUtils.show("极光注册失败");
                            }
                            //注册后同登录：极光IM登录、推送别名
                            LoginActivity.onLoggedIn(getApplicationContext(), mobile);
                        }
                    });
                    // Navigation starts right away and does not wait for the IM callback, which
                    // may arrive after this screen has closed.
                    UserInfo userInfo = (UserInfo) data.getSerializable("data");
                    if (userInfo != null) {
                        String flag = userInfo.getFlag();
                        // A flag of "1" opens a web page in WebViewActivity, using the URL from
                        // the reply or, when that is empty, SynezoApplication.getUrlPush(); any
                        // other flag, or no user info at all, opens MainActivity.
                        if ("1".equals(flag)) {
                            String urlPush = userInfo.getUrl();
                            if (StringUtils.isEmpty(urlPush)) {
                                urlPush = SynezoApplication.getUrlPush();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("webview_title", "递推页面");
                            bundle.putString("webview_url", urlPush);
                            IntentUtils.skipActivity(this, WebViewActivity.class, bundle);
                            exitActivity();
                        } else {
                            IntentUtils.skipActivity(this, MainActivity.class);
                            exitActivity();
                        }
                    } else {
                        IntentUtils.skipActivity(this, MainActivity.class);
                        exitActivity();
                    }
                } else if (state == ViewUpdateHelper.ON_FAILURE) {//关闭计时器并且祈祷按钮为可用状态
                    ToastUtils.show(msg);
                    timerUtils.onFinish();
                }
                break;
            case UIServiceConstans.CHANGE_PWD:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    // A successful reset logs the user in with the phone number from the field and
                    // goes straight to MainActivity.
                    LoginActivity.onLoggedIn(getApplicationContext(), EditTextUtils.getString(mEditTextPhone));
                    IntentUtils.skipActivity(this, MainActivity.class);
                    exitActivity();
                } else if (state == ViewUpdateHelper.ON_FAILURE) {//关闭计时器并且祈祷按钮为可用状态
                    ToastUtils.show(msg);
                    timerUtils.onFinish();
                }
                break;
            case UIServiceConstans.GET_SMS_CODE:
                // The resend countdown starts only after the server confirms the code was sent, so
                // a failed request does not lock the button for 60 seconds.
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    //开始定时器时间
                    timerUtils.start();
                } else if (state == ViewUpdateHelper.ON_FAILURE) {//关闭计时器并且祈祷按钮为可用状态
                    ToastUtils.show(msg);
                    timerUtils.onFinish();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerUtils != null) {//当页面销毁时关闭定时器
            timerUtils.cancel();
        }
    }
}
