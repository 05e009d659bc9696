/*
 * Extends PhoneNumEditText and keeps its clear-icon behaviour, but changes which characters it
 * accepts and how long the text can be.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

/**
 * 身份证号输入框：只接受数字和 X（小写 x 自动转大写），最多18位；获得焦点且有内容时右侧显示"×"，
 * 点它清空内容。
 */
public class IDCardEditText extends PhoneNumEditText {

	public IDCardEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The key listener limits typed characters to digits and x/X.
		setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
		// setRawInputType picks a text keyboard with capitals while keeping the digits key
		// listener above.
		setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		// setFilters replaces the parent's 11-character filter instead of adding to it. Length is
		// checked before AllCaps turns x into X.
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new InputFilter.AllCaps()});
	}
}
