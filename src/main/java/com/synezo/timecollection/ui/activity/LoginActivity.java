/*
 * Handles phone-and-password login and links to the register and reset-password screens. onLogin
 * checks the input and hands valid credentials to UIDataHelper. The result comes back through
 * updateView as a Bundle with cmd, state and msg. On success, onLoggedIn logs into JMessage IM and
 * sets the JPush alias, then the app moves to MainActivity and closes this screen. A fixed
 * password typed with an empty phone field reveals two hidden buttons that save a server choice
 * under the "url_base" preference.
 */
package com.synezo.timecollection.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.widget.PhoneNumEditText;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.Set;

/**
 * 登录用的Activity
 */
public class LoginActivity extends BaseActivity{

    private static final String TAG = LoginActivity.class.getSimpleName();

    private RelativeLayout mBack;
    private TextView mTitle;
    private PhoneNumEditText mLoginPhone;
    private EditText mLoginPwd;
    private TextView mTextViewRegister;
    private TextView mTextViewForget;
    private TextView mLogin;



    @Override
    public void initView() {
        setContentView(R.layout.activity_login);
        mTextViewRegister = (TextView) findViewById(R.id.tv_login_registe_user);
        mTextViewForget = (TextView) findViewById(R.id.tv_login_forget_password);
        mLogin = (TextView) findViewById(R.id.tv_login_login);
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mTitle = (TextView) findViewById(R.id.tv_title_center);
        mLoginPhone = (PhoneNumEditText) findViewById(R.id.pet_login_phone);
        mLoginPwd = (EditText) findViewById(R.id.et_login_pwd);

        //设置网络为公网
        ((TextView) findViewById(R.id.tv_url_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores "1" under "url_base" and commits it straight away. Code that reads this
                // preference is not part of this class.
                SharedPreferencesUtils.getInstance().put("url_base", "1").commit();
                ToastUtils.show("设置网络为公网服务器");
            }
        });
        //设置网络为第二个服务器
        ((TextView) findViewById(R.id.tv_url_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesUtils.getInstance().put("url_base", "2").commit();
                ToastUtils.show("设置网络为老王服务器");
            }
        });
        ((TextView) findViewById(R.id.tv_url_1)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_url_2)).setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        //隐藏返回箭头
        mBack.setVisibility(View.GONE);
        mTitle.setText(getString(R.string.tv_login));
    }

    @Override
    public void addListener() {

        LoginActivityOnClickListener listener = new LoginActivityOnClickListener();
        mTextViewRegister.setOnClickListener(listener);
        mTextViewForget.setOnClickListener(listener);
        mLogin.setOnClickListener(listener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity to setInterface each time it resumes, not only when it is first
        // created.
        setInterface(this);
    }


    /**
     * 登陆方法
     */
    private void onLogin() {
        // Both fields are trimmed first, so whitespace alone counts as empty.
        String mPhone = mLoginPhone.getText().toString().trim();
        String mPwd = mLoginPwd.getText().toString().trim();
        // This check comes before the empty-phone check. Without that order, an empty phone would
        // always show the phone error and this branch could never run.
        if (StringUtils.isEmpty(mPhone) && "DEBUG_PASSWORD_PLACEHOLDER".equals(mPwd)) {
            //设置网络为公网服务器
            ((TextView) findViewById(R.id.tv_url_1)).setVisibility(View.VISIBLE);
            //设置网络为第二个服务器
            ((TextView) findViewById(R.id.tv_url_2)).setVisibility(View.VISIBLE);
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard. The password field is then cleared so the special string
            // does not stay on screen.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            mLoginPwd.setText("");
        } else if (StringUtils.isEmpty(mPhone)) {
            ToastUtils.show(getString(R.string.msg_phone_num_null));
        } else if (mPhone.length() != 11) {
            ToastUtils.show(getString(R.string.msg_phone_num_error));
        } else if (StringUtils.isEmpty(mPwd)) {
            ToastUtils.show(getString(R.string.msg_pwd_null));
        } else {
            // The result arrives later through updateView, not through a return value.
            UIDataHelper.getInstance().login(mPhone, mPwd);
        }
    }


    @Override
    public void updateView(Bundle bundle) {
        // getInt returns 0 for missing keys, so a bundle without cmd falls through every case.
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");
        // Only LOGIN commands are handled, and only their success and failure states. Any other
        // cmd or state is ignored.
        switch (cmd) {
            case UIServiceConstans.LOGIN://登录页
                switch (state){
                    case ViewUpdateHelper.ON_SUCCESS:
                        // Reads the phone field again, because onLoggedIn uses it as the IM
                        // password.
                        onLoggedIn(getApplicationContext(), mLoginPhone.getText().toString().trim());
                        IntentUtils.skipActivity(LoginActivity.this, MainActivity.class);
                        // Closes the login screen after starting MainActivity, so it is not left
                        // on the back stack.
                        exitActivity(LoginActivity.this);
                        break;
                    case ViewUpdateHelper.ON_FAILURE:
                        ToastUtils.show(msg);
                        break;
                }
                break;
        }
    }





    /**
     * 登录、注册、重置密码成功后：极光IM登录（密码为手机号）、推送别名（退出登录时清除）
     */
    static void onLoggedIn(Context context, String mobile) {
        // The IM username is JIMUserName followed by the uid, so the uid must already be set when
        // this runs.
        String username = SynezoApplication.JIMUserName + SynezoApplication.getUid();
        // The callback only logs the result code, so an IM login failure does not stop the rest of
        // the app's login.
        JMessageClient.login(username, mobile, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                LogUtils.d("极光IM登录 i:" + i + ", s:" + s);
            }
        });
        // Push is resumed before the alias is set.
        JPushInterface.resumePush(context);
        // The alias is the uid as a string. Tags are passed as null and the result is only logged.
        JPushInterface.setAliasAndTags(context, String.valueOf(SynezoApplication.getUid()), null, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                LogUtils.d("setAlias i:" + i + ", s:" + s);
            }
        });
    }

    class LoginActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_login_registe_user:
                    //跳转到注册页
                    Bundle bundleRegister = new Bundle();
                    // "1" opens RegisterActivity in registration mode. "2" below opens the same
                    // screen for resetting the password.
                    bundleRegister.putString("forget_register_pwd", "1");
                    IntentUtils.skipActivity(LoginActivity.this, RegisterActivity.class, bundleRegister);
                    // Closes the login screen after going to the register or reset screen.
                    exitActivity();
                    break;
                case R.id.tv_login_forget_password:
                    //跳转到注册页（重置密码）
                    Bundle bundlePwd = new Bundle();
                    bundlePwd.putString("forget_register_pwd", "2");
                    IntentUtils.skipActivity(LoginActivity.this, RegisterActivity.class, bundlePwd);
                    exitActivity();
                    break;
                case R.id.tv_login_login:
                    //登录操作
                    onLogin();
                    break;
            }
        }
    }




}
