/*
 * Withdrawal screen that sets its title and back button, then fills one container with one of two
 * fragments. updateView is called once from initData with an empty bundle and reads isBind. In a
 * single transaction it removes the fragment for the other case, creates the needed one if it does
 * not exist yet and puts it in the container with replace. The fragment instances are kept in
 * fields so later calls reuse them.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.ui.fragment.WithDrawBindFragment;
import com.synezo.timecollection.ui.fragment.WithDrawNoBindFragment;

public class WithDrawActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    /**
     * Chooses the fragment: true shows the bound one and false the unbound one; the bundle passed
     * to updateView is not read for this.
     */
    private boolean isBind;
    /**
     * Begun and committed in each updateView.
     */
    private FragmentTransaction fragmentTransaction;
    private WithDrawNoBindFragment noBindFragment;
    private WithDrawBindFragment bindFragment;

    @Override
    public void initView() {
        setContentView(R.layout.activity_withdraw);
        rlBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        tvTitle = (TextView) findViewById(R.id.tv_title_center);
    }

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.application_withdraw));

        //刷新数据
        updateView(new Bundle());
    }

    @Override
    public void addListener() {
        WithDrawOnClickListener clickListener = new WithDrawOnClickListener();
        rlBack.setOnClickListener(clickListener);
    }

    @Override
    public void updateView(Bundle bundle) {
        // A fresh transaction is needed on each call because a committed transaction cannot be
        // committed again.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (isBind) {//已绑定
            // Removes the other fragment if it was created earlier; replace on the same container
            // then adds the chosen one.
            removeOther(fragmentTransaction, noBindFragment);
            if (bindFragment == null) {
                bindFragment = new WithDrawBindFragment();
            }
            fragmentTransaction.replace(R.id.fl_withdraw, bindFragment);
        } else {
            removeOther(fragmentTransaction, bindFragment);
            if (noBindFragment == null) {
                noBindFragment = new WithDrawNoBindFragment();
            }
            fragmentTransaction.replace(R.id.fl_withdraw, noBindFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Does nothing when either argument is null, as happens before the other fragment has ever
     * been created.
     */
    void removeOther(FragmentTransaction fragmentTransaction, Fragment fragment) {
        if (fragmentTransaction != null && fragment != null) {
            fragmentTransaction.remove(fragment);
        }
    }

    class WithDrawOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the title-bar back button is handled, and it leaves through exitActivity.
            switch (v.getId()) {
                case R.id.rl_title_back:
                    exitActivity();
                    break;
                default:
                    break;
            }
        }
    }
}
