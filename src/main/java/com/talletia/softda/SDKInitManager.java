/*
 * A single init run gathers PropertiesUtil.init, MainService.initSettings and the tasks queued so
 * far, and runs them in that order on one thread named by TAG. Listeners wait in waitingListeners
 * under the class lock. Each receives progress from a snapshot, and takeListeners hands the whole
 * list over and resets the flags when the run ends either way. A call after success only posts
 * onComplete, and a call during a run only joins the list. initServerList works separately,
 * building the AP server list from the channel properties.
 */
package com.talletia.softda;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talletia.softda.sdk.login.bean.APInfo;
import com.talletia.softda.sdk_login.APServerManager;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Starts the IM side of the app: loads the channel settings and the message settings, then runs
 * the queued background init tasks one after another on a worker thread. The listener hears of
 * each finished step, of the first failure, or of completion, on the main thread.
 */
public class SDKInitManager {
    private static final String TAG = "SDKInitManager";

    /**
     * Drained once per run; tasks added after a run has drained the queue are not part of it.
     */
    private static final ConcurrentLinkedQueue<Runnable> backgroundInitTasks = new ConcurrentLinkedQueue<>();
    /**
     * Both flags are volatile so they can be read without the lock, and takeListeners changes them
     * together under the class lock.
     */
    private static volatile boolean initSuccess;
    private static volatile boolean initRunning;
    /**
     * Guarded by the class monitor, the same lock that static synchronized init takes.
     */
    private static final List<Listener> waitingListeners = new ArrayList<>();

    public interface Listener {
        void onProgress(int progress, int max);

        void onComplete();

        void onError(int step, Exception e);
    }

    /**
     * This interface hides java.lang.Runnable in this file; its run declares no checked
     * exceptions, so a step can fail only with an unchecked one.
     */
    public interface Runnable {
        void run();
    }

    private SDKInitManager() {
    }

    public static void addBackgroundInitTask(Runnable task) {
        // Null tasks are dropped.
        if (null != task) {
            backgroundInitTasks.add(task);
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static synchronized void init(Application app, final Listener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (initSuccess) {
            // Even after success the call is posted rather than made directly, so onComplete
            // always reaches the listener on the main thread.
            main.post(listener::onComplete);
            return;
        }
        // Added before the running check, so a caller arriving mid-run also gets the remaining
        // progress and the result.
        waitingListeners.add(listener);
        if (initRunning) {
            UcsLog.w(TAG, "init is running already");
            return;
        }
        initRunning = true;
        if (null == MoaGlobalVarManager.getAppContext()) {
            MoaGlobalVarManager.setAppContext(app.getApplicationContext());
        }
        final List<Runnable> steps = new ArrayList<>();
        // The step order is fixed: channel settings first, message settings second, then queued
        // tasks first-in first-out. Two queued tasks make max 4.
        steps.add(PropertiesUtil::init);
        steps.add(MainService::initSettings);
        Runnable task;
        while (null != (task = backgroundInitTasks.poll())) {
            steps.add(task);
        }
        new Thread(() -> {
            int max = steps.size();
            for (int i = 0; i < max; i++) {
                // Steps are 1-based, so a failure in the first queued task of that run reports
                // step 3.
                final int step = i + 1;
                try {
                    steps.get(i).run();
                } catch (final Exception e) {
                    UcsLog.e(TAG, "init step " + step + " failed: " + e);
                    // takeListeners empties the list and clears the running flag before the post,
                    // so init may start a new run at once. The remaining steps are skipped.
                    final List<Listener> failed = takeListeners(false);
                    main.post(() -> {
                        for (Listener l : failed) {
                            l.onError(step, e);
                        }
                    });
                    return;
                }
                final List<Listener> current;
                // Copied under the lock so the posted lambda does not iterate the shared list. A
                // listener that joins later misses the earlier progress calls.
                synchronized (SDKInitManager.class) {
                    current = new ArrayList<>(waitingListeners);
                }
                main.post(() -> {
                    for (Listener l : current) {
                        l.onProgress(step, max);
                    }
                });
            }
            // Reached only when every step has returned; this marks the run a success.
            final List<Listener> done = takeListeners(true);
            main.post(() -> {
                for (Listener l : done) {
                    l.onComplete();
                }
            });
        }, TAG).start();
    }

    private static List<Listener> takeListeners(boolean success) {
        synchronized (SDKInitManager.class) {
            // The snapshot, the clear and both flag changes happen in one lock, so an init call
            // sees either a running or a finished state, never a mix.
            List<Listener> taken = new ArrayList<>(waitingListeners);
            waitingListeners.clear();
            initSuccess = success;
            initRunning = false;
            return taken;
        }
    }

    /**
     * Fills list with the AP servers of the channel settings, "1", "2" ... in the order of the
     * comma separated apDomainList, or the single sipDomain when that list is empty, each named by
     * the entry at its place in apDomainCnNameList and apDomainEnNameList, and hands it to
     * APServerManager.
     */
    public static void initServerList(ArrayList<APInfo> list) {
        List<String> domains = new ArrayList<>();
        // Commas and semicolons both split, and blank entries are dropped. Example: "a.com,
        // ;b.com" gives a.com and b.com.
        for (String domain : PropertiesUtil.getApDomainList().split("[,;]")) {
            if (!TextUtils.isEmpty(domain.trim())) {
                domains.add(domain.trim());
            }
        }
        // The sip domain is used only when the list gives no domain at all.
        if (domains.isEmpty() && !TextUtils.isEmpty(PropertiesUtil.getSipDomain())) {
            domains.add(PropertiesUtil.getSipDomain());
        }
        String cnList = PropertiesUtil.getApDomainCnNameList();
        // A null Chinese list becomes empty, so every Chinese name falls back to the domain.
        String[] cnNames = cnList == null ? new String[0] : cnList.split("[,;]");
        String[] enNames = PropertiesUtil.getApDomainEnNameList().split("[,;]");
        for (int i = 0; i < domains.size(); i++) {
            APInfo info = new APInfo();
            // Ids follow list position, starting at "1".
            info.serverID = String.valueOf(i + 1);
            info.sipDomain = domains.get(i);
            // A missing name at this position falls back to the domain. Example: two domains and
            // the name list "A" give the second server its domain as name.
            info.nameCn = i < cnNames.length ? cnNames[i].trim() : info.sipDomain;
            info.nameEn = i < enNames.length ? enNames[i].trim() : info.sipDomain;
            // Every server gets the same ports from the properties.
            info.sipPort = PropertiesUtil.getSipTcpPort();
            info.sipTcpTeaPort = PropertiesUtil.getSipTeaPort();
            info.sipUDPPort = PropertiesUtil.getSipUdpPort();
            info.xcapPort = PropertiesUtil.getXcapPort();
            // Appended to the caller's list; entries already there are kept and passed on as well.
            list.add(info);
        }
        APServerManager.getInstance().initApInfo(list);
    }
}
