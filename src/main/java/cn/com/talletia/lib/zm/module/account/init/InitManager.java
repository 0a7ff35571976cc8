/*
 * Keeps a static, ordered list of IInit modules and broadcasts init, initFinish or destroy to each
 * in registration order.
 */
package cn.com.talletia.lib.zm.module.account.init;

import cn.com.talletia.lib.zm.module.account.init.ifs.IInit;

import java.util.LinkedList;

public class InitManager {
    private static LinkedList<IInit> initList = new LinkedList<>();

    /**
     * 注册初始化模块
     * @param init
     */
    public static void init(IInit init) {
        // No duplicate check: a module added twice is called twice per broadcast, and this class
        // has no way to remove entries.
        initList.add(init);

    }

    /**
     * 通知各模块初始化
     */
    public static void initital() {
        // 遍历副本，避免初始化过程中添加模块影响遍历
        LinkedList<IInit> initList2 = new LinkedList<>(initList);
        // Modules added during a pass are not called until the next broadcast, since only the
        // snapshot is iterated.
        for (IInit iInit : initList2) {
            iInit.init();
        }
    }

    /**
     * 分发初始化完成事件
     */
    public static void initDistribution() {
        // 遍历副本，避免初始化过程中添加模块影响遍历
        LinkedList<IInit> initList2 = new LinkedList<>(initList);
        for (IInit iInit : initList2) {
            iInit.initFinish();
        }
    }

    /**
     * 分发销毁事件
     */
    public static void destroyDistribution() {
        // 遍历副本，避免初始化过程中添加模块影响遍历
        LinkedList<IInit> initList2 = new LinkedList<>(initList);
        for (IInit iInit : initList2) {
            iInit.destroy();
        }
    }
}
