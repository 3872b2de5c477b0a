// Stand-in for CountryPicker 2.x (com.sahooz.library), not served: only the members this app calls.
package com.sahooz.library;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

public final class PinyinUtil {

    private static Transliterator sHanToLatin;

    private PinyinUtil() {
    }

    /**
     * Spells each Chinese character in toneless lower-case pinyin (platform ICU, Android 10 and
     * later) and keeps every other character; before Android 10 the text is returned as it is.
     */
    public static String getPingYin(String text) {
        if (text == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                builder.append(hanToLatin().transliterate(ch).trim().toLowerCase(Locale.ROOT));
            } else {
                builder.append(ch);
            }
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    private static synchronized Transliterator hanToLatin() {
        if (sHanToLatin == null) {
            sHanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sHanToLatin;
    }
}
