/*
 * Switches a text field between masked and visible password input when the right-hand word
 * drawable is tapped. updatePsw sets the input type for the current flag, swaps the right
 * drawable, and puts the cursor at the end. The touch override flips the flag and consumes the
 * release only when it lands in the right padding area.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 密码输入框：右侧的"显示"/"隐藏"按钮切换密码明文和掩码显示，光标保持在末尾。
 */
public class ShowHidePswEditText extends EditText {

	private Drawable mShowDrawable;
	private Drawable mHideDrawable;
	private boolean isShowPsw = false;

	public ShowHidePswEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The words are drawn at 0.8 of the field's text size in pixels.
		mShowDrawable = new WordDrawable("显示", getTextSize() * 0.8f);
		mHideDrawable = new WordDrawable("隐藏", getTextSize() * 0.8f);
		updatePsw();
	}

	private void updatePsw() {
		if (isShowPsw) {
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// The left, top and bottom drawables are kept; only the right one, index 2, is replaced.
		Drawable[] drawables = getCompoundDrawables();
		// 按钮上写的是点击后要做的事
		setCompoundDrawables(drawables[0], drawables[1], isShowPsw ? mHideDrawable : mShowDrawable, drawables[3]);
		setSelection(length());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getTotalPaddingRight includes the drawable's width, so any release in that strip counts
		// as a tap on it; consuming it keeps the field from handling the same touch.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			isShowPsw = !isShowPsw;
			updatePsw();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
