/*
 * A static registry from string keys to Handlers, used to post a Message to one registered Handler
 * or broadcast it to all of them. Each recipient receives its own copy from Message.obtain,
 * because one Message instance can sit in only one queue.
 */
package com.talletia.softda.uiimpl;

import android.os.Handler;
import android.os.Message;

import com.talletia.softda.util.UcsLog;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImUiCallbackInterfaceImpl {
    private static final String TAG = "ImUiCallbackInterfaceImpl";

    private static Map<String, Handler> ucsImHandlerMap = new ConcurrentHashMap<String, Handler>();
    private static Handler myHandler;


    public static void registerHandler(String key, Handler handler) {
        // First registration wins: a later handler for the same key is ignored until
        // unregisterHandler removes the key.
        if (!ucsImHandlerMap.containsKey(key)) {
            ucsImHandlerMap.put(key, handler);
        }

    }

    public static void unregisterHandler(String key) {
        ucsImHandlerMap.remove(key);
    }

    public static void sendAllMessage(Message message) {

        // The map's iterator tolerates concurrent changes, so keys added or removed during the
        // loop may or may not be visited.
        synchronized (ucsImHandlerMap) {
            Iterator<String> iterable = ucsImHandlerMap.keySet().iterator();
            while (iterable.hasNext()) {
                String key = iterable.next();
                UcsLog.d(TAG,
                    "[sendAllMessage] key=" + key + "; what=" + message.what);
                // Looks the key up again, so a handler removed after its key was read gives null
                // and is skipped.
                Handler myHandler = ucsImHandlerMap.get(key);
                if (null != myHandler) {
                    myHandler.sendMessage(Message.obtain(message));
                }
            }
        }

    }

    public static void sendMessage(String key, Message message) {

        UcsLog.d(TAG,
            "[sendMessage] key=" + key + "; what=" + message.what);
        // An unknown key is ignored without error; the passed message itself is never queued, only
        // a copy.
        Handler myHandler = ucsImHandlerMap.get(key);
        if (null != myHandler) {
            myHandler.sendMessage(Message.obtain(message));
        }

    }

}
