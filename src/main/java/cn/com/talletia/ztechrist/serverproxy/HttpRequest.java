/*
 * An AsyncTask that makes one HTTP call off the main thread and passes the body string to
 * onResponse, which subclasses override. doInBackground installs TLSSocketFactory and builds the
 * query string. It sends headers that carry userNo, lanStr and token, and reads the body only on
 * status 200. Every caught failure and every non-200 status yields an empty string instead of an
 * exception, so an empty result stands for both cases. onPostExecute then forwards the result on
 * the main thread.
 */
package cn.com.talletia.ztechrist.serverproxy;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest extends AsyncTask<HttpCall, String, String> {
    private static final String XOriginServiceName="X-Origin-ServiceName";
    public static final String XEmpNo = "X-Emp-No";
    public static final String XAuthValue = "X-Auth-Value";
    public static final String XLangId = "X-Lang-Id";
    public static final String XTenantId = "X-Tenant-Id";
    public static final String Client = "Client";
    private String token;
    private String lanStr;
    private String userNo;
    private static final String UTF_8 = "UTF-8";

    public HttpRequest(String userNo, String lanStr, String token) {
        this.userNo = userNo;
        this.lanStr = lanStr;
        this.token = token;
    }
    @Override
    protected String doInBackground(HttpCall... httpCalls) {
        // Only the first HttpCall is used; any further arguments passed to execute are ignored.
        HttpCall httpCall = httpCalls[0];
        StringBuilder sb = new StringBuilder();
        HttpURLConnection httpURLConnection = null;
        try {
            // Sets the process-wide default factory, so every HttpsURLConnection opened afterwards
            // gets TLSSocketFactory, not only this one; a new factory is installed on each call.
            HttpsURLConnection.setDefaultSSLSocketFactory(new TLSSocketFactory());
            // For type 1 with params {topicArea=3, versionId=v} this gives
            // "?topicArea=3&versionId=v", with the pairs in HashMap iteration order.
            String data = getDataString(httpCall.getParams(),httpCall.getMethodtype());
            // 方法类型 1 为 GET，参数拼接在 URL 上
            URL httpUrl = new URL(httpCall.getMethodtype() ==1?httpCall.getUrl()+data:httpCall.getUrl());
            httpURLConnection = (HttpURLConnection) httpUrl.openConnection();
            httpURLConnection.setRequestMethod(httpCall.getMethodtype() ==1?"GET":"POST");
            // Times are in milliseconds: 10 s to read and 15 s to connect.
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(15000);

            httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            httpURLConnection.setRequestProperty(XEmpNo, userNo);
            httpURLConnection.setRequestProperty(XLangId, lanStr);
            httpURLConnection.setRequestProperty(XAuthValue, token);
            httpURLConnection.setRequestProperty(XOriginServiceName,"");
            httpURLConnection.setRequestProperty("Accept", "application/json,text/plain,*/*");
            httpURLConnection.addRequestProperty("Connection","Keep-Alive");
            // getResponseCode sends the request; any status other than 200 leaves sb empty.
            if (httpURLConnection.getResponseCode() == 200) {
                // No charset is given, so the platform default is used, which is UTF-8 on Android;
                // readLine drops the line breaks.
                BufferedReader bis = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String str;
                while ((str = bis.readLine()) != null) {
                    sb.append(str);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                // Once a connection was opened, it is disconnected on both success and failure.
                httpURLConnection.disconnect();
            }
        }
        // Empty after every caught error and every non-200 status.
        return sb.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs on the main thread with the result of doInBackground; after cancel, AsyncTask calls
        // onCancelled instead of this method.
        onResponse(s);
    }

    /**
     * Keys and values are URL-encoded as UTF-8. "?" is added before the first pair only for type
     * 1, pairs after the first are joined with "&", and an empty map gives "".
     */
    private String getDataString(HashMap<String, String> params,int mType) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first){
                first = false;
                if (mType == 1) {
                    result.append("?");
                }
            } else{
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), UTF_8));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), UTF_8));
        }
        return result.toString();
    }

    /**
     * Does nothing here; ChristHolidaySrv overrides it to receive the body.
     */
    public void onResponse(String result){

    }
}
