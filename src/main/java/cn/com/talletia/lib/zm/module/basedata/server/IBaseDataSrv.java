package cn.com.talletia.lib.zm.module.basedata.server;

/**
 * Lookups by key in the system and user dictionary tables of base data.
 */
public interface IBaseDataSrv {

    /**
     * 获取基础数据系统配置表信息
     * @param dicKey 基础数据系统配置表对应的key
     * @return String
     */
    String getSysDicValue(String dicKey);

    /**
     * 获取基础数据用户配置表信息
     * @param dicKey 基础数据用户配置表对应的key
     * @return String
     */
    String getUserDicValue(String dicKey);


    /**
     * 获取基础数据系统配置表中的Int类型值
     * @param dicKey : 对应的key共外部使用
     * @return int
     */
     int getSysDicValueInt(String dicKey);

}
