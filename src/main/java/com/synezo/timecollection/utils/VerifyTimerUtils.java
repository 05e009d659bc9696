/*
 * Drives a verification-code countdown on a button. setChecking must be called before start,
 * because it saves the button's current text; onTick replaces that text with the seconds left, and
 * onFinish restores it along with clickability.
 */
package com.synezo.timecollection.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class VerifyTimerUtils extends CountDownTimer {

    private TextView mChecking;
    private CharSequence mText;

    public VerifyTimerUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setChecking(TextView checking) {
        mChecking = checking;
        mText = checking.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mChecking.setClickable(false);
        // Integer division rounds down; e.g. 59,980 ms left shows 59.
        mChecking.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    /**
     * Also called directly by the screen when the code request fails, so it stops the countdown.
     */
    @Override
    public void onFinish() {
        cancel();
        mChecking.setClickable(true);
        mChecking.setText(mText);
    }
}
