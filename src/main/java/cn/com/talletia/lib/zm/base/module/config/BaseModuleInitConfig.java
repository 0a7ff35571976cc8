/*
 * Tracks, for each config instance, whether its manager and server setup has run globally and for
 * each mail account, so that ModuleInitConfig can run each step once and run it again after a
 * reset. The four init methods set these flags, and the reset methods clear them. Overriding
 * subclasses must call super, or the flags are never set. Per-account flags live in two tables
 * keyed by the account's mail address.
 */
package cn.com.talletia.lib.zm.base.module.config;

import androidx.annotation.CallSuper;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.Hashtable;

public abstract class BaseModuleInitConfig implements IModuleInitConfig {

    private boolean isManagerInit = false;
    private boolean isServerInit = false;

    /**
     * Keyed by getKey. An absent key reads as false, so an account that was never initialised
     * looks the same as one that was reset.
     */
    private Hashtable<String, Boolean> isManagerWithAccountInit = new Hashtable<>();


    private Hashtable<String, Boolean> isServerWithAccountInit = new Hashtable<>();


    private void setManagerInit(boolean value){
        isManagerInit = value;
    }


    private void setServerInit(boolean value){
        isServerInit = value;
    }

    private void setManagerWithAccountInit(String key, boolean value){
        this.isManagerWithAccountInit.put(key, value);
    }

    private void setServerWithAccountInit(String key, boolean value){
        this.isServerWithAccountInit.put(key, value);
    }

    public boolean isManagerInit(){
        return isManagerInit;
    }

    public boolean isServerInit(){
        return isServerInit;
    }

    public boolean isManagerWithAccountInit(EMailAccountInfo emailAccountInfo){
        // The null check is needed because unboxing a missing Boolean would throw a
        // NullPointerException.
        return isManagerWithAccountInit.get(getKey(emailAccountInfo)) != null && isManagerWithAccountInit.get(getKey(emailAccountInfo));
    }

    public boolean isServerWithAccountInit(EMailAccountInfo emailAccountInfo){
        return isServerWithAccountInit.get(getKey(emailAccountInfo)) != null && isServerWithAccountInit.get(getKey(emailAccountInfo));
    }

    /**
     * An override that skips super leaves the flag false, so ModuleInitConfig.checkIsInit calls
     * initManager again on every later pass.
     */
    @CallSuper
    @Override
    public void initManager() {
        LogTools.i("BaseModuleInitConfig", "%s initManager(%s)", getClass().getSimpleName(), isManagerInit);
        setManagerInit(true);
    }

    @CallSuper
    @Override
    public void initServer() {
        setServerInit(true);
    }

    @CallSuper
    @Override
    public void initManagerWithAccount(EMailAccountInfo emailAccountInfo) {
        LogTools.i("BaseModuleInitConfig", "initManagerWithAccount(%s)", isManagerInit);
        setManagerWithAccountInit(getKey(emailAccountInfo), true);
    }

    @CallSuper
    @Override
    public void initServerWithAccount(EMailAccountInfo emailAccountInfo) {
        LogTools.i("BaseModuleInitConfig", "initServerWithAccount(%s)", isServerInit);
        setServerWithAccountInit(getKey(emailAccountInfo), true);
    }

    /**
     * A null account maps to one fixed key, so all null-account calls share a single pair of
     * flags. An account whose getEMail returns null would make Hashtable get or put throw a
     * NullPointerException.
     */
    private String getKey(EMailAccountInfo emailAccountInfo){
        if (emailAccountInfo == null){
            return "";
        }

        return emailAccountInfo.getEMail();
    }

    public void resetManagerInit() {
        setManagerInit(false);
        LogTools.i("BaseModuleInitConfig", "resetManagerInit(%s)", isManagerInit);
    }

    public void resetManagerWithAccount(EMailAccountInfo emailAccountInfo) {
        setManagerWithAccountInit(getKey(emailAccountInfo), false);
        LogTools.i("BaseModuleInitConfig", "resetManagerWithAccount(%s)", isManagerInit);

    }

    /**
     * Empties the table instead of writing false per key. Afterwards every account reads as not
     * initialised.
     */
    public void resetAllManagerWithAccount(){
        if (isManagerWithAccountInit != null && !isManagerWithAccountInit.isEmpty()){
            isManagerWithAccountInit.clear();
        }
    }

    public void resetServerInit() {
        setServerInit(false);
    }

    public void resetServerWithAccount(EMailAccountInfo emailAccountInfo) {
        setServerWithAccountInit(getKey(emailAccountInfo), false);
    }

    public void resetAllServerWithAccount(){
        if (isServerWithAccountInit != null && !isServerWithAccountInit.isEmpty()){
            isServerWithAccountInit.clear();
        }
    }
}
