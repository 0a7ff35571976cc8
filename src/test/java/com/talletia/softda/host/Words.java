package com.talletia.softda.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.util.Arrays;
import java.util.Locale;

/** What a user who reads the app in English sees of a string: its words, not its name. */
public final class Words {

    private Words() {
    }

    /**
     * The text that the app shows for the string is the string's value, and not its name with the
     * underscores as spaces, whole or less its first words ("Space tab at", "End reason busy"). A
     * name of one word may be its own word ("Calling…" for calling).
     */
    public static void shows(Context context, int string, CharSequence text) {
        assertEquals(context.getString(string), String.valueOf(text));
        String[] name = context.getResources().getResourceEntryName(string).toLowerCase(Locale.ROOT).split("_+");
        String shown = letters(String.valueOf(text));
        for (int first = 0; first <= name.length - 2; first++) {
            assertFalse("\"" + text + "\" is its name", shown.equals(letters(String.join("", Arrays.copyOfRange(name, first, name.length)))));
        }
    }

    private static String letters(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }
}
