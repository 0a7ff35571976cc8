package cn.com.talletia.lib.zm.commonutils;

import android.icu.text.Transliterator;

/**
 * Chinese text as pinyin (lower case, no tones or spaces), by the platform's ICU transliterator;
 * other characters stay.
 */
public class PinYin2Abbreviation {

    private static Transliterator transliterator;

    public static synchronized String cn2py(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
