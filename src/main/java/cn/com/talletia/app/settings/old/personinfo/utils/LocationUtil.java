/*
 * Converts and checks the location and phone data behind a profile-editing screen. Server
 * LocationInfo trees become CityBean trees, which are then flattened, sorted, filtered or split
 * into province and city lists for pickers, and a chosen CityBean is written into a PhoneCardBean.
 * Server person results become PhoneNumberBean lists and then PhoneCardBean rows, each with a
 * random localID and with fields blanked where an MDM code is missing. Before saving, rows are
 * checked for content and number format, compared with a copy to detect edits, and turned into
 * PhoneSaveInfo objects with footer rows skipped. All methods are static and share only the
 * constant fields, and several of them change the beans or lists they receive in place.
 */
package cn.com.talletia.app.settings.old.personinfo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.app.base.data.api.model.ContactDetailInfo;
import cn.com.talletia.app.settings.R;
import cn.com.talletia.app.settings.old.personinfo.bean.CityBean;
import cn.com.talletia.app.settings.old.personinfo.bean.PersonHandleDatas;
import cn.com.talletia.app.settings.old.personinfo.bean.PhoneCardBean;
import cn.com.talletia.app.settings.old.personinfo.bean.PhoneNumberBean;
import cn.com.talletia.app.settings.old.personinfo.bean.ProvinceBean;
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.LocationInfo;
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.PersonExtentInfo;
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.PersonInfoResult;
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.PersonMainInfo;
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.PhoneSaveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class LocationUtil {

    public static String codeTypePhone = "mobile";
    public static String dataTypePhone = "phone";

    public static String CHINA_AREANUM = "0086";//国区号
    public static String CHINA_AREANUMALIAS = "+86";//国区号 别号

    public static String CHINA_SHENZHEN_AREANUM = "0755";//深圳区号
    public static String CHINA_ID = "0001";// 中国的MdmCode

    /**
     * Values for a card's local phone type; verifyPhoneHasError sets PHONE_SUCCESS or PHONE_ERROR
     * on each non-footer card it checks.
     */
    public static final int PHONE_DEFAULT = 0;
    public static final int PHONE_SUCCESS = 1;
    public static final int PHONE_ERROR = 2;

    //电话    转入，转出
    public static final String TYPE_PHONE = "2";
    /**
     * Info type strings. PhoneCardBean2PhoneSaveInfo parses the type with Integer.parseInt, so
     * these must stay numeric, and creatDefaultPhoneInfo picks TYPE_PHONE or TYPE_CALL_OUTLINE.
     */
    public static final String TYPE_CALL_OUTLINE = "4";
    public static final String TYPE_CALL_INLINE = "3";

    private static final String tag = "LocationUtil";

    public static final String INTERN_EXTRA_COUNTRY = "extra_country";
    public static final String INTERN_EXTRA_LOCATION = "extra_location";
    public static final int INTERN_RESULTCODE_LOCATION = 1001;

    public static final int SELECT_MAXLENGTH_CH = 8; //最大中文字符
    public static final int SELECT_MAXLENGTH_EN = 12; //最大英文字符

    /**
     * Builds the footer row that ends a card list, with its own random localID;
     * PhoneCards2PhoneSaveInfos, filterFoot and hasEdit leave such rows out by checking
     * isFooter().
     */
    public static PhoneCardBean getFootCarBean() {
        PhoneCardBean footCard = new PhoneCardBean();
        footCard.setFooter(true);
        footCard.setLocalID(UUID.randomUUID().toString());
        return footCard;
    }

    /**
     * Copies one LocationInfo into a CityBean and recurses into its items through
     * LocationInfos2CityBeans, so a whole tree is converted in one call. Null input gives null,
     * and a node with no items gets an empty list rather than null.
     */
    public static CityBean LocationInfo2CityBean(LocationInfo temp) {
        CityBean cityBean = null;
        if (temp != null) {
            cityBean = new CityBean();
            cityBean.setId(temp.getId());
            cityBean.setAreaNum(temp.getAreaNum());
            cityBean.setCnName(temp.getCnName());
            cityBean.setEnName(temp.getEnName());
            cityBean.setFirstPinyin(temp.getFirstPinyin());
            cityBean.setInternalNum(temp.getInternalNum());
            cityBean.setLevel(temp.getLevel());
            cityBean.setParentId(temp.getParentId());
            cityBean.setShortCode(temp.getShortCode());
            cityBean.setAreaNumAlias(temp.getAreaNumAlias());
            ArrayList<CityBean> sourceItems = LocationInfos2CityBeans(temp.getItems());
            cityBean.setItems(sourceItems);

        }

        return cityBean;
    }

    /**
     * Always returns a non-null list. Null or empty input yields an empty one, and null entries
     * are dropped because LocationInfo2CityBean returns null for them.
     */
    public static ArrayList<CityBean> LocationInfos2CityBeans(List<LocationInfo> temp) {
        ArrayList<CityBean> result = new ArrayList<CityBean>();
        if (temp != null && !temp.isEmpty()) {
            int size = temp.size();
            LocationInfo info = null;
            CityBean source = null;
            for (int i = 0; i < size; i++) {
                info = temp.get(i);
                source = LocationInfo2CityBean(info);
                if (source != null) {
                    result.add(source);
                }
            }
        }

        return result;
    }


    /**
     * 展开各分组下的内地城市，热门分组的城市标记为置顶并放在最前面
     */
    public static ArrayList<CityBean> handleInternalCity(Context context, ArrayList<CityBean> temp) {
        // Children of the hot group go to hot_inline and children of every other group go to
        // result, each keeping its order; null groups and groups with null items are skipped.
        ArrayList<CityBean> result = new ArrayList<>();
        ArrayList<CityBean> hot_inline = new ArrayList<>();
        if (temp != null && !temp.isEmpty()) {
            // The hot group is recognised only by its id being equal to this string resource.
            String id2 = context.getString(R.string.call_city_inline_id);
            int size = temp.size();
            CityBean source = null;
            for (int i = 0; i < size; i++) {
                source = temp.get(i);
                if (source != null) {
                    ArrayList<CityBean> temps = source.getItems();
                    if (temps != null) {
                        if (id2.equals(source.getId())) {
                            hot_inline.addAll(temps);
                        } else {
                            result.addAll(temps);
                        }
                    }
                }
            }
        }

        // Hot cities are flagged in place, so the same CityBean objects held by the input groups
        // change too, and they are then inserted at index 0. Example: groups A[a1,a2] and hot[h1]
        // give [h1 (top), a1, a2].
        if (!hot_inline.isEmpty()) {
            String topTitle = context.getString(R.string.call_city_top_title);
            int size = hot_inline.size();
            CityBean city = null;
            for (int i = 0; i < size; i++) {
                city = hot_inline.get(i);
                city.setTop(true);
                city.setTopTitle(topTitle);
            }
            result.addAll(0, hot_inline);
        }

        return result;
    }

    /**
     * 验证接口返回的数据
     */
    private static PhoneCardBean verifyPhoneCard(PhoneCardBean phoneCard) {
        // Blanks display fields whose MDM code is empty, so a name or area number never shows
        // without its id. A card that is none of phone, in-line or out-line is returned unchanged.
        if (phoneCard != null) {
            if (phoneCard.isPhone()) {
                String provinceMdmCode = phoneCard.getCountryMdmCode();

                // For phone cards only the country level is checked.
                if (TextUtils.isEmpty(provinceMdmCode)) {
                    phoneCard.setCountryCodeAlias("");
                    phoneCard.setCountryCode("");
                    phoneCard.setCountryNameEn("");
                    phoneCard.setCountryName("");
                }
            } else if (phoneCard.isInLine()) {
                // In-line cards carry only a province; without its MDM code the province name and
                // code are blanked.
                String provinceMdmCode = phoneCard.getProvinceMdmCode();
                if (TextUtils.isEmpty(provinceMdmCode)) {
                    phoneCard.setProvinceName("");
                    phoneCard.setProvinceNameEn("");
                    phoneCard.setProvinceCode("");
                }
            } else if (phoneCard.isOutLine()) {
                String countryMdmCode = phoneCard.getCountryMdmCode();
                String provinceMdmCode = phoneCard.getProvinceMdmCode();
                String cityMdmCode = phoneCard.getCityMdmCode();

                // Out-line checks cascade from the top. No country clears all three levels, no
                // province clears province and city, and no city clears only the city. Example:
                // country and province codes set but city code empty leaves country and province
                // intact.
                if (TextUtils.isEmpty(countryMdmCode)) {
                    phoneCard.setCountryCodeAlias("");
                    phoneCard.setCountryCode("");
                    phoneCard.setCountryNameEn("");
                    phoneCard.setCountryName("");

                    phoneCard.setProvinceMdmCode("");
                    phoneCard.setProvinceName("");
                    phoneCard.setProvinceNameEn("");
                    phoneCard.setProvinceCode("");

                    phoneCard.setCityMdmCode("");
                    phoneCard.setCityName("");
                    phoneCard.setCityNameEn("");
                    phoneCard.setCityMdmCode("");
                    phoneCard.setCityCode("");
                } else if (TextUtils.isEmpty(provinceMdmCode)) {
                    phoneCard.setProvinceName("");
                    phoneCard.setProvinceNameEn("");
                    phoneCard.setProvinceCode("");
                    //清空：省、城市
                    phoneCard.setCityName("");
                    phoneCard.setCityNameEn("");
                    phoneCard.setCityMdmCode("");
                    phoneCard.setCityCode("");
                } else if (TextUtils.isEmpty(cityMdmCode)) {
                    phoneCard.setCityName("");
                    phoneCard.setCityNameEn("");
                    phoneCard.setCityMdmCode("");
                    phoneCard.setCityCode("");
                }
            }
        }


        return phoneCard;
    }

    /**
     * Each source becomes a new PhoneCardBean with a fresh random localID and is then normalised
     * by verifyPhoneCard, which returns the same object; null sources are left out.
     */
    public static ArrayList<PhoneCardBean> PhoneNumbers2PhoneCards(ArrayList<PhoneNumberBean> sources) {
        ArrayList<PhoneCardBean> result = new ArrayList<>();
        if (sources != null && !sources.isEmpty()) {
            int size = sources.size();
            PhoneNumberBean source = null;
            PhoneCardBean phoneCard = null;
            for (int i = 0; i < size; i++) {
                source = sources.get(i);
                phoneCard = PhoneNumberBean2PhoneCardBean(source);

                PhoneCardBean phoneCards = verifyPhoneCard(phoneCard);
                if (phoneCard != null) {
                    result.add(phoneCards);
                }
            }
        }

        return result;
    }


    /**
     * Footer rows are skipped. Every entry must be non-null, because isFooter() is called on it
     * before conversion.
     */
    public static List<PhoneSaveInfo> PhoneCards2PhoneSaveInfos(List<PhoneCardBean> datas) {
        List<PhoneSaveInfo> results = new ArrayList<>();
        if (datas != null && !datas.isEmpty()) {
            int size = datas.size();
            PhoneCardBean temp = null;
            PhoneSaveInfo info = null;
            for (int i = 0; i < size; i++) {
                temp = datas.get(i);
                if (!temp.isFooter()) {
                    info = PhoneCardBean2PhoneSaveInfo(temp);
                    if (info != null) {
                        results.add(info);
                    }
                }

            }
        }

        return results;
    }


    /**
     * 复制开启的mdm码、信息类型
     *
     * @param isPhoneType true表示：copy电话、false表示：copy转入、转出
     */
    public static PhoneCardBean createPhoneCardBean(Context context, boolean isPhoneType, PhoneCardBean temp) {
        // Builds a new card with a new localID that starts from temp's location. When the MDM code
        // that temp's type needs is missing, or temp is null, the China defaults from
        // creatDefaultPhoneInfo apply instead.
        PhoneCardBean newLocal = new PhoneCardBean();
        newLocal.setLocalID(UUID.randomUUID().toString());
        boolean needDefault = false;
        if (temp != null) {
            // Mobile cards copy only the country fields, and only when a country MDM code exists.
            if (temp.isMobile()) {
                if (!TextUtils.isEmpty(temp.getCountryMdmCode())) {
                    newLocal.setInfoType(temp.getInfoType());
                    newLocal.setCountryName(temp.getCountryName());
                    newLocal.setCountryMdmCode(temp.getCountryMdmCode());
                    newLocal.setCountryCode(temp.getCountryCode());
                    newLocal.setCountryNameEn(temp.getCountryNameEn());
                    newLocal.setCountryCodeAlias(temp.getCountryCodeAlias());
                } else {
                    needDefault = true;
                }

            } else if (temp.isOutLine()) {
                // Out-line cards need a country MDM code. Province and city are copied together
                // only when a province MDM code exists, so a city is never copied without its
                // province.
                String id = temp.getCountryMdmCode();
                if (!TextUtils.isEmpty(id)) {
                    newLocal.setInfoType(temp.getInfoType());
                    newLocal.setCountryName(temp.getCountryName());
                    newLocal.setCountryMdmCode(temp.getCountryMdmCode());
                    newLocal.setCountryCode(temp.getCountryCode());
                    newLocal.setCountryNameEn(temp.getCountryNameEn());
                    newLocal.setCountryCodeAlias(temp.getCountryCodeAlias());

                    String ids = temp.getProvinceMdmCode();
                    if (!TextUtils.isEmpty(ids)) {
                        newLocal.setProvinceMdmCode(temp.getProvinceMdmCode());
                        newLocal.setProvinceCode(temp.getProvinceCode());
                        newLocal.setProvinceNameEn(temp.getProvinceNameEn());
                        newLocal.setProvinceName(temp.getProvinceName());

                        newLocal.setCityMdmCode(temp.getCityMdmCode());
                        newLocal.setCityName(temp.getCityName());
                        newLocal.setCityNameEn(temp.getCityNameEn());
                        newLocal.setCityCode(temp.getCityCode());
                    }
                } else {
                    needDefault = true;
                }

            } else {
                // All other cards are treated as in-line and copy only the province fields.
                String ids = temp.getProvinceMdmCode();
                if (!TextUtils.isEmpty(ids)) {
                    newLocal.setInfoType(temp.getInfoType());
                    newLocal.setProvinceMdmCode(temp.getProvinceMdmCode());
                    newLocal.setProvinceCode(temp.getProvinceCode());
                    newLocal.setProvinceNameEn(temp.getProvinceNameEn());
                    newLocal.setProvinceName(temp.getProvinceName());

                } else {
                    needDefault = true;
                }
            }
        } else {
            //中国
            creatDefaultPhoneInfo(context, isPhoneType, newLocal);
        }

        //国家号码的国家code
        if (needDefault) {
            // With needDefault set, the info type comes from isPhoneType and not from temp.
            // Example: a mobile template with an empty country code, passed with isPhoneType
            // false, yields an out-line card in Shenzhen.
            creatDefaultPhoneInfo(context, isPhoneType, newLocal);
        }
        return newLocal;
    }

    /**
     * Fills China defaults. The country MDM code and both area number forms are always set; for
     * non-phone cards a fixed province and city also come from string resources, with city area
     * number CHINA_SHENZHEN_AREANUM and an empty province code. Country names are not set here.
     */
    private static void creatDefaultPhoneInfo(Context context, boolean isPhoneType, PhoneCardBean newLocal) {
        newLocal.setInfoType(isPhoneType ? TYPE_PHONE : TYPE_CALL_OUTLINE);
        newLocal.setCountryMdmCode(CHINA_ID);
        newLocal.setCountryCode(CHINA_AREANUM);
        newLocal.setCountryCodeAlias(CHINA_AREANUMALIAS);
        if (!isPhoneType) {
            newLocal.setProvinceMdmCode(context.getString(R.string.call_province_id));
            newLocal.setProvinceCode("");
            newLocal.setProvinceName(context.getString(R.string.call_province_cnname));
            newLocal.setProvinceNameEn(context.getString(R.string.call_province_enname));

            newLocal.setCityMdmCode(context.getString(R.string.call_city_id));
            newLocal.setCityCode(CHINA_SHENZHEN_AREANUM);
            newLocal.setCityNameEn(context.getString(R.string.call_city_enname));
            newLocal.setCityName(context.getString(R.string.call_city_cnname));
        }
    }

    /**
     * Copies codes, numbers and remark into the save object; names are not carried over.
     * Integer.parseInt throws NumberFormatException for a null or non-numeric info type, so every
     * card passed here must hold a numeric type such as "2".
     */
    public static PhoneSaveInfo PhoneCardBean2PhoneSaveInfo(PhoneCardBean temp) {
        PhoneSaveInfo info = null;
        if (temp != null) {
            info = new PhoneSaveInfo();
            info.setCityCode(temp.getCityCode());
            info.setCityMdmCode(temp.getCityMdmCode());
            info.setCountryCode(temp.getCountryCode());
            info.setCountryMdmCode(temp.getCountryMdmCode());
            info.setExtNumber(temp.getExtNumber());
            info.setInfoType(Integer.parseInt(temp.getInfoType()));
            info.setMainNumber(temp.getMainNumber());
            info.setProvinceCode(temp.getProvinceCode());
            info.setProvinceMdmCode(temp.getProvinceMdmCode());
            info.setRemark(temp.getRemark());

        }

        return info;
    }

    /**
     * Copies every field, including names in both languages, and assigns a new random localID, so
     * converting the same source twice gives two cards with different ids.
     */
    public static PhoneCardBean PhoneNumberBean2PhoneCardBean(PhoneNumberBean source) {
        PhoneCardBean result = null;
        if (source != null) {
            result = new PhoneCardBean();
            result.setExtNumber(source.getExtNumber());
            result.setMainNumber(source.getMainNumber());
            result.setRemark(source.getRemark());

            //国内
            result.setCityCode(source.getCityCode());
            result.setCityMdmCode(source.getCityMdmCode());
            result.setCityName(source.getCityName());
            result.setCityNameEn(source.getCityNameEn());

            //国家
            result.setCountryCode(source.getCountryCode());
            result.setCountryMdmCode(source.getCountryMdmCode());
            result.setCountryName(source.getCountryName());
            result.setCountryNameEn(source.getCountryNameEn());

            result.setDialPrefix(source.getDialPrefix());
            result.setInfoType(source.getInfoType());
            result.setProvinceCode(source.getProvinceCode());
            result.setProvinceMdmCode(source.getProvinceMdmCode());
            result.setProvinceName(source.getProvinceName());
            result.setProvinceNameEn(source.getProvinceNameEn());
            result.setUserId(source.getUserId());
            result.setCountryCodeAlias(source.getCountryCodeAlias());
            result.setLocalID(UUID.randomUUID().toString());
        }

        return result;
    }

    /**
     * Sorts the given list in place and returns it. Top cities come first; the rest are ordered by
     * index title compared as strings, with "#" last. Example: [B, #, top, A] becomes [top, A, B,
     * #]. Collections.sort is stable, so top cities keep their relative order. Non-top beans need
     * a non-null index title.
     */
    public static List<CityBean> sortSourceDatas(List<CityBean> datas) {
        if (datas != null && !datas.isEmpty()) {
            Collections.sort(datas, new Comparator<CityBean>() {
                @Override
                public int compare(CityBean o1, CityBean o2) {
                    int result = 1;
                    if (o1.isTop() || o2.isTop()) {
                        result = o1.isTop() == o2.isTop() ? 0 : (o1.isTop() ? -1 : 1);
                    } else {
                        if (o1.getIndexTitle().equals("#")) {
                            result = o2.getIndexTitle().equals("#") ? 0 : 1;
                        } else if (o2.getIndexTitle().equals("#")) {
                            result = -1;
                        } else {
                            result = o1.getIndexTitle().compareTo(o2.getIndexTitle());
                        }
                    }

                    return result;
                }
            });
        }

        return datas;
    }

    /**
     * 过滤
     *
     * @param keys 搜索关键字
     */
    public static List<CityBean> filterKey(List<CityBean> datas, String keys) {

        // Matches keys as a case-insensitive substring of each display name; items with an empty
        // display name never match. An empty key returns an empty list, not the whole input.
        List<CityBean> currentList = new ArrayList<>();

        if (!TextUtils.isEmpty(keys) && datas != null && !datas.isEmpty()) {
            int size = datas.size();
            CityBean item = null;
            String displayText = null;
            keys = keys.toLowerCase();
            for (int i = 0; i < size; i++) {
                item = datas.get(i);

                displayText = item.getDisplayName();
                if (!TextUtils.isEmpty(displayText)) {
                    displayText = displayText.toLowerCase();
                    if (displayText.contains(keys)) {
                        currentList.add(item);
                    }
                } else {
                    continue;
                }
            }
        }

        return currentList;
    }

    /**
     * 判断字符串是否包括汉字
     */
    public static Boolean isContainChinese(String str) {

        // Tests one character at a time against a single-character class and returns true at the
        // first match; null or empty input returns false.
        Boolean isCh = false;
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            String text = null;
            for (int i = 0; i < length; i++) {
                text = str.substring(i, i + 1);
                if (text.matches(
                        "[\u0391-\uFFE5]")) {
                    return true;
                }
            }
        }

        return isCh;
    }

    public static int verifyPhoneHasError(List<PhoneCardBean> temp) {
        // Returns the index of the first card with a problem, or -1 if none. Every non-footer card
        // is marked PHONE_ERROR or PHONE_SUCCESS by number format alone, and the loop goes on
        // after the first problem so that all cards get marked. A missing MDM code makes a card
        // the problem only if no earlier one was found, and does not change its mark. Example:
        // [ok, missing code, bad number] returns 1, and card 2 is still marked as an error.
        int currentPosi = -1;
        if (temp != null && !temp.isEmpty()) {
            int size = temp.size();
            PhoneCardBean local = null;
            String phoneNumber = null;
            boolean hasError = false;
            for (int i = 0; i < size; i++) {
                local = temp.get(i);
                if (!local.isFootType()) {
                    phoneNumber = local.getPhoneInfo();
                    if (local.isPhone()) {
                        // Phone cards use verifyPhoneHasError, where isChina() picks the mainland
                        // format; a missing country MDM code also counts as a problem.
                        boolean isError = verifyPhoneHasError(phoneNumber, local.isChina());
                        if (isError) {
                            local.setLocalPhoneType(PHONE_ERROR);
                            if (!hasError) {
                                hasError = true;
                                currentPosi = i;
                            }
                        } else {
                            local.setLocalPhoneType(PHONE_SUCCESS);
                        }

                        if (!hasError) {
                            if (TextUtils.isEmpty(local.getCountryMdmCode())) {
                                hasError = true;
                                currentPosi = i;
                            }
                        }
                    } else if (local.isOutLine()) {
                        // Out-line cards use the call format and need a country MDM code; the
                        // remaining cards need a province MDM code instead.
                        boolean isError = verifyCallHasError(phoneNumber, local.isCallInline());
                        if (isError) {
                            local.setLocalPhoneType(PHONE_ERROR);
                            if (!hasError) {
                                hasError = true;
                                currentPosi = i;
                            }
                        } else {
                            local.setLocalPhoneType(PHONE_SUCCESS);
                        }

                        if (!hasError) {
                            if (TextUtils.isEmpty(local.getCountryMdmCode())) {
                                hasError = true;
                                currentPosi = i;
                            }
                        }
                    } else {
                        boolean isError = verifyCallHasError(phoneNumber, local.isCallInline());
                        if (isError) {
                            local.setLocalPhoneType(PHONE_ERROR);
                            if (!hasError) {
                                hasError = true;
                                currentPosi = i;
                            }
                        } else {
                            local.setLocalPhoneType(PHONE_SUCCESS);
                        }

                        if (!hasError) {
                            if (TextUtils.isEmpty(local.getProvinceMdmCode())) {
                                hasError = true;
                                currentPosi = i;
                            }
                        }
                    }
                }

            }
        }

        return currentPosi;
    }

    /**
     * Returns true, meaning error, for null or empty input. China numbers must be exactly 11
     * digits starting with 1; others must be 2 to 15 digits with no leading zero. Example:
     * "12345678901" passes as China, and "0123" fails as foreign.
     */
    public static boolean verifyPhoneHasError(String phoneStr, boolean isChinaNumber) {
        boolean result = true;
        if (phoneStr != null && !TextUtils.isEmpty(phoneStr)) {
            String regex = "";

            if (isChinaNumber) {
                regex = "^1\\d{10}$";
            } else {
                regex = "^[1-9]\\d{1,14}$";
            }

            result = !Pattern.matches(regex, phoneStr);
        }
        return result;
    }

    /**
     * Returns true, meaning error, for null or empty input. Only digits are allowed, leading zeros
     * included: 1 to 10 digits for in-line and 1 to 15 otherwise. Example: a 12-digit string fails
     * for in-line but passes for out-line.
     */
    public static boolean verifyCallHasError(String called, boolean isCallInline) {
        boolean result = true;
        if (called != null && !TextUtils.isEmpty(called)) {
            String regex = "";
            if (isCallInline) {
                regex = "^[0-9]\\d{0,9}$";
            } else {
                regex = "^[0-9]\\d{0,14}$";
            }

            result = !Pattern.matches(regex, called);
        }

        return result;
    }

    /**
     * 都填写完成才允许保存
     * 国外：moblie  infotype:2 + 国家；   areaCode  + mobileNum
     *      areaCode: 区号+主要号码
     * 国内：infotype:3 + 区域；
     */
    public static boolean verifyInfo(List<PhoneCardBean> datas) {

        //国家
        String areaCode = null;

        //电话、转入号码
        String phoneNumber = null;
        String countryId = null;
        String proviedId = null;
        // Returns false at the first non-footer card that lacks its number or its required MDM
        // code: country for mobile and out-line, province for in-line. A null or empty list, or
        // one holding only footers, returns true. Number format is not checked here;
        // verifyPhoneHasError does that.
        if (datas != null) {
            int size = datas.size();
            PhoneCardBean local = null;
            for (int i = 0; i < size; i++) {
                local = datas.get(i);
                if (!local.isFootType()) {
                    if (local.isMobile()) {
                        countryId = local.getCountryMdmCode();
                        areaCode = local.getCountryCode();
                        if (TextUtils.isEmpty(local.getPhoneInfo()) || TextUtils.isEmpty(countryId)) {
                            return false;
                        }
                    } else if (local.isInLine()) {
                        phoneNumber = local.getPhoneInfo();
                        proviedId = local.getProvinceMdmCode();
                        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(proviedId)) {
                            return false;
                        }
                    } else {
                        phoneNumber = local.getPhoneInfo();
                        countryId = local.getCountryMdmCode();
                        if (TextUtils.isEmpty(local.getPhoneInfo()) || TextUtils.isEmpty(countryId)) {
                            return false;
                        }
                    }
                }

            }
        }

        return true;
    }

    /**
     * 判断是否有编辑操作
     */
    public static boolean hasEdit(List<PhoneCardBean> temp, List<PhoneCardBean> datas) {
        // Different sizes count as an edit. Otherwise rows are compared by index through
        // contentCode(), skipping any position where either row is a footer, and the first
        // mismatch ends the loop. Either list being null returns false.
        boolean result = false;
        if (temp != null && datas != null) {
            int size = temp.size();
            int size1 = datas.size();
            if (size != size1) {
                result = true;
            } else {
                PhoneCardBean temp1 = null;
                PhoneCardBean datas1 = null;
                for (int i = 0; i < size; i++) {
                    temp1 = temp.get(i);
                    datas1 = datas.get(i);

                    if (!temp1.isFooter() && !datas1.isFooter()) {
                        if (temp1.contentCode() != datas1.contentCode()) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }


        return result;
    }

    /**
     * Field-by-field copy that keeps localID, footer flag and local phone type, unlike
     * PhoneNumberBean2PhoneCardBean, which issues new ids. A null source yields an empty bean
     * rather than null.
     */
    private static PhoneCardBean clonePhoneCardBean(PhoneCardBean source) {
        PhoneCardBean newLocal = new PhoneCardBean();
        if (source != null) {
            newLocal.setCountryCode(source.getCountryCode());
            newLocal.setCountryName(source.getCountryName());
            newLocal.setCountryNameEn(source.getCountryNameEn());
            newLocal.setLocalID(source.getLocalID());
            newLocal.setLocalPhoneType(source.getLocalPhoneType());
            newLocal.setFooter(source.isFooter());
            newLocal.setUserId(source.getUserId());
            newLocal.setProvinceName(source.getProvinceName());
            newLocal.setProvinceNameEn(source.getProvinceNameEn());
            newLocal.setProvinceMdmCode(source.getProvinceMdmCode());
            newLocal.setProvinceCode(source.getProvinceCode());
            newLocal.setInfoType(source.getInfoType());
            newLocal.setDialPrefix(source.getDialPrefix());
            newLocal.setCountryMdmCode(source.getCountryMdmCode());

            newLocal.setCityName(source.getCityName());
            newLocal.setCityNameEn(source.getCityNameEn());
            newLocal.setCityMdmCode(source.getCityMdmCode());
            newLocal.setCityCode(source.getCityCode());
            newLocal.setRemark(source.getRemark());
            newLocal.setMainNumber(source.getMainNumber());
            newLocal.setExtNumber(source.getExtNumber());
            newLocal.setCountryCodeAlias(source.getCountryCodeAlias());

        }

        return newLocal;
    }

    /**
     * Builds a new list of clones, so setter calls on the copies leave the source cards as they
     * were; a null entry becomes an empty card.
     */
    public static List<PhoneCardBean> copyList(List<PhoneCardBean> temp) {
        ArrayList<PhoneCardBean> result = new ArrayList<>();
        if (temp != null && !temp.isEmpty()) {
            PhoneCardBean source = null;
            int size = temp.size();
            for (int i = 0; i < size; i++) {
                source = temp.get(i);
                result.add(clonePhoneCardBean(source));
            }
        }
        return result;
    }

    /**
     * Keeps the same card objects, not copies, minus footer rows; entries must be non-null.
     */
    public static List<PhoneCardBean> filterFoot(List<PhoneCardBean> temp) {
        List<PhoneCardBean> result = new ArrayList<>();
        if (temp != null && !temp.isEmpty()) {
            int size = temp.size();
            PhoneCardBean sources = null;
            for (int i = 0; i < size; i++) {
                sources = temp.get(i);
                if (!sources.isFooter()) {
                    result.add(sources);
                }
            }
        }

        return result;
    }


    /**
     * Linear search for the first bean whose id equals cityId, at the top level only and not in
     * nested items. Returns null when nothing matches, or when the list or the id is empty.
     */
    public static CityBean findCityById(ArrayList<CityBean> sources, String cityId) {
        CityBean city = null;
        if (sources != null && !sources.isEmpty() && !TextUtils.isEmpty(cityId)) {
            int size = sources.size();

            CityBean temp = null;
            for (int i = 0; i < size; i++) {
                temp = sources.get(i);
                if (cityId.equals(temp.getId())) {
                    city = temp;
                    break;
                }
            }
        }

        return city;
    }

    /**
     * 数据拆分(省、城市、区域)
     */
    public static ProvinceBean handCitiData(CityBean cityBeans) {
        // Splits a root's children into parallel lists: items1 holds each province and items2, at
        // the same index, its city list. A province without cities gets an empty list so the two
        // lists stay aligned, and null provinces are skipped in both. Example: [P1:[c1,c2], P2:[]]
        // gives items1 [P1,P2] and items2 [[c1,c2],[]].
        Log.i(tag, "handCitiData--start:" + System.currentTimeMillis());
        ProvinceBean result = new ProvinceBean();
        ArrayList<CityBean> items1 = new ArrayList<>();
        ArrayList<ArrayList<CityBean>> items2 = new ArrayList<>();
        if (cityBeans != null) {
            ArrayList<CityBean> province = cityBeans.getItems();
            CityBean temp = null;
            if (province != null && !province.isEmpty()) {
                int size = province.size();
                for (int i = 0; i < size; i++) {
                    temp = province.get(i);
                    if (temp != null) {
                        ArrayList<CityBean> cities = temp.getItems();
                        if (cities != null && !cities.isEmpty()) {
                            items1.add(temp);
                            items2.add(cities);
                        } else {
                            ArrayList<CityBean> defalultChild = new ArrayList<>();
                            items1.add(temp);
                            items2.add(defalultChild);
                            Log.e("handCitiData", temp.getPickerViewText() + "of child is empty !");
                        }
                    }

                }

                // hasData and hasChild are set only when the root had children; otherwise they
                // keep ProvinceBean's own values. items1 and items2 are always set, possibly
                // empty.
                boolean hasData = !items1.isEmpty();
                boolean hasChild = false;
                if (hasData) {
                    // 只要有一个省份带有城市即认为有下级
                    size = items2.size();
                    for (int i = 0; i < size; i++) {
                        ArrayList<CityBean> child = items2.get(i);
                        if (child != null && !child.isEmpty()) {
                            hasChild = true;
                            break;
                        }
                    }
                }

                result.setHasData(hasData);
                result.setHasChild(hasChild);
            }
        }

        result.setItems1(items1);
        result.setItems2(items2);

        Log.i(tag, "handCitiData----end:" + System.currentTimeMillis());
        return result;
    }

    /**
     * Applies the first list item through handCountrySelect; a null card or a null or empty list
     * leaves the card unchanged.
     */
    public static PhoneCardBean handLineSelect(PhoneCardBean phoneCard, ArrayList<CityBean> items) {

        if (phoneCard != null && items != null && !items.isEmpty()) {
            CityBean item = items.get(0);
            phoneCard = handCountrySelect(phoneCard, item);
        }

        return phoneCard;
    }
    /**
     * 选择户籍城市的更新
     * 国内：取-1
     * 国外：取-1.-2.-3
     */
    public static PhoneCardBean handCountrySelect(PhoneCardBean phoneCard, CityBean item) {

        // Every location field is cleared first, so nothing from the previous choice survives a
        // partial match. phoneCard must be non-null whenever item is.
        if (item != null) {
            phoneCard.setCountryCode("");
            phoneCard.setCountryMdmCode("");
            phoneCard.setCountryNameEn("");
            phoneCard.setCountryName("");
            phoneCard.setCountryCodeAlias("");

            phoneCard.setProvinceName("");
            phoneCard.setProvinceNameEn("");
            phoneCard.setProvinceCode("");
            phoneCard.setProvinceMdmCode("");

            phoneCard.setCityNameEn("");
            phoneCard.setCityName("");
            phoneCard.setCityCode("");
            phoneCard.setCityMdmCode("");
            phoneCard.setCountryCodeAlias("");
            ArrayList<CityBean> child2 = null;
            ArrayList<CityBean> child3 = null;
            // For in-line cards the item is a province and fills only the province fields.
            if (phoneCard.isInLine()) {
                phoneCard.setProvinceName(item.getCnName());
                phoneCard.setProvinceNameEn(item.getEnName());
                phoneCard.setProvinceCode(item.getAreaNum());
                phoneCard.setProvinceMdmCode(item.getId());

                phoneCard.setLocalHasCity(true); //本土只有一级。认为所有地方都有二级
            } else {
                // Otherwise the item is a country: its first child becomes the province and that
                // child's first child the city. localHasCity turns true only if a province was
                // found. Example: country X with provinces [P1,P2], where P1 has cities [c1], sets
                // X, P1 and c1.
                phoneCard.setCountryCode(item.getAreaNum());
                phoneCard.setCountryMdmCode(item.getId());
                phoneCard.setCountryNameEn(item.getEnName());
                phoneCard.setCountryName(item.getCnName());
                phoneCard.setCountryCodeAlias(item.getAreaNumAlias());

                phoneCard.setLocalHasCity(false);
                child2 = item.getItems();
                if (child2 != null && !child2.isEmpty()) {
                    item = child2.get(0);
                    if (item != null) {
                        phoneCard.setLocalHasCity(true);

                        phoneCard.setProvinceName(item.getCnName());
                        phoneCard.setProvinceNameEn(item.getEnName());
                        phoneCard.setProvinceCode(item.getAreaNum());
                        phoneCard.setProvinceMdmCode(item.getId());
                        child3 = item.getItems();
                        if (child3 != null && !child3.isEmpty()) {
                            item = child3.get(0);
                            if (item != null) {
                                phoneCard.setCityNameEn(item.getEnName());
                                phoneCard.setCityName(item.getCnName());
                                phoneCard.setCityCode(item.getAreaNum());
                                phoneCard.setCityMdmCode(item.getId());
                            }
                        }
                    }
                }
            }
        }


        return phoneCard;
    }

    /**
     * True keeps mobile entries only; false keeps out-line and in-line entries. Null entries are
     * dropped, and the input list is not changed.
     */
    public static List<ContactDetailInfo> filterPhone(List<ContactDetailInfo> source, boolean isMobelNumber) {
        List<ContactDetailInfo> result = new ArrayList<>();

        if (source != null && !source.isEmpty()) {
            int size = source.size();
            ContactDetailInfo info = null;
            for (int i = 0; i < size; i++) {
                info = source.get(i);
                if (info != null) {
                    if (isMobelNumber && info.isMobilePhone()) {
                        result.add(info);
                    } else if (!isMobelNumber && (info.isOutLineNumber() || info.isInLineNumber())) {
                        result.add(info);
                    }
                }
            }
        }

        return result;
    }

    public static PersonHandleDatas PersonInfoResult2PersonHandleDatas(PersonInfoResult personInfoResult, PersonHandleDatas datas) {

        // A null result returns datas as it is. Otherwise datas must be non-null; it is filled in
        // place and returned.
        if (personInfoResult == null) {
            return datas;
        }
        PersonMainInfo mainInfo = personInfoResult.getMainInfo();
        if (mainInfo != null) {
            datas.setHeadUrl(mainInfo.getHeadIcon());
        }

        // Phone and call details are gathered across all extend entries. The checks are separate
        // ifs, so one entry may feed phones, calls and the signature, and a later signature
        // overwrites an earlier one.
        ArrayList<PhoneNumberBean> phones = new ArrayList<>();
        ArrayList<PhoneNumberBean> calls = new ArrayList<>();
        List<PersonExtentInfo> extendInfo = personInfoResult.getExtendInfo();
        if (extendInfo != null && !extendInfo.isEmpty()) {
            int size = extendInfo.size();
            PersonExtentInfo info = null;
            for (int i = 0; i < size; i++) {
                info = extendInfo.get(i);
                if (info != null) {
                    if (info.isPhone()) {
                        List<PhoneNumberBean> detail = info.getDetail();
                        if (detail != null) {
                            phones.addAll(detail);
                        } else if (!TextUtils.isEmpty(info.getValue())) {
                            String value = info.getValue();
                            PhoneNumberBean item = new PhoneNumberBean();
                            item.setMainNumber(value);
                            item.setInfoType(TYPE_PHONE);
                            phones.add(item);
                        }
                    }

                    if (info.isCall()) {
                        List<PhoneNumberBean> detail = info.getDetail();
                        if (detail != null) {
                            calls.addAll(detail);
                        }
                    }

                    if (info.isSignature()) {
                        datas.setSignature(info.getValue());
                    }
                }
            }
        }


        // Both lists pass through PhoneNumbers2PhoneCards, so every card gets a new localID and
        // fields without their MDM code are blanked. Phones and calls on datas are replaced even
        // when the new lists are empty.
        ArrayList<PhoneCardBean> phoneData = PhoneNumbers2PhoneCards(phones);
        ArrayList<PhoneCardBean> calls2PhoneCards = PhoneNumbers2PhoneCards(calls);

        datas.setCalls(calls2PhoneCards);
        datas.setPhones(phoneData);
        return datas;
    }
}
