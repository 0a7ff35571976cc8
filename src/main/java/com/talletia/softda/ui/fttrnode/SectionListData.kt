/*
 * Holds one area entry and derives its pinyin and a one-letter header from areaName. Property
 * initializers and init run in order, so headerWord reads the already replaced pinyin.
 */
package com.talletia.softda.ui.fttrnode

import com.github.promeg.pinyinhelper.Pinyin

class SectionListData(
    var scpDomain: String,
    var areaCode: String,
    var areaName: String,
    var certificateType: String?) {

    var pinyin: String = Pinyin.toPinyin(areaName, "")

    init {
        if (pinyin.contains("ZHONGQING")) {
            pinyin = pinyin.replace("ZHONGQING", "CHONGQING")
        }
    }

    /**
     * 首字母
     */
    val headerWord = if (pinyin.contains("ZHONGQING")) "C" else pinyin.substring(0, 1)
}
