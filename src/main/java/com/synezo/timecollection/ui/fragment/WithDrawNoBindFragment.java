/*
 * Shows the withdraw screen used when no Alipay account is bound. Its single row opens
 * BindAlipayActivity, and addListener wires that row after getRootView has bound it.
 */
package com.synezo.timecollection.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.synezo.timecollection.R;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.ui.activity.BindAlipayActivity;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;

public class WithDrawNoBindFragment extends BaseFragment {

    /**
     * Bound in getRootView; addListener needs it to be set first.
     */
    private LinearLayout llBindAlipay;

    @Override
    public View getRootView() {
        View view = UIUtils.inflate(R.layout.fragment_withdraw_nobind);
        //绑定支付宝
        llBindAlipay = (LinearLayout) ViewUtils.findViewById(view, R.id.ll_fragment_withdraw_nobind_bind_alipay);
        return view;
    }

    @Override
    public void addListener() {
        WithDrawNoBindOnClickListener clickListener = new WithDrawNoBindOnClickListener();
        llBindAlipay.setOnClickListener(clickListener);
    }

    class WithDrawNoBindOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only this id is handled; any other view reaching the listener is ignored by the
                // default branch.
                case R.id.ll_fragment_withdraw_nobind_bind_alipay:
                    IntentUtils.skipActivity(getActivity(), BindAlipayActivity.class);
                    break;
                default:
                    break;
            }
        }
    }


}
