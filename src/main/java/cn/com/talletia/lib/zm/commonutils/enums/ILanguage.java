/*
 * Declares the one method through which each language constant hands out its Java Locale.
 */
package cn.com.talletia.lib.zm.commonutils.enums;

import java.util.Locale;

interface ILanguage {
    Locale locale();
}
