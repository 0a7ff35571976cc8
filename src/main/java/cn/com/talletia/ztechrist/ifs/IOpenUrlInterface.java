/*
 * Host callbacks that receive open and close events and topic JSON, and supply the current
 * Context.
 */
package cn.com.talletia.ztechrist.ifs;

import android.content.Context;

public interface IOpenUrlInterface {
    void open(String jsondata,String activityCode,String msg);
    void closeTopic(String activityCode,String msg);

    void onRequestSuccess(String topicJson);
    Context getCurContext();
}
