/*
 * Thin wrappers over android.util.Log, plus trackInfo, which adds the caller's location and a few
 * stack frames to a message.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview;

import android.util.Log;

import java.util.EmptyStackException;

public class L {


    public static void e(String TAG, String msg){
        Log.e(TAG, msg);
    }

    public static void w(String TAG, String msg){
        Log.w(TAG, msg);
    }

    public static void v(String TAG, String msg){
        Log.v(TAG, msg);
    }

    public static  void d(String TAG, String msg){
        Log.d(TAG, msg);
    }

    public static  void i(String TAG, String msg){
        Log.i(TAG, msg);
    }


    /**
     * The exception is created only to capture the current stack: frame 0 is this method and frame
     * 1 its caller, so frame 2, the caller's caller, gives the file and line prefix, as in
     * "(Foo.java:42)msg". Frames from 3 up to the depth limit follow, one per line. A stack of two
     * or fewer frames leaves msg unchanged.
     */
    static String trackInfo(String msg) {
        EmptyStackException e = new EmptyStackException();
        int max_depth = 6;
        StackTraceElement[] trace;
        trace = e.getStackTrace();
        if(trace.length > 2) {
            StackTraceElement elem = trace[2];

            String info =  "("+elem.getFileName()+":"+elem.getLineNumber()+")"+ msg;
            max_depth = Math.min(max_depth, trace.length + 2);

            for(int i=3; i<max_depth; i++) {
                elem = trace[i];
                info +=  "\n\tat "+elem.getClassName()+"."+elem.getMethodName()+"( :"+elem.getLineNumber()+")";
            }
            msg = info;
        }
        return msg;
    }
}
