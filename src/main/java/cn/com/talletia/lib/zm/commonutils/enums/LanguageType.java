/*
 * Defines the app's two languages. Each carries a canonical code that toString returns, lowercase
 * aliases used to match outside language names, a langId and its own Locale. fromString first
 * tries an exact alias match, then falls back to a substring test.
 */
package cn.com.talletia.lib.zm.commonutils.enums;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * <p>类描述：aplication 语言环境</p><br>
 *
 */
public enum LanguageType implements ILanguage {
    CHINA("zh_CN", new String[]{"zh_cn", "zh", "cn"}, "2052") {
        @Override
        public Locale locale() {
            return Locale.SIMPLIFIED_CHINESE;
        }
    },
    ENGLISH("en_US", new String[]{"en_us"}, "1033") {
        @Override
        public Locale locale() {
            return Locale.US;
        }
    };

    static final String CHN = "zh";
    private static final Map<String, LanguageType> _ENUM_MAP = new HashMap<>(LanguageType.values().length);

    static {
        LanguageType[] values = LanguageType.values();
        for (LanguageType lng : values) {
            _ENUM_MAP.put(lng.toString(), lng);
        }
    }

    private String value;
    /**
     * 两个参数分别为email需要定义的语言环境，以及系统语言设置返回的语言环境 通过{@link LanguageType#fromString}方法判断返回值是否属于员工设置的语言环境
     */
    String[] sysLangValues;
    String langId;

    public String getLangId() {
        return langId;
    }

    LanguageType(String value, String[] sysLangValues, String langId) {
        this.value = value;
        this.sysLangValues = sysLangValues;
        this.langId = langId;
    }

    public static LanguageType fromString(String langName) {
        LanguageType[] lngs = LanguageType.values();
        // The input must be non-null. Trimming and lowercasing turn " ZH_CN " into "zh_cn", which
        // matches a CHINA alias.
        String lang = langName.trim().toLowerCase();
        for (LanguageType lng : lngs) {
            for (String s : lng.sysLangValues) {
                if (s.equals(lang)) {
                    return lng;
                }
            }
        }
        // The fallback tests the untrimmed original text. So "zh-TW" gives CHINA, while "ZH-TW"
        // and "en" give ENGLISH.
        return langName.contains(CHN) ? CHINA : ENGLISH;
    }

    @Override
    public String toString() {
        return value;
    }

}
