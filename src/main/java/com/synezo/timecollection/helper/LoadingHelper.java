/*
 * Lazily creates a single helper that, once initalize is called, adds a floating button labelled
 * "测试" to the lower-right corner of the screen as a system-alert window through the application
 * context's WindowManager. Calling initalize again removes the earlier button and adds a new one,
 * so at most one button from this helper is on screen.
 */
package com.synezo.timecollection.helper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

public class LoadingHelper {
    private Button backBtn;
    private Context mContext;
    // 定义WindowManager对象
    private WindowManager winMgt;
    // 定义WindowManager.LayoutParams对象
    private WindowManager.LayoutParams wmParams = null;
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile LoadingHelper instance = null;

    private LoadingHelper() {
    }

    public static LoadingHelper getInstance() {
        if (instance == null) {
            synchronized (LoadingHelper.class) {
                // Created lazily. The null check is repeated inside the lock.
                if (instance == null) {
                    instance = new LoadingHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Each call builds and adds the button again; the earlier one is removed first.
     */
    public void initalize(Context context) {
        if (backBtn != null) {
            winMgt.removeView(backBtn);
        }
        // Only the application context is kept, so the singleton holds no reference to the
        // activity that called it.
        mContext = context.getApplicationContext();
        createFloatButton();
    }

    private void createFloatButton() {
        backBtn = new Button(mContext);
        backBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            }
        });
        backBtn.setText("测试");
        winMgt = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();

        // A system-alert window is drawn above other apps and needs the overlay permission to be
        // added.
        wmParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCH_MODAL; // 不获取焦点，且不拦截窗口外的触摸

        // 悬浮窗口位于右下角，并设置长宽数据
        wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // With gravity bottom-right, y = 0 places the button flush with the bottom edge.
        wmParams.y = 0;
        wmParams.width = LayoutParams.WRAP_CONTENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;

        // 显示悬浮按钮
        winMgt.addView(backBtn, wmParams);
        backBtn.setVisibility(View.VISIBLE);
    }
}
