/*
 * Builds and animates two display widgets from inflated layouts. The gauge's children are found by
 * index: 0 is the view whose centre is the rotation pivot, 1 the needle and 2 a counter.
 * initCircle turns the needle to 148° at once as its resting place; upDateCircle then swings it
 * from 148° by an angle proportional to the amount over two seconds while the counter runs from 0
 * to that amount. initStar adds a 133dp pentagonal view, filled from a list of integers, centred
 * in its own frame.
 */
package com.synezo.timecollection.helper;

import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvovia.CounterView;
import com.synezo.timecollection.R;
import com.synezo.timecollection.ui.widget.PentagonalView;
import com.synezo.timecollection.utils.UIUtils;

import java.util.ArrayList;

public class ViewHelper {
    /**
     * Duration of the needle swing in milliseconds.
     */
    private final static long MAX_ANIMATION_TIME = 2000;
    /**
     * This is the amount mapped to the full 238° scale, so 250 turns the needle 119°. Amounts
     * above 500 stop the needle at 238°.
     */
    private final static float MAX_TURNOVER = 500F;//根据成交量大小和刻度进行求合算
    public static FrameLayout initCircle() {
        FrameLayout fl  = (FrameLayout) UIUtils.inflate(R.layout.view_progress_pointer);
        ImageView needle = (ImageView) fl.getChildAt(1);
        View pivotView = fl.getChildAt(0);
        // An UNSPECIFIED spec measures the pivot view at its own wanted size, since the inflated
        // layout may not have been laid out yet.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        pivotView.measure(widthMeasureSpec, heightMeasureSpec);
        int actualWidth = pivotView.getMeasuredWidth();
        int pivotX = actualWidth / 2;
        // pivotY is taken from the width too, so the pivot is the centre only when the pivot view
        // is square.
        int pivotY = actualWidth / 2;
        RotateAnimation anim = new RotateAnimation(0f, 148.F, pivotX, pivotY);
        // Zero duration with fillAfter leaves the needle held at 148° straight away.
        anim.setDuration(0);
        anim.setFillAfter(true);
        needle.startAnimation(anim);
        return  fl;
    }
    /**
     * @param flCircle 传入的数据
     * @param amountOfTurnover  //成交量
     */
    public static void upDateCircle(FrameLayout flCircle ,float amountOfTurnover) {
        // For example, 125 gives 125 / 500 × 238 = 59.5°, so the needle ends at 207.5°; 800 is
        // capped to 500 and gives the full 238°.
        float angle = (Math.min(amountOfTurnover, MAX_TURNOVER) / MAX_TURNOVER) * 238;//根据成交量大小和刻度进行求合算，238：刻度角度数
        ImageView needle = (ImageView) flCircle.getChildAt(1);
        // Clearing the held animation first lets the new one begin at the 148° start given below.
        needle.clearAnimation();
        View pivotView = flCircle.getChildAt(0);
        CounterView counterView = (CounterView) flCircle.getChildAt(2);
        // The counter shows the uncapped amount, even when the needle stops at its limit.
        counterView.setStartValue(0f);
        counterView.setEndValue(amountOfTurnover);
        counterView.start();
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        pivotView.measure(widthMeasureSpec, heightMeasureSpec);
        int actualWidth = pivotView.getMeasuredWidth();
        int pivotX = actualWidth / 2;
        int pivotY = actualWidth / 2;
        RotateAnimation anim = new RotateAnimation(148.F, 148.F + angle, pivotX, pivotY);
        anim.setDuration(MAX_ANIMATION_TIME);
        anim.setFillAfter(true);
        needle.startAnimation(anim);
    }
    public static FrameLayout initStar(ArrayList<Integer> data){
        FrameLayout fl = (FrameLayout) UIUtils.inflate(R.layout.view_five_star);
        PentagonalView mPentagonalView = new PentagonalView(UIUtils.getContext());//五边形
        mPentagonalView.data = data;
        // 133dp is converted to pixels and used for both sides, with the view centred in the
        // frame.
        int pentagonalViewSize = UIUtils.dip2px(133f);//五角星大小
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pentagonalViewSize, pentagonalViewSize);
        params.gravity = Gravity.CENTER;
        mPentagonalView.setLayoutParams(params);
        fl.addView(mPentagonalView);//五角星
        return fl;
    }
}
