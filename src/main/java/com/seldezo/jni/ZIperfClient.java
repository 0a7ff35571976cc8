/*
 * Binds native iperf3 calls, loaded when the class initializes, to start, stop and fetch a result.
 */
package com.seldezo.jni;

public class ZIperfClient {

    static {
        System.loadLibrary("iperf3");
    }

    private ZIperfClient mCallback;

    public native int Start(int duration, int[] params);

    public native int Stop();

    public native Iperf3Result getResult(Iperf3Result result);
}
