/*
 * Numeric EditText limited to 11 characters, with a clear mark that updateClearIcon shows or hides
 * after each text or focus change. The mark is the end compound drawable, and a touch released
 * over it empties the text. IDCardEditText builds on this and replaces the input rules.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 手机号输入框：只能输入数字，最多11位；获得焦点且有内容时右侧显示"×"，点它清空内容。
 */
public class PhoneNumEditText extends EditText {

	/**
	 * Made once and reused; only whether it is attached changes.
	 */
	private Drawable mClearDrawable;

	public PhoneNumEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER);
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		mClearDrawable = new WordDrawable("×", getTextSize());
		updateClearIcon();
	}

	private void updateClearIcon() {
		// The super constructor can call onTextChanged or onFocusChanged before this field is
		// assigned, so the null check avoids using it too early.
		if (mClearDrawable == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		boolean show = hasFocus() && length() > 0;
		// Keeps the other three compound drawables as they are and swaps only the right one.
		setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tap counts only when the mark is attached and the finger lifts inside the right
		// padding area, which getTotalPaddingRight widens by the drawable's width.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			// Emptying the text fires onTextChanged, which hides the mark again.
			setText("");
			// The up event is consumed so the normal click and cursor handling do not also run.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
