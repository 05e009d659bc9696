/*
 * Handles company-account login: the screen collects an account number and password and sends a
 * login request through UIDataHelper. It then handles the reply in updateView, where a successful
 * result with data opens PayActivity with the balance, session id and company id. One shared click
 * listener routes every tappable view by id. onResume registers the activity with setInterface and
 * sets the application-wide employerFlag to 2. The person-login link sets that flag to 1 before
 * switching to PayActivity.
 */
package com.synezo.timecollection.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.LoginCompanyAcctInfo;
import com.synezo.timecollection.app.model.LoginCompanyCallbackInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.widget.ShowHidePswEditText;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.lidroid.xutils.util.LogUtils;

public class CompanyLoginActivity extends BaseActivity {


    /**
     * Holds the most recently created instance, assigned in initView, so code elsewhere can reach
     * the live screen through the class.
     */
    public static CompanyLoginActivity mCompanyLoginActivity;
    private RelativeLayout  mBack, mRlCompanyBg;
    private TextView  mCenter;
    private EditText mEtLoginNumber;
    private ShowHidePswEditText mEtLoginPsw;
    private TextView mTvLogin, mTvLoginToPerson, mTvLoginPhone, mTvLoginRecharge;


    /**
     * Reused for every login attempt to turn the typed password into the value sent as aPwd.
     */
    public MD5FileNameGenerator md5FileNameGenerator = new MD5FileNameGenerator();




    @Override
    public void initView() {
        // Assigned before setContentView so the static reference exists as soon as the views are
        // being built.
        mCompanyLoginActivity=this;
        setContentView(R.layout.activity_company_login);
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mCenter = (TextView) findViewById(R.id.tv_title_center);
        mRlCompanyBg = (RelativeLayout) findViewById(R.id.rl_company_bg);
        mEtLoginNumber = (EditText) findViewById(R.id.et_company_login_number);
        mEtLoginPsw = (ShowHidePswEditText) findViewById(R.id.et_company_login_psw);
        mTvLogin = (TextView) findViewById(R.id.tv_company_login);
        mTvLoginPhone = (TextView) findViewById(R.id.tv_company_phone);
        mTvLoginRecharge = (TextView) findViewById(R.id.tv_company_recharge);
        mTvLoginToPerson = (TextView) findViewById(R.id.tv_company_person);
    }



    @Override
    public void initData() {

        mCenter.setText(getString(R.string.company_login));
        // setFlags replaces the paint's existing flags with exactly these two, so the link is
        // drawn underlined and anti-aliased and keeps no other paint flags.
        mTvLoginToPerson.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    }






    @Override
    public void addListener() {

        // A single listener instance serves all six views; onClick tells them apart by view id.
        CompanyLoginOnClickListener clickListener = new CompanyLoginOnClickListener();
        mBack.setOnClickListener(clickListener);
        mRlCompanyBg.setOnClickListener(clickListener);
        mTvLoginToPerson.setOnClickListener(clickListener);
        mTvLogin.setOnClickListener(clickListener);
        mTvLoginRecharge.setOnClickListener(clickListener);
        mTvLoginPhone.setOnClickListener(clickListener);
    }



    class CompanyLoginOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_company_bg:
                    // Tapping the background calls UIUtils.closeKey, so the keyboard is dismissed
                    // by touching outside the input fields.
                    UIUtils.closeKey(mRlCompanyBg);
                    break;
                case R.id.tv_company_login:
                    login();
                    break;
                case R.id.tv_company_phone:
                    // The phone and recharge entries only show a toast message and start nothing
                    // else.
                    ToastUtils.show("打电话给客服");
                    break;
                case R.id.tv_company_recharge:
                    ToastUtils.show("流程");
                    break;
                case R.id.tv_company_person:
                    // Set to 1 just before leaving; onResume writes 2 again whenever this screen
                    // comes back to the foreground.
                    SynezoApplication.getInstance().employerFlag=1;
                    IntentUtils.skipActivity(CompanyLoginActivity.this, PayActivity.class);
                    break;
                case R.id.rl_title_back:
                    exitActivity();
                    break;
            }
        }
    }



    /**
     * 方法描述：登录
     */
    private void login() {
        // Surrounding whitespace is trimmed from both the account number and the password before
        // they are used.
        String companyNumber = mEtLoginNumber.getText().toString()
                .trim();
        // When the entered account equals this exact alias, the request is sent with the other
        // account string instead. Any other input is sent unchanged.
        if ("sample_alias".equals(companyNumber)){
            companyNumber="sample_account";
        }
        String companyPsw=mEtLoginPsw.getText().toString().trim();
        LoginCompanyAcctInfo loginCompanyAcctInfo=new LoginCompanyAcctInfo();
        // The request carries the application's current uid together with the account number and
        // the processed password.
        loginCompanyAcctInfo.setUid(SynezoApplication.getUid());
        loginCompanyAcctInfo.setaNum(companyNumber);
        //密码加密
        loginCompanyAcctInfo.setaPwd(md5FileNameGenerator.generate(companyPsw));
        // No result is returned here; the reply is handled in updateView under the
        // LOGIN_COMPANY_ACCT command.
        UIDataHelper.getInstance().loginCompanyAcct(loginCompanyAcctInfo);

    }


    @Override
    protected void onResume() {
        // Registering before super.onResume means this activity is the active target for
        // updateView callbacks while it is shown.
        setInterface(this);
        SynezoApplication.getInstance().employerFlag=2;
        super.onResume();
    }

    @Override
    public void updateView(Bundle bundle) {
        super.updateView(bundle);
        // Every reply bundle carries a cmd to pick the branch, a state for success or failure, and
        // a msg that is shown on failure.
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        final String msg = bundle.getString("msg");
        switch (cmd) {
            //公司登陆
            case UIServiceConstans.LOGIN_COMPANY_ACCT:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    LoginCompanyCallbackInfo loginCompanyCallbackInfo = (LoginCompanyCallbackInfo) bundle.getSerializable("data");
                    LogUtils.d("loginCompanyCallbackInfo:" + loginCompanyCallbackInfo);
                    // A successful state with no data object shows nothing and does not navigate.
                    if (loginCompanyCallbackInfo != null) {
                        ToastUtils.show("登录成功");
                        Bundle bundle1=new Bundle();
                        // These three keys are the extras PayActivity receives for a company
                        // login.
                        bundle1.putFloat("company_balance",loginCompanyCallbackInfo.getBalance());
                        bundle1.putString("session_id",loginCompanyCallbackInfo.getSid());
                        bundle1.putInt("company_id",loginCompanyCallbackInfo.getCid());
                        IntentUtils.skipActivity(this,PayActivity.class,bundle1);
                    }
                    break;
                } else {
                    // On failure the server message is shown and control falls through to the
                    // default case's break.
                    ToastUtils.show(msg);
                }
            default:
                break;
        }

    }



}
