/*
 * Builds a SpannableStringBuilder over a whole string in which the characters from start up to but
 * not including end get a colour. Two variants also give those characters an absolute text size.
 * Each fill method starts a new builder from the original string, so only the last fill called
 * appears in getResult. getResult returns null until a fill has run.
 */
package com.tormefen.xmprint.common.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.tormefen.xmprint.R;

public class StringFormatUtil {

    private Context mContext;
    private SpannableStringBuilder spBuilder;
    private String wholeStr;
    private int start = 0;
    private int end = 0;
    /**
     * Holds a colour resource id until a fill method runs; the fill then replaces it with the
     * resolved colour value.
     */
    private int color;
    private String highlightStr;

    /**
     * @param str
     * @param start 起始位置
     * @param end   结束位置
     * @param color
     */
    public StringFormatUtil(Context context, String str, int start, int end, int color) {
        this.mContext = context;
        this.wholeStr = str;
        // The offsets must satisfy 0 <= start <= end <= str.length(), or setSpan throws.
        this.start = start;
        this.end = end;
        this.color = color;
    }

    /**
     * 字符串中某部分颜色突出
     */
    public StringFormatUtil fillColor() {

        spBuilder = new SpannableStringBuilder(wholeStr);

        color = mContext.getResources().getColor(color);

        CharacterStyle charaStyle = new ForegroundColorSpan(color);

        // EXCLUSIVE_EXCLUSIVE keeps the span from spreading to text inserted at either edge. With
        // start 2 and end 5 on "abcdefg", only cde is coloured.
        spBuilder.setSpan(charaStyle, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return this;
    }


    /**
     * 字符串中某部分颜色突出并且绝对大小
     */
    public StringFormatUtil fillTextSize() {

        spBuilder = new SpannableStringBuilder(wholeStr);

        // The size comes from the x44 dimension resource, cut to whole pixels by the int cast.
        spBuilder.setSpan(new AbsoluteSizeSpan((int) mContext.getResources().getDimension(R.dimen.x44)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        color = mContext.getResources().getColor(color);

        CharacterStyle charaStyle = new ForegroundColorSpan(color);

        spBuilder.setSpan(charaStyle, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return this;
    }

    /**
     * 字符串中某部分颜色突出并且绝对大小
     */
    public StringFormatUtil fillTextSize2(int textsize) {

        spBuilder = new SpannableStringBuilder(wholeStr);

        // textsize is a dimension resource id, not a size in pixels; it is resolved and truncated
        // the same way as in fillTextSize.
        spBuilder.setSpan(new AbsoluteSizeSpan((int) mContext.getResources().getDimension(textsize)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        color = mContext.getResources().getColor(color);

        CharacterStyle charaStyle = new ForegroundColorSpan(color);

        spBuilder.setSpan(charaStyle, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return this;
    }


    /**
     * 获取结果
     */
    public SpannableStringBuilder getResult() {

        return spBuilder != null ? spBuilder : null;

    }
}
