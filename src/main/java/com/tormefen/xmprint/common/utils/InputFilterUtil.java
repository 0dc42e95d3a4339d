package com.tormefen.xmprint.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits a field to a length in bytes of GBK width: a Chinese character counts 2, others 1.
 */
public class InputFilterUtil implements InputFilter {
    private final int max;

    public InputFilterUtil(int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = width(dest, 0, dstart) + width(dest, dend, dest.length());
        int i = start;
        while (i < end && kept + width(source, i, i + 1) <= max) {
            kept += width(source, i, i + 1);
            i++;
        }
        return i == end ? null : source.subSequence(start, i);
    }

    private static int width(CharSequence text, int from, int to) {
        int w = 0;
        for (int i = from; i < to; i++) {
            w += text.charAt(i) > 0x7f ? 2 : 1;
        }
        return w;
    }
}
