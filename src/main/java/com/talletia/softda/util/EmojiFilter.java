/*
 * Android calls filter on each edit. Returning null accepts the inserted text as it is; returning
 * text replaces the insertion with that text, emoji removed.
 */
package com.talletia.softda.util;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps emoji (characters outside the Basic Multilingual Plane and symbol blocks) out of input. */
public class EmojiFilter implements InputFilter
{
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        StringBuilder kept = null;
        for (int i = start; i < end; )
        {
            int cp = Character.codePointAt(source, i);
            int len = Character.charCount(cp);
            if (isEmoji(cp))
            {
                if (kept == null)
                {
                    // The builder starts at the first emoji, seeded with the text before it, so
                    // input without emoji builds nothing.
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            }
            else if (kept != null)
            {
                kept.appendCodePoint(cp);
            }
            // The loop steps by whole code points, so a surrogate pair is tested as one character.
            i += len;
        }
        return kept;
    }

    private static boolean isEmoji(int cp)
    {
        // Besides the symbol blocks, variation selectors and the zero-width joiner are removed
        // too, so none are left behind on their own.
        return cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D;
    }
}
