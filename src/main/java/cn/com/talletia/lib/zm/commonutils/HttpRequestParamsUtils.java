/*
 * Builds the same three account headers, X-ZMAIL-RESID, X-ZMAIL-ISTEST and X-Emp-No, in four
 * forms: on BaseRequestParams, as a BaseHeader list, on an HttpURLConnection, or appended to a URL
 * string. Each form reads the area, alpha flag and employee number from the account's user info.
 * Nothing is added when the account or its user info is null.
 */
package cn.com.talletia.lib.zm.commonutils;

import cn.com.talletia.android.http.handler.BaseRequestParams;
import cn.com.talletia.android.http.model.BaseHeader;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 构造请求的公共头部
 */
public class HttpRequestParamsUtils
{
    /**
     * 返回包含公共请求头部的请求参数
     */
    public static BaseRequestParams addCustomHeaderToRequest(EMailAccountInfo accInfo)
    {
        // When there is no account, empty params are returned.
        BaseRequestParams params = new BaseRequestParams();
        if (accInfo != null && accInfo.getUserInfo() != null)
        {
            String uArea = accInfo.getUserInfo().getUArea();
            // Only the exact string "Y" gives "1"; "y", "N" or null give "0".
            String isTest = "Y".equals(accInfo.getUserInfo().getIsAlpha()) ? "1" : "0";
            String userNo = accInfo.getUserInfo().getUserNO();
            // A capacity of 4 holds the three headers without resizing.
            Map<String,String> headMap=new HashMap<String,String>(4);
            // String.valueOf on a null uArea yields the text "null", so the header is still sent.
            headMap.put("X-ZMAIL-RESID",String.valueOf(uArea));
            headMap.put("X-ZMAIL-ISTEST",isTest);
            headMap.put("X-Emp-No",String.valueOf(userNo));
            params.addHeader(headMap);
        }
        return params;
    }
    
    /**
     * 返回包含公共请求头部的请求头列表
     * @return List<BaseHeader>
     */
    public static List<BaseHeader> addCustomHeader(EMailAccountInfo accInfo)
    {
        // An empty, mutable list is returned when there is no account.
        List<BaseHeader> headerList=new ArrayList<BaseHeader>();
        if (accInfo != null && accInfo.getUserInfo() != null)
        {
            String uArea = accInfo.getUserInfo().getUArea();
            String isTest = "Y".equals(accInfo.getUserInfo().getIsAlpha()) ? "1" : "0";
            String userNo = accInfo.getUserInfo().getUserNO();
            
            headerList.add(new BaseHeader("X-ZMAIL-RESID",String.valueOf(uArea)));
            headerList.add(new BaseHeader("X-ZMAIL-ISTEST",isTest));
            headerList.add(new BaseHeader("X-Emp-No",String.valueOf(userNo)));
        }
        
        return headerList;
    }
    
    /**
     * 使用Java原生HttpURLConnection的请求
     */
    public static HttpURLConnection addCustomHeaderToUrlConnection(HttpURLConnection httpUrlConn, EMailAccountInfo accInfo)
    {
        // Headers are set on the connection passed in, and the same object is returned.
        // setRequestProperty must run before the connection is opened, or it throws
        // IllegalStateException.
        if (accInfo != null && accInfo.getUserInfo() != null)
        {
            String uArea = accInfo.getUserInfo().getUArea();
            String isTest = "Y".equals(accInfo.getUserInfo().getIsAlpha()) ? "1" : "0";
            String userNo = accInfo.getUserInfo().getUserNO();
            httpUrlConn.setRequestProperty("X-ZMAIL-RESID", String.valueOf(uArea));
            httpUrlConn.setRequestProperty("X-ZMAIL-ISTEST", isTest);
            httpUrlConn.setRequestProperty("X-Emp-No", String.valueOf(userNo));
        }
        return httpUrlConn;
    }
    
    /**
     * 以URL参数的形式附加公共头部
     * @return String urlStr
     */
    public static String addCustomHeaderToUrlStr(String urlStr, EMailAccountInfo accInfo)
    {
        if (accInfo != null && accInfo.getUserInfo() != null)
        {
            String uArea = accInfo.getUserInfo().getUArea();
            String isTest = "Y".equals(accInfo.getUserInfo().getIsAlpha()) ? "1" : "0";
            String userNo = accInfo.getUserInfo().getUserNO();
            urlStr +=  "&X-ZMAIL-RESID=" + uArea ;
            urlStr +=  "&X-ZMAIL-ISTEST=" + isTest ;
            urlStr +=  "&X-Emp-No=" + userNo ;
        }
        return urlStr;
    }
    
    
    /**
     * 返回不依赖账号信息的请求头列表(当前为空)
     * @return List<BaseHeader>
     */
    public static List<BaseHeader> addCustomHeaderNoAccount()
    {
        // Returns a new empty list on each call, so callers may add to it.
        List<BaseHeader> headerList=new ArrayList<BaseHeader>();
        return headerList;
    }
}
