package com.talletia.ucsp.vtcoresdk.jni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native video-conference engine (vtcoresdk), which can't be had: it
 * starts no media and reaches no conference server. It keeps the registered listeners of each kind; without the engine no event is sent to them.
 */
public class EventCenterNotifier
{
    public interface ILoginResultListener { void onLoginResult(int result); }
    public interface ILogOutResultListener { void onLogOutResult(int result); }
    public interface IIncomingCallListener { void onIncomingCall(int confType, String remoteNumber, String caller, String callId); }
    public interface ICallStatusListener { void onCallStatus(int status, String reason, int confType, String currentConfUri, String callId); }
    public interface IAvChangeResultListener { void onAvChangeResult(int result, int mediaType); }
    public interface ISecondaryVideoStatusListener { void onSecondaryVideoStatus(int status); }
    public interface IConfInfoBodyListener { void onConfInfoBody(String confInfoBody); }
    public interface ILoudestUserListListener { void onLoudestUserList(int activeNum, int member0ID, int member1ID, int member2ID); }
    public interface ISecondaryVideoApplyResListener { void onSecondaryVideoApplyResult(int confId, int result); }
    public interface onMediaInactiveListener { void onMediaInactive(int type, int inactiveInfo, int currentHeartbitCounts); }
    public interface onNetStatusResultListener { void onNetStatusResult(int status); }

    private static final Map<Class<?>, List<Object>> LISTENERS = new HashMap<>();

    public static synchronized void addListener(Class<?> type, Object listener)
    {
        List<Object> list = LISTENERS.computeIfAbsent(type, k -> new ArrayList<>());
        if (!list.contains(listener))
        {
            list.add(listener);
        }
    }

    public static synchronized void removeListener(Class<?> type, Object listener)
    {
        List<Object> list = LISTENERS.get(type);
        if (list != null)
        {
            list.remove(listener);
        }
    }
}
