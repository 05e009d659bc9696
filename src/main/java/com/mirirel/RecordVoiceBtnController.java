package com.mirirel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 语音按钮：按住时显示提示框，松开时关闭。No voice is recorded or sent (the chat carries text and
 * photos only); the button keeps the pressed state ChatFragment reads.
 */
public class RecordVoiceBtnController extends Button {

    /** True while the button is held down. */
    public static boolean mIsPressed = false;
    private Dialog mRecordDialog;

    public RecordVoiceBtnController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The dialog needs an activity's window, so ChatView hands the activity in.
     */
    void initDialog(Context context) {
        TextView hint = new TextView(context);
        hint.setText("语音消息暂不支持，松开结束");
        hint.setTextColor(Color.WHITE);
        hint.setBackgroundColor(0xFF555555);
        hint.setPadding(40, 40, 40, 40);
        mRecordDialog = new Dialog(context);
        mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRecordDialog.setContentView(hint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsPressed = true;
                setText("松开 结束");
                mRecordDialog.show();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseRecorder();
                break;
        }
        return super.onTouchEvent(event);
    }

    void releaseRecorder() {
        mIsPressed = false;
        setText("按住 语音");
        dismissDialog();
    }

    void dismissDialog() {
        if (mRecordDialog.isShowing()) {
            mRecordDialog.dismiss();
        }
    }
}
