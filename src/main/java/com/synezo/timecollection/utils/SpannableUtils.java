/*
 * Builds styled text for TextViews by appending plain parts to a SpannableStringBuilder and
 * marking the emphasised part with spans. Each method records the builder length before appending
 * the emphasised part, so only those characters get the span. Empty or "null" values fall back
 * through StringUtils, and the orange colour comes from the app's colour resources.
 */
package com.synezo.timecollection.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.enums.EnumState;

/**
 * 富文本格式
 */
public class SpannableUtils {

    private SpannableUtils() {
    }

    /**
     * 数值大号橙色，单位正常大小，例如 "12 次"
     */
    public static SpannableStringBuilder formatDealInfo(String value, String unit) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // An empty value shows as "0", so the large orange number is never blank.
        String v = StringUtils.isEmpty(value) ? "0" : value;
        ssb.append(v);
        // Span ends are exclusive, so the unit appended afterwards gets neither the 1.5x size nor
        // the colour; e.g. for "12" the spans cover 0 to 2 only.
        ssb.setSpan(new RelativeSizeSpan(1.5f), 0, v.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.orange)), 0, v.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(unit);
        return ssb;
    }

    /**
     * 前缀 + 橙色金额 + 后缀，例如 "共100元"
     */
    public static CharSequence formatTotal(String prefix, String value, String suffix) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(prefix);
        String v = StringUtils.getDefault(value);
        // start is the prefix length, e.g. 1 for the prefix "共", so only the amount is coloured
        // and the suffix stays plain.
        int start = ssb.length();
        ssb.append(v);
        ssb.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.orange)), start, ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(suffix);
        return ssb;
    }

    /**
     * 雇主名称 + 认证状态，例如 "张三【已认证】"；状态不是数字时只显示名称
     */
    public static CharSequence formatEmployer(String name, String state) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(StringUtils.getDefault(name));
        // Only an integer string reaches parseInt; whatever EnumState.getKey returns for that
        // number goes inside the brackets, and the brackets are coloured too.
        if (StringUtils.isNumeric(state)) {
            int start = ssb.length();
            ssb.append("【").append(EnumState.getKey(Integer.parseInt(state))).append("】");
            ssb.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.orange)), start, ssb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * 红色上标标记 + 正文，例如 "*附近三公里内…"
     */
    public static CharSequence formatSuperscript(String mark, String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(mark);
        ssb.setSpan(new SuperscriptSpan(), 0, mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(text);
        return ssb;
    }
}
