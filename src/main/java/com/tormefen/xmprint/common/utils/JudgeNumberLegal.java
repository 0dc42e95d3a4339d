package com.tormefen.xmprint.common.utils;

import java.util.regex.Pattern;

/**
 * The input rules: mobile numbers, passwords, names and free texts, e-mail addresses.
 */
public class JudgeNumberLegal {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern SECRET = Pattern.compile("[A-Za-z0-9]{6,20}");
    private static final Pattern FEEDBACK = Pattern.compile("[\\u4e00-\\u9fa5A-Za-z0-9_\\s,.!?:;'\"()\\-，。！？、：；“”‘’（）]+");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+");

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNum(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /** A password: 6 to 20 letters and digits. */
    public static boolean isSecretNum(String text) {
        return text != null && SECRET.matcher(text).matches();
    }

    /** A name or text of Chinese characters, letters, digits, spaces and common punctuation. */
    public static boolean isFeedBack(String text) {
        return text != null && FEEDBACK.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
