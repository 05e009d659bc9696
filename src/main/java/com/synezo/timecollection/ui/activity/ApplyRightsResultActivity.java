/*
 * Shows a success page built in code, where one centered TextView is the whole content view with
 * no layout file.
 */
package com.synezo.timecollection.ui.activity;

import android.view.Gravity;
import android.widget.TextView;

import com.synezo.timecollection.base.BaseActivity;

/**
 * 申请维权结果页面
 */
public class ApplyRightsResultActivity extends BaseActivity {
    @Override
    public void initView() {
        TextView tv = new TextView(this);
        tv.setText("成功");
        tv.setGravity(Gravity.CENTER);
        setContentView(tv);
    }
}
