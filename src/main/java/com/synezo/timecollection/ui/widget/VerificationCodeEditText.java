/*
 * Keeps PhoneNumEditText's behaviour and limits input to six characters; setFilters replaces the
 * whole filter array with this single length filter.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * 短信验证码输入框：只能输入数字，最多6位；获得焦点且有内容时右侧显示"×"，点它清空内容。
 */
public class VerificationCodeEditText extends PhoneNumEditText {

	public VerificationCodeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
	}
}
