/*
 * Holds one static ProgressDialog used as the app's loading indicator. initialzie must run first:
 * it stores the context, creates a main-looper Handler, and builds the dialog without background
 * dimming and with Back and outside touches unable to close it. Show and dismiss are posted to
 * that Handler, so they can be called from any thread and run in the order they were posted.
 */
package com.synezo.timecollection.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.synezo.timecollection.R;

/**
 * 加载等待弹出框
 */
public class DialogUtil {

    private static Context mContext;

    private static Handler mHandler;

    private static ProgressDialog mWaitingDialog;

    private static final int alertDialogID = R.style.MyDialogStyle;

    public static void initialzie(Context context){
        mContext = context;

        //the application context itself is rejected
        if(mContext == mContext.getApplicationContext()){
            throw new IllegalArgumentException("Error: this util must be initialized with applicationcontext");
        }

        mHandler = new Handler(Looper.getMainLooper());

        //init waiting dialog
        mWaitingDialog = new ProgressDialog(mContext, DialogUtil.alertDialogID);
        WindowManager.LayoutParams lp = mWaitingDialog.getWindow().getAttributes();
        lp.dimAmount = 0.0f;
        mWaitingDialog.getWindow().setAttributes(lp);
        mWaitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the Back key, so only dismissWaitingDialog can close the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        mWaitingDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Resolves a string resource id and passes the text to the String overload.
     */
    public static void showWaitingDialog(int message){
        checkInitialized();
        showWaitingDialog(mContext.getString(message));
    }

    public static void showWaitingDialog(final String message){
        checkInitialized();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWaitingDialog.setMessage(message);
                mWaitingDialog.show();
            }
        });
    }

    public static void dismissWaitingDialog(){
        // Posted like show, so it runs after a show posted before it. Not checked for initialization.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWaitingDialog.dismiss();
            }
        });
    }

    private static void checkInitialized(){
        // Only checks mContext; calling show before initialzie throws here instead of failing
        // inside the posted task.
        if(mContext == null)
            throw new RuntimeException("Error: utility not initialized");
    }
}
