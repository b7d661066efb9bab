package com.dalnovex.charelsyoo.stupideddog.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * First letter of a name for the letter index: a Latin letter as it is, a Chinese character by
 * its pinyin, anything else "#".
 */
public class FirstLetterUtil {

    public static String getFirstLetter(String name) {
        if (name == null || name.length() == 0) {
            return "#";
        }
        char c = name.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c);
        }
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
            return pinyin[0].substring(0, 1);
        }
        return "#";
    }
}
