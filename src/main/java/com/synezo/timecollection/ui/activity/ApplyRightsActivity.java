/*
 * Lets the user pick a rights-claim type from a bottom popup and write a reason before moving to
 * the result screen. initData fills the popup's choices, and addListener builds the popup with the
 * same listener the screen's buttons use, so the popup's confirm button is handled in
 * ApplyRightsOnClickListener too. The confirmed type is kept in otherReason and reused in both
 * labels and in the empty-reason prompt.
 */
package com.synezo.timecollection.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.ui.widget.PopupWindows;
import com.synezo.timecollection.utils.EditTextUtils;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;

import java.util.ArrayList;

/**
 * 申请维权主界面
 */
public class ApplyRightsActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvConter;
    private RelativeLayout rlApplyBg;
    private RelativeLayout rlApplySwitch;
    private TextView tvApplyType;
    private TextView tvApplyReason;
    private PopupWindows popupWindow;
    private ArrayList<String> listReason;
    /**
     * Current claim type; the default "维权" is used in the prompt until a type is confirmed.
     */
    private String otherReason = "维权";
    private EditText etApplyReason;
    private TextView tvApplyTo;

    @Override
    public void initView() {
        setContentView(R.layout.activity_apply_rights);
        rlBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        tvConter = (TextView) findViewById(R.id.tv_title_center);
        rlApplyBg = (RelativeLayout) findViewById(R.id.rl_apply_rights_bg);
        //类型选择
        rlApplySwitch = (RelativeLayout) findViewById(R.id.rl_apply_rights_switch);
        tvApplyType = (TextView) findViewById(R.id.tv_apply_rights_type);
        //类型对应得维权原因
        tvApplyReason = (TextView) findViewById(R.id.tv_apply_rights_reason);
        //维权原因编辑
        etApplyReason = (EditText) findViewById(R.id.et_apply_rights_reason);
        //维权提交
        tvApplyTo = (TextView) findViewById(R.id.tv_apply_rights_to);
    }

    @Override
    public void initData() {
        tvConter.setText("申请维权");
        listReason = new ArrayList<>();
        // Ten generated labels, "测试0" to "测试9", become the popup's choices.
        for (int i = 0; i < 10; i++) {
            listReason.add("测试" + i);
        }
    }

    @Override
    public void addListener() {
        ApplyRightsOnClickListener onClickListener = new ApplyRightsOnClickListener();
        // The popup takes listReason, so initData has to have run before this.
        popupWindow = new PopupWindows(2, listReason, onClickListener);
        rlApplySwitch.setOnClickListener(onClickListener);
        rlBack.setOnClickListener(onClickListener);
        tvApplyTo.setOnClickListener(onClickListener);
    }

    /**
     * 申请维权
     */
    private void applyRight() {
        String reason = EditTextUtils.getString(etApplyReason);
        // An empty reason only shows a prompt naming the current type, such as "请填写维权原因" before
        // any choice; a filled one opens the result screen.
        if (StringUtils.isEmpty(reason)) {
            ToastUtils.show("请填写" + otherReason + "原因");
        } else {
            //申请提交
            IntentUtils.skipActivity(this, ApplyRightsResultActivity.class);
        }
    }

    class ApplyRightsOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_apply_rights_switch:
                    // Hides the keyboard, then shows the popup at the bottom unless it is already
                    // showing.
                    UIUtils.closeKey(rlApplyBg);
                    if (null != popupWindow) {
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAtLocation(rlApplyBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                    break;
                case R.id.tv_apply_rights_to://提交原因
                    //判断是否填写
                    applyRight();
                    break;
                case R.id.rl_title_back://退出
                    exitActivity();
                    break;
                case R.id.rl_popup_other_confirm:
                    // Reached from the popup's confirm button: the text getOther returns becomes
                    // the type and both labels.
                    otherReason = popupWindow.getOther();
                    tvApplyType.setText(otherReason);
                    tvApplyReason.setText(otherReason + "原因");
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }

        }
    }
}
