/*
 * Keeps one lazily created, process-wide configuration object whose Config fields start from
 * AppDataConst values and the device time zone. initConfig must be called before the first
 * getInstance call. getInstance then passes the new instance to the registered
 * InitConfigInterface, which can overwrite fields before the object is published. A callback
 * registered after that first call never runs, and with none registered getInstance only logs a
 * warning and keeps the defaults.
 */
package cn.com.talletia.app.base.commonutils;

import android.util.Log;

/**
 *
 * 封装应用APP数据层配置数据
 * 通过App的初始化，获取到单例对象
 * 获取相关的配置数据
 * appConfigFileName<br>  保存应用配置的xml文件名
 * appTimeZoneId<br>      应用配置的当前时区，默认起初始化时设备的时区，注意不保存到xml文件中，起初始化时读取，作为默认值。
 * serverTimeZoneId<br>   服务器时区，与服务器有关的时间计算时使用。
 * appAccountConfigFileName<br>  账号配置信息保存的xml文件名
 */
public class AppDataConfiguration {
    /**
     * volatile is what lets the double-checked locking in getInstance hand out a fully filled
     * instance on the unsynchronized fast path.
     */
    private static volatile AppDataConfiguration configuration;

    private static InitConfigInterface initConfigInterface;

    /**
     * AppDataConfiguration配置文件
     */
    public class Config{
        /**
         * appConfigFileName<br>  保存应用配置的xml文件名
         */
        public String appConfigFileName = AppDataConst.APPCONFIG;
        /**
         * appTimeZoneId<br>      应用配置的当前时区，默认起初始化时设备的时区，注意不保存到xml文件中，起初始化时读取，作为默认值。
         */
        public String appTimeZoneId = TimeZoneUtil.getLocalSystemTimeZoneId();
        /**
         * serverTimeZoneId<br>   服务器时区，与服务器有关的时间计算时使用。
         */
        public String serverTimeZoneId = AppDataConst.TIME_ZONE_SERVICE;
        /**
         * appAccountConfigFileName<br>  账号配置信息保存的xml文件名
         */
        public String appAccountConfigFileName = AppDataConst.APPCONFIG_ACCOUNT;
    }

    /**
     * Public and mutable, so code holding the instance can change any value directly; the getters
     * below read it on every call.
     */
    public Config config = new Config();

    static  boolean checkInitInterface(){
        if (initConfigInterface == null){
            String str = "Please invoke the method initConfig() in the first!";
            Log.w("Configuration",str);
            return false;
        }
        return true;
    }

    public static void initConfig(InitConfigInterface initConfig){
        initConfigInterface = initConfig;
    }

    public static AppDataConfiguration getInstance(){
        if (configuration == null){
            synchronized (AppDataConfiguration.class){
                if (configuration == null){
                    // The callback fills a local instance that is assigned to configuration only
                    // afterwards, so other threads never see a half-configured object.
                    AppDataConfiguration instance = new AppDataConfiguration();

                    if (checkInitInterface()){
                        // 由外部设置的初始化接口填充配置
                        initConfigInterface.onRequiredInit(instance);
                    }
                    configuration = instance;

                }
            }
        }
        return configuration;
    }

    public String getAppAccountConfigFileName() {
        return config.appAccountConfigFileName;
    }

    public String getAppConfigFileName() {
        return config.appConfigFileName;
    }

    public String getAppTimeZoneId() {
        return config.appTimeZoneId;
    }

    /**
     * Changes the shared instance in place, so every later getAppTimeZoneId caller sees the new
     * zone.
     */
    public void setAppTimeZoneId(String appTimeZoneId) {
        config.appTimeZoneId = appTimeZoneId;
    }

    public String getServerTimeZoneId() {
        return config.serverTimeZoneId;
    }


    /**
     * init 配置接口
     */
    public interface InitConfigInterface{
        /**
         * 初始化 接口
         * @param configuration AppDataConfiguration实例类
         */
        void onRequiredInit(AppDataConfiguration configuration);
    }
}
