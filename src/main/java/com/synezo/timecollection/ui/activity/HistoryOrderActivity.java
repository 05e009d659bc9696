/*
 * Screen built in code whose whole content is one centered TextView reading 历史订单.
 */
package com.synezo.timecollection.ui.activity;

import android.view.Gravity;
import android.widget.TextView;

import com.synezo.timecollection.base.BaseActivity;

public class HistoryOrderActivity extends BaseActivity {


    @Override
    public void initView() {
        TextView tv = new TextView(this);
        tv.setText("历史订单");
        tv.setGravity(Gravity.CENTER);
        setContentView(tv);
    }
}
