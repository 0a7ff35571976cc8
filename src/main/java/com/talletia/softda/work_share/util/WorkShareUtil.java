/*
 * Turns the JSON text of a work-share message into typed beans, and exposes a short summary and
 * the raw msg_body. getWorkShareShortInfo calls parseWorkShareMsg, which parses the same string
 * separately into a header with parseHead and a body with parsebody; parsebody parses it again for
 * the source and walks the items and btns arrays. The getString, getInt and getJsonObject helpers
 * turn absent or unreadable values into "", 0 or an empty object. parseHead, parsebody,
 * parseSource and both list parsers catch JSONException, so malformed input yields defaulted beans
 * rather than an exception.
 */
package com.talletia.softda.work_share.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talletia.softda.util.UcsLog;
import com.talletia.softda.work_share.bean.WorkShareBean;
import com.talletia.softda.work_share.bean.raw.WorkShareBodyInfo;
import com.talletia.softda.work_share.bean.raw.WorkShareButtonInfo;
import com.talletia.softda.work_share.bean.raw.WorkShareFullInfo;
import com.talletia.softda.work_share.bean.raw.WorkShareHeadInfo;
import com.talletia.softda.work_share.bean.raw.WorkShareItemInfo;
import com.talletia.softda.work_share.bean.raw.WorkShareSourceInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkShareUtil
{
    private static final String TAG = "WorkShareUtil";
    /**
     * Process-wide language flag, default true; the parsing here copies both language variants
     * whatever its value.
     */
    private static boolean isCh = true;

    public static boolean isCh()
    {
        return isCh;
    }

    public static void setCh(boolean ch)
    {
        isCh = ch;
    }

    /**
     * Never returns null. Empty input leaves the bean untouched, and text that is not JSON copies
     * a body that holds only initial values, for example a null title and forward 1.
     */
    public static WorkShareBean getWorkShareShortInfo(String msgBody)
    {
        WorkShareBean shortInfo = new WorkShareBean();
        WorkShareFullInfo fullInfo = parseWorkShareMsg(msgBody);
        if (null != fullInfo)
        {
            WorkShareBodyInfo bodyInfo = fullInfo.getBody();
            if (null != bodyInfo)
            {
                shortInfo.setTitle(bodyInfo.getTitle());
                shortInfo.setTitleEn(bodyInfo.getTitleEn());
                shortInfo.setSummary(bodyInfo.getSummary());
                shortInfo.setSummaryEn(bodyInfo.getSummaryEn());

                WorkShareSourceInfo source = bodyInfo.getSource();
                // Falls back to "" when the body has no source object.
                String content = (null != source ? bodyInfo.getSource().getShareContent() : "");
                String contentEn = (null != source ? bodyInfo.getSource().getShareContentEn() : "");
                shortInfo.setContent(content);
                shortInfo.setContentEn(contentEn);

                shortInfo.setForward(bodyInfo.getForward());

                shortInfo.setLinkUrl(bodyInfo.getLink());
            }
        }

        UcsLog.d(TAG, "getWorkShareShortInfo result = " + shortInfo);

        return shortInfo;
    }

    /**
     * parse WorkShareFullInfo
     */
    private static WorkShareFullInfo parseWorkShareMsg(String msgBody)
    {
        UcsLog.d(TAG, msgBody);

        // Null or "" gives null, which getWorkShareShortInfo treats as nothing to copy.
        if (TextUtils.isEmpty(msgBody))
        {
            return null;
        }

        WorkShareFullInfo fullInfo = new WorkShareFullInfo();
        fullInfo.setRawData(msgBody);

        // Head and body each parse msgBody on their own, so a failure in one leaves the other
        // unaffected.
        WorkShareHeadInfo head = parseHead(msgBody);
        fullInfo.setHead(head);

        WorkShareBodyInfo body = parsebody(msgBody);
        fullInfo.setBody(body);
        UcsLog.d(TAG, "parseWorkShareMsg result = " + fullInfo);

        return fullInfo;
    }

    /**
     * Reads the header fields from the top level of the message. Text that is not JSON prints the
     * exception and returns a bean with none of these fields set.
     */
    public static WorkShareHeadInfo parseHead(@NonNull String msgBody)
    {
        WorkShareHeadInfo transInfo = new WorkShareHeadInfo();
        try
        {
            JSONObject jsonObject = new JSONObject(msgBody);
            transInfo.setVersion(getInt(jsonObject, WorkShareConst.VERSION));
            transInfo.setSessionId(getString(jsonObject, WorkShareConst.SESSION_ID));
            transInfo.setSysCode(getString(jsonObject, WorkShareConst.SYS_CODE));
            transInfo.setServiceName(getString(jsonObject, WorkShareConst.SERVICE_NAME));
            transInfo.setTargetType(getString(jsonObject, WorkShareConst.TARGET_TYPE));
            String targetId = getString(jsonObject, WorkShareConst.TARGET_ID);
            String[] ids;
            Set<String> tset;
            if (!TextUtils.isEmpty(targetId))
            {
                // target_id arrives as one string such as "[a,b]"; removing every bracket and
                // splitting on commas gives the set {a, b}. Spaces are kept, so "[a, b]" gives "a"
                // and " b", and "[]" gives a set with one empty string, because the emptiness
                // check runs before the brackets are removed.
                targetId = targetId.replace("[", "").replace("]", "");
                ids = targetId.split(",");
                tset = new HashSet<String>();
                for (String every : ids)
                {
                    if (every != null)
                    {
                        tset.add(every);
                    }
                }
                transInfo.setTargetId(tset);
            }
            else
            {
                // An absent or empty target_id still gets an empty set, not null.
                transInfo.setTargetId(new HashSet<String>());
            }
            transInfo.setFromId(getString(jsonObject, WorkShareConst.FROM_ID));
            transInfo.setFromType(getString(jsonObject, WorkShareConst.FROM_TYPE));
            transInfo.setMsgType(getString(jsonObject, WorkShareConst.MSG_TYPE));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return transInfo;
    }

    /**
     * Reads the content fields from the msg_body object. When the text is not JSON, or msg_body is
     * absent or not an object, the exception is swallowed and a body that holds only its initial
     * values is returned.
     */
    public static WorkShareBodyInfo parsebody(@NonNull String msgBody)
    {
        WorkShareBodyInfo msgInfo = new WorkShareBodyInfo();
        try
        {
            JSONObject jsonObject = new JSONObject(msgBody);
            JSONObject msgBodyJson = jsonObject.getJSONObject(WorkShareConst.MSG_BODY);
            if (null == msgBodyJson)
            {
                return null;
            }
            msgInfo.setMsgType(getInt(msgBodyJson, WorkShareConst.MSG_TYPE));
            msgInfo.setServiceId(getString(msgBodyJson, WorkShareConst.SERVICE_ID));
            msgInfo.setTitle(getString(msgBodyJson, WorkShareConst.TITLE));
            msgInfo.setTitleEn(getString(msgBodyJson, WorkShareConst.TITLE_EN));
            msgInfo.setLink(getString(msgBodyJson, WorkShareConst.LINK));
            msgInfo.setSummary(getString(msgBodyJson, WorkShareConst.SUMMARY));
            msgInfo.setSummaryEn(getString(msgBodyJson, WorkShareConst.SUMMARY_EN));
            // getInt gives 0 for a missing key, so without summaryShowType or forward these fields
            // become 0, and forward loses its initial 1.
            msgInfo.setSummaryShowType(getInt(msgBodyJson, WorkShareConst.SUMMARY_SHOW_TYPE));
            msgInfo.setForward(getInt(msgBodyJson, WorkShareConst.FORWARD));
            msgInfo.setLinkMobile(getString(msgBodyJson, WorkShareConst.LINK_MOBILE));
            msgInfo.setImgLink(getString(msgBodyJson, WorkShareConst.IMAGE_LINK));
            msgInfo.setImagelink(getString(msgBodyJson, WorkShareConst.IMAGE_LINK_URI));
            // Receives the raw string rather than msgBodyJson, so the whole message is parsed once
            // more.
            msgInfo.setSource(parseSource(msgBody));
            msgInfo.setItemList(parseItemList(msgBodyJson));
            msgInfo.setBtnList(parseBtnList(msgBodyJson));
            msgInfo.setImgLargeUrl(getString(msgBodyJson, WorkShareConst.IMG_Large_URI));


            // opt lookups return null instead of throwing, so a missing src_param or share_param
            // only skips the icon.
            JSONObject jsonObj = msgBodyJson.optJSONObject("src_param");
            JSONObject object = jsonObj != null ? jsonObj.optJSONObject("share_param") : null;


            // has() only checks that a key exists, so even an empty items array or an empty imgUrl
            // sets the flag.
            if (msgBodyJson.has(WorkShareConst.ITEMS) || msgBodyJson.has(WorkShareConst.BTNS) || msgBodyJson.has(WorkShareConst.IMAGE_LINK)){
                msgInfo.setShowWorkShareImage(true);
            }
            if (object != null)
                msgInfo.setIconUrl(getString(object,WorkShareConst.ICONURI));
        }
        catch (JSONException e)
        {
        }

        return msgInfo;
    }

    /**
     * Reads msg_body.src_param into a source bean. When msg_body or src_param is missing or not an
     * object, getJSONObject throws and the bean comes back with none of its fields set.
     */
    public static WorkShareSourceInfo parseSource(@NonNull String msgBody)
    {
        WorkShareSourceInfo shareSource = new WorkShareSourceInfo();
        try
        {
            JSONObject jsonObject = new JSONObject(msgBody);
            JSONObject bodyJsonObj = jsonObject.getJSONObject(WorkShareConst.MSG_BODY);
            if (null == bodyJsonObj)
            {
                return null;
            }
            JSONObject paramJsonObj = bodyJsonObj.getJSONObject(WorkShareConst.SRC_PARAM);
            if (null == paramJsonObj)
            {
                return null;
            }
            shareSource.setShareId(getString(paramJsonObj, WorkShareConst.SHARE_ID));
            shareSource.setShareName(getString(paramJsonObj, WorkShareConst.SHARE_NAME));
            shareSource.setShareNameEn(getString(paramJsonObj, WorkShareConst.SHARE_NAME_EN));
            shareSource.setShareTime(getString(paramJsonObj, WorkShareConst.SHARE_TIME));
            // share_source and share_sourceEn become shareContent and shareContentEn, which
            // getWorkShareShortInfo copies as the content.
            shareSource.setShareContent(getString(paramJsonObj, WorkShareConst.SHARE_SOURCE));
            shareSource.setShareContentEn(getString(paramJsonObj, WorkShareConst.SHARE_SOURCE_EN));
        }
        catch (JSONException e)
        {
        }

        return shareSource;
    }

    /**
     * Builds one item per element of msg_body.items. A missing or non-array items value yields an
     * empty list, and an element that is not an object ends the loop but keeps the earlier items.
     * Example: [{"itemT":"a"}, 5] gives one item with itemT "a" and the other strings "".
     */
    private static List<WorkShareItemInfo> parseItemList(@NonNull JSONObject msgBodyJson)
    {
        List<WorkShareItemInfo> listInfo = new ArrayList<>();
        JSONObject object = null;
        try
        {
            JSONArray array = msgBodyJson.getJSONArray(WorkShareConst.ITEMS);
            if (null == array)
            {
                return null;
            }

            for (int i = 0; i < array.length(); i++)
            {
                WorkShareItemInfo itemInfo = new WorkShareItemInfo();
                object = array.getJSONObject(i);
                itemInfo.itemT = object.optString(WorkShareConst.ITEMT);
                itemInfo.itemTEn = object.optString(WorkShareConst.ITEMT_EN);
                itemInfo.itemV = object.optString(WorkShareConst.ITEMV);
                itemInfo.itemVEn = object.optString(WorkShareConst.ITEMV_EN);
                itemInfo.isMultiLine = object.optBoolean(WorkShareConst.IS_MULTI_LINE);
                listInfo.add(itemInfo);
            }
        }
        catch (JSONException e)
        {
        }
        return listInfo;
    }

    private static List<WorkShareButtonInfo> parseBtnList(@NonNull JSONObject msgBodyJson)
    {
        List<WorkShareButtonInfo> listInfo = new ArrayList<>();
        JSONObject object = null;
        try
        {
            JSONArray arrayInfo = msgBodyJson.getJSONArray(WorkShareConst.BTNS);
            if (null == arrayInfo)
            {
                return null;
            }

            for (int i = 0; i < arrayInfo.length(); i++)
            {
                WorkShareButtonInfo buttonInfo = new WorkShareButtonInfo();
                object = arrayInfo.getJSONObject(i);
                // has() separates an absent btnType, which becomes -1, from a present one that
                // optInt reads, where 0 is a normal button.
                if (object.has(WorkShareConst.BTN_TYPE))
                {
                    buttonInfo.btnType = object.optInt(WorkShareConst.BTN_TYPE);
                }
                else
                {
                    buttonInfo.btnType = WorkShareConst.WORKSHARE_MSG_BTN_TYPE_UNKOWN;
                }

                buttonInfo.btnName = object.optString(WorkShareConst.BTN_NAME);
                buttonInfo.btnNameEn = object.optString(WorkShareConst.BTN_NAME_EN);
                // optInt gives 0 when btnColor is missing or not numeric, so such a button is
                // blue.
                buttonInfo.btnColor = object.optInt(WorkShareConst.BTN_COLOR);
                buttonInfo.btnParam = object.optString(WorkShareConst.BTN_PARAM);
                listInfo.add(buttonInfo);
            }
        }
        catch (JSONException e)
        {
        }
        return listInfo;
    }

    /**
     * Never returns null. Gives "" when json is null, the key is missing, or the value is empty.
     * Example: "a<br/>b&nbspc" becomes "a\nb c".
     */
    private static String getString(JSONObject json, String key)
    {
        String result = "";
        if (json == null || TextUtils.isEmpty(key) || !json.has(key))
        {
            return result;
        }

        try
        {
            String tempResult = json.getString(key);

            // "&nbsp;" is replaced before "&nbsp" so its semicolon is not left behind; the other
            // order would turn "a&nbsp;b" into "a ;b".
            if (!TextUtils.isEmpty(tempResult))
            {
                //兼容处理
                result = tempResult.replace("<br/>", "\n")
                        .replace("&nbsp;", " ").replace("&nbsp", " ");

            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns 0 for a null json, an empty or missing key, or a value that cannot be read as an
     * int, so callers cannot tell a stored 0 from an absent one.
     */
    private static int getInt(JSONObject json, String key)
    {
        if (json == null || TextUtils.isEmpty(key) || !json.has(key))
        {
            return 0;
        }
        else
        {
            try
            {
                return json.getInt(key);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns a new empty object rather than null when the key is missing. It also returns that
     * empty object when the value is not an object, because result is only reassigned after
     * getJSONObject succeeds.
     */
    private static JSONObject getJsonObject(JSONObject json, String key)
    {
        JSONObject result = new JSONObject();
        if (json == null || TextUtils.isEmpty(key) || !json.has(key))
        {
            return result;
        }
        try
        {
            result = json.getJSONObject(key);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Re-serialises the msg_body object of a message. Example: {"msg_body":{"a":1}} gives {"a":1},
     * a message without msg_body gives "{}", and empty content or text that is not JSON gives "".
     */
    public static String getMsgBody(String content)
    {
        if (TextUtils.isEmpty(content))
        {
            return "";
        }

        JSONObject result = null;

        try
        {
            JSONObject jsonObject = new JSONObject(content);
            result = getJsonObject(jsonObject, WorkShareConst.MSG_BODY);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return result != null ? result.toString() : "";

    }

}
