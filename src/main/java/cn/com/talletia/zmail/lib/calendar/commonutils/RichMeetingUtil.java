/*
 * Reads conference details out of a JSON string and hands a join code to a messaging service,
 * which it looks up through the router at a fixed path. join builds the code from CNO and an
 * optional CPWD, then passes it to joinConference. joinConference does nothing when the code is
 * empty or the service is absent. isMOAUcspAvaliable does the same lookup only to report whether
 * the service exists. The parse helpers return the CNO or JOIN value, or an empty string, and
 * isJoinableBeforeStart compares a JOIN value with "1".
 */
package cn.com.talletia.zmail.lib.calendar.commonutils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.framework.data.extension.RouterExtKt;
import cn.com.talletia.router.message.IMessageInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class RichMeetingUtil {
    final static String JOINABLE = "1";

    /**
     * The join code is CNO, followed by "*" and the password when CPWD is present and non-empty:
     * {"CNO":"123","CPWD":"9"} gives "123*9", and {"CNO":"123"} gives "123". A missing CNO makes
     * getString throw, so param stays empty and joinConference returns without acting.
     */
    public static void join(Context context, String json) {
        if(TextUtils.isEmpty(json)) {
            return;
        }
        String param = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            String cno = jsonObject.getString("CNO");
            if(!TextUtils.isEmpty(cno)) {
                param += cno;
            }
            if(jsonObject.has("CPWD")) {
                String cpwd = jsonObject.getString("CPWD");
                if(!TextUtils.isEmpty(cpwd)) {
                    param += "*";
                    param += cpwd;

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        joinConference(context, param);
    }

    public static void joinConference(Context context, String codeNo) {
        String serverPath="/cn_com_talletia_message/messageService";
        //若codeNo为空，就直接返回
        if (TextUtils.isEmpty(codeNo)){
            return;
        }


        //若找不到指定的IMessageInterface服务就直接返回（运行时可能返回null）
        IMessageInterface messageInterface= (IMessageInterface) RouterExtKt.getRouterService2Java(serverPath, null);
        if (messageInterface==null){
            return;
        }


        //如果有舰信话UCSP模块，则加入
        messageInterface.showJoinConferenceUI(context, codeNo);


    }
    /**
     * 是否安装了舰信话UCSP插件
     */
    public static boolean isMOAUcspAvaliable() {
        String serverPath="/cn_com_talletia_message/messageService";
        // Only presence matters here, so the result is kept as Object and not cast to
        // IMessageInterface.
        Object messageInterface= RouterExtKt.getRouterService2Java(serverPath, null);
        if (messageInterface==null){
            return false;
        }
        return true;

    }
    /**
     * 解析CNO的值
     */
    public static String parseCNO(String json) {
        String value = "";
        if(TextUtils.isEmpty(json)) {
            return value;
        }
        try {
            JSONObject jsonObject=new JSONObject(json);
            if(jsonObject.has("CNO")){
                String CNO = jsonObject.getString("CNO");
                if(!TextUtils.isEmpty(CNO)) {
                    value = CNO;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  value;
    }

    /**
     * 解析JOIN的值
     */
    public static String parseJOIN(String json) {
        String value = "";
        if(TextUtils.isEmpty(json)) {
            return value;
        }
        try {
            JSONObject jsonObject=new JSONObject(json);
            if(jsonObject.has("JOIN")){
                String join = jsonObject.getString("JOIN");
                if(!TextUtils.isEmpty(join)) {
                    value = join;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  value;
    }

    /**
     * 是否可以在开始时间以前加入会议
     * @param join = 1
     */
    public static boolean isJoinableBeforeStart(String join) {
        // Calling equals on the constant makes a null join return false instead of throwing.
        return JOINABLE.equals(join);
    }
}
