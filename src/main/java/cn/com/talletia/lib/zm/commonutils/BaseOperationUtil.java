/*
 * Static helpers for mail-list code. They check for null and blank values, and they also treat the
 * literal text "null" as empty. They test whether a valid mail address ends in one of the suffixes
 * in the current ConfigState list. They find the slot for an entry in a time-ordered list, and
 * they build a display name with fallbacks. EmailAccountOperationUtil extends this class so it can
 * call the string helpers without qualifying them.
 */
package cn.com.talletia.lib.zm.commonutils;

import android.text.TextUtils;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.encode.UtilMethods;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.commonutils.userconfig.ConfigState;
import cn.com.talletia.lib.zm.view.adapter.domain.BaseListDataOrderEntity;

import java.util.Collection;
import java.util.List;

/**
 * 常用方法工具类
 */
public class BaseOperationUtil {
    /**
     * Text left behind when a null was turned into a string; the checks below count it as empty.
     */
    static final String EMPTY_DEFAULT_NULL = "null";

    /**
     * 排除异常的方法
     * @param object
     * @return
     */
    public static String stringExceptionHandling(Object object){
        return object == null ? "" : object.toString();
    }


    /**
     * 处理null
     * @param string
     * @return
     */
    public static String stringHandleNullStr(String string){
        // The comparison is lowercased and trimmed, so " NULL " yields "", but any other value
        // comes back untrimmed as given.
        return (string == null || TextUtils.isEmpty(string) || EMPTY_DEFAULT_NULL.equals(string.toLowerCase().trim().toString())) ? "" : string;
    }


    /**
     * 判断对象是否为空或无 <br/>
     * true 不空  &&  非空
     * @param object 目标对象
     * @return  是否空
     */
    public static boolean objectValueIsNotEmpty(Collection<?> object) {
        // This overload is picked at compile time only when the argument's static type is a
        // Collection. A list held in an Object variable goes to the overload below and is judged
        // by its toString.
        return object != null && !object.isEmpty();
    }

    /**
     * 判断对象是否为空或无 <br/>
     * true 不空  &&  非空
     * @param object 目标对象
     * @return  是否空
     */
    public static boolean objectValueIsNotEmpty(Object object) {
        // Trims first, so "  " is empty, but the "null" match is case-sensitive: "NULL" counts as
        // a value here while stringHandleNullStr clears it.
        return object != null && !TextUtils.isEmpty(object.toString().trim()) && !EMPTY_DEFAULT_NULL.equals(object.toString().trim());
    }

    /**
     * 判断对象是否为空或无  <br/>
     * true 非空  &&  非无
     * @param object 目标对象
     * @return 是否空
     */
    public static boolean objectValueIsNotEmptyAllowNull(Object object) {
        // No trimming and no "null" match: "  " and "null" both count as values, and only null and
        // "" do not.
        return object != null && !"".equals(object.toString());
    }

    /**
     * 判断邮箱地址是否属于内网
     * @param mailAddress
     * @return
     */
    public static boolean internalMailboxJudgment(String mailAddress){

        // An invalid address returns false without reading the suffix list; the first matching
        // suffix returns true.
        if(CheckEmail.isValidEmail(mailAddress)){

            for(String str : ConfigState.getInstance().domainSuffixs){

                if(endsWithDomain(mailAddress, str)){
                    return true;
                }
            }

        }

        return false;

    }

    private static boolean endsWithDomain(String address, String suffix) {
        if (!address.endsWith(suffix)) {
            return false;
        }
        if (suffix.startsWith("@") || suffix.startsWith(".")) {
            return true;
        }
        // Index of the character just before the suffix. It is -1 when the address equals the
        // suffix, and that case returns false.
        int idx = address.length() - suffix.length() - 1;
        return idx >= 0 && (address.charAt(idx) == '@' || address.charAt(idx) == '.');
    }

    /**
     * 获取新的位置
     * 1.保证有新的位置
     * 若状态有更改   则比较最新的邮件时间是否新于老的邮件时间
     *
     * 2.以后可以考虑使用二分法
     * @param oldList 原数据List
     * @param newMailEntity  新邮件的实体
     * @return 新的位置
     */
    public static <T extends BaseListDataOrderEntity<T>> int getNewPosition(List<T> oldList, T newMailEntity){

        // Expects the list newest first and returns the first slot whose entry is not newer than
        // the new one. With order times 50, 40, 30, a new time of 35 gives 2, 60 gives 0, and 10
        // gives the size 3, meaning append.
        int position = oldList.size();

        long newMailReceivedDateTime = DateFormatUtil.getLongTimeSecond(newMailEntity.getOrderTimeValue());
        for(int i=0;i<position;i++){

            T entities = oldList.get(i);

            // An entry with the same ID returns its own index, but only if the loop reaches it
            // before the insertion slot stops it.
            if (entities.getID().equals(newMailEntity.getID())) {
                return i;
            } else {
                long itemOldMailReceivedDateTime = DateFormatUtil.getLongTimeSecond(entities.getOrderTimeValue());
                // Ties stop here, so a new entry goes ahead of an old one with the same time.
                if (itemOldMailReceivedDateTime <= newMailReceivedDateTime) {
                    position = i;
                    break;
                }
            }

        }
        return position;

    }


    /**
     * 获取样式处理后的用户显示名称
     *
     * @param userName 用户名称
     * @param alternateName 若用户名称为空  则取该默认值
     * @return
     */
    public static String getUserNameProcessing(String userName, String alternateName) {
        String emailUserDisplayName = userName;
        // The abbreviation below applies only to the default resource string; a non-empty userName
        // or alternateName is returned unchanged.
        if (!BaseOperationUtil.objectValueIsNotEmpty(emailUserDisplayName)) {
            if (BaseOperationUtil.objectValueIsNotEmpty(alternateName)) {
                emailUserDisplayName = alternateName;
            } else {
                emailUserDisplayName = ContextProviderKt.getString(R.string.md_head_image_contact_name_default_value);
                // 拼接方式： 邮箱取@前的前三位   英文数字取前三位   其他取拼音后三位
                if (emailUserDisplayName.indexOf("@") >= 0) {
                    emailUserDisplayName = emailUserDisplayName.substring(0, emailUserDisplayName.indexOf("@"));
                    // For example, a part before '@' of "abcdef" becomes "ABC"; a part of three
                    // characters or fewer is only uppercased.
                    if (emailUserDisplayName.length() > 3) {
                        emailUserDisplayName = emailUserDisplayName.substring(0, 3).toUpperCase();
                    } else {
                        emailUserDisplayName = emailUserDisplayName.toUpperCase();
                    }
                } else if (UtilMethods.isNumAndEnCh(emailUserDisplayName)) {
                    if (emailUserDisplayName.length() > 3) {
                        // For example, "JOHNSON" becomes "Joh"; a string of three or fewer
                        // characters keeps its length with the same casing.
                        emailUserDisplayName = emailUserDisplayName.substring(0, 1).toUpperCase() + emailUserDisplayName.substring(1, 3).toLowerCase();
                    } else {
                        emailUserDisplayName = emailUserDisplayName.substring(0, 1).toUpperCase() + emailUserDisplayName.substring(1, emailUserDisplayName.length()).toLowerCase();
                    }
                } else {
                    emailUserDisplayName = PinYin2Abbreviation.cn2py(emailUserDisplayName);
                    if (emailUserDisplayName.length() > 3) {//获取拼音后3位
                        emailUserDisplayName = emailUserDisplayName.substring(emailUserDisplayName.length() - 3, emailUserDisplayName.length());
                    }
                }
            }
        }
        return emailUserDisplayName;
    }

}
