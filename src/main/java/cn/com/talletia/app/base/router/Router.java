/*
 * Process-wide registry with two tables: named service objects kept on the singleton, and
 * component lifecycle objects created by class name and kept in a static map. registerComponent
 * instantiates a component, calls onCreate and records it; unregisterComponent calls onStop and
 * drops it.
 */
package cn.com.talletia.app.base.router;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.com.talletia.app.base.applicationlike.IApplicationLike;

import java.util.HashMap;

/**
 * 底层核心路由
 * 负责管理所有注册的Component及服务。
 *
 */
@SuppressWarnings("ALL")
public class Router {
    private static volatile Router instance;

    private static HashMap<String, IApplicationLike> components = new HashMap<String, IApplicationLike>();

    private Router() {
    }

    /**
     * 单例模式
     */
    public static Router getInstance() {
        // Double-checked locking; the volatile field makes a fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    private HashMap<String, Object> services = new HashMap<String, Object>();

    public synchronized void addService(String name, Object service) {
        // Null names or services are ignored; an existing name is overwritten.
        if (name == null || service == null) {
            return;
        }
        services.put(name, service);
    }


    public synchronized Object getService(String name) {
        if (name == null) {
            return null;
        }
        return services.get(name);
    }


    public synchronized void removeService(String name) {
        if (name == null) {
            return;
        }
        services.remove(name);
    }

    public static void registerComponent(@Nullable String applicationName) {
        if (TextUtils.isEmpty(applicationName)) {
            return;
        }
        if (components.keySet().contains(applicationName)) {
            return;
        }
        try {
            // Needs a public no-argument constructor; put runs after onCreate, so if either
            // throws, nothing is recorded and a later call retries.
            IApplicationLike applicationLike = (IApplicationLike) Class.forName(applicationName).newInstance();
            applicationLike.onCreate();
            components.put(applicationName, applicationLike);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterComponent(@Nullable String applicationName) {
        if (TextUtils.isEmpty(applicationName)) {
            return;
        }
        if (components.keySet().contains(applicationName)) {
            IApplicationLike applicationLike = components.get(applicationName);
            applicationLike.onStop();
            components.remove(applicationName);
        } else {
            // For a name never registered, a fresh instance is built just to receive onStop;
            // failures are only printed.
            try {
                IApplicationLike applicationLike = (IApplicationLike) Class.forName(applicationName).newInstance();
                applicationLike.onStop();
                components.remove(applicationName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
