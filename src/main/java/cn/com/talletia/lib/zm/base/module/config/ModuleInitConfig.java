/*
 * Keeps a static list of init configs and runs whichever of their global or per-account setup
 * steps have not yet run. It can also clear their flags so that the steps run again.
 * ModuleServer's lookups call the check methods first, so setup is lazy and is retried until each
 * config records itself as done. Each pass holds the list's monitor. The check and reset methods
 * cast every entry to BaseModuleInitConfig, so a registered config that does not extend it causes
 * a ClassCastException.
 */
package cn.com.talletia.lib.zm.base.module.config;

import cn.com.talletia.lib.log.core.LogTools;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.LinkedList;

/**
 * Manager 和 Server初始化
 */
public class ModuleInitConfig {

    /**
     * Insertion order sets the order in which configs are initialised.
     */
    private static LinkedList<IModuleInitConfig> configList = new LinkedList<>();

    public static void addModuleInitConfig(IModuleInitConfig moduleInitConfig){
        synchronized (configList){
            configList.add(moduleInitConfig);
        }
    }

    public static void checkIsInit(){
        synchronized (configList){
            for (IModuleInitConfig config : configList){
                // For each config, manager setup runs before server setup, and each config is
                // fully handled before the next one.
                if (!((BaseModuleInitConfig)config).isManagerInit()){
                    LogTools.w("ModuleInitConfig", config.getClass().getName() + " initManager");
                    config.initManager();
                }

                if (!((BaseModuleInitConfig)config).isServerInit()){
                    LogTools.w("ModuleInitConfig", config.getClass().getName() + " initServer");
                    config.initServer();
                }
            }
        }
    }

    public static void checkIsInitWithAccount(EMailAccountInfo emailAccountInfo){
        synchronized (configList){
            for (IModuleInitConfig config : configList){
                // Flags are looked up by the account's mail address, so two EMailAccountInfo
                // objects with the same address share one state.
                if (!((BaseModuleInitConfig)config).isManagerWithAccountInit(emailAccountInfo)){
                    LogTools.w("ModuleInitConfig", config.getClass().getName() + " initManagerWithAccount");
                    config.initManagerWithAccount(emailAccountInfo);
                }

                if (!((BaseModuleInitConfig)config).isServerWithAccountInit(emailAccountInfo)){
                    LogTools.w("ModuleInitConfig", config.getClass().getName() + " initServerWithAccount");
                    config.initServerWithAccount(emailAccountInfo);
                }
            }
        }
    }

    public static void resetInitConfig(){
        synchronized (configList){
            for (IModuleInitConfig config : configList){

                if (((BaseModuleInitConfig)config).isManagerInit()){
                    ((BaseModuleInitConfig)config).resetManagerInit();
                }

                if (((BaseModuleInitConfig)config).isServerInit()){
                    ((BaseModuleInitConfig)config).resetServerInit();
                }
            }
        }
    }

    public static void resetInitInitWithAccount(EMailAccountInfo emailAccountInfo){
        synchronized (configList){
            for (IModuleInitConfig config : configList){
                if (((BaseModuleInitConfig)config).isManagerWithAccountInit(emailAccountInfo)){
                    LogTools.w("ModuleInitConfig", config.getClass().getName() + " initManagerWithAccount");
                    ((BaseModuleInitConfig)config).resetManagerWithAccount(emailAccountInfo);
                }

                if (((BaseModuleInitConfig)config).isServerWithAccountInit(emailAccountInfo)){
                    LogTools.w("ModuleInitConfig", config.getClass().getName() + " initServerWithAccount");
                    ((BaseModuleInitConfig)config).resetServerWithAccount(emailAccountInfo);
                }
            }
        }
        // Runs after the monitor is released and also clears the global flags. The next lookup of
        // any kind therefore re-runs initManager and initServer as well.
        resetInitConfig();
    }

    public static void resetAllInitConfig(){
        synchronized (configList){
            // Unlike the conditional resets above, every flag of every config is cleared here, for
            // all accounts.
            for (IModuleInitConfig config : configList){
                ((BaseModuleInitConfig)config).resetAllManagerWithAccount();
                ((BaseModuleInitConfig)config).resetAllServerWithAccount();
                ((BaseModuleInitConfig)config).resetManagerInit();
                ((BaseModuleInitConfig)config).resetServerInit();
            }
        }
    }
}
