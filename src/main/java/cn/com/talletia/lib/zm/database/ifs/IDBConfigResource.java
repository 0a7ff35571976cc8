package cn.com.talletia.lib.zm.database.ifs;

/**
 * Every getter returns an Android resource ID, not the value itself, so callers must resolve it
 * against resources to get the xml path or name suffix.
 */
public interface IDBConfigResource {

    /**
     * 用户表路径
     * @return xml 路径的资源ID
     */
    public int getUserTablesResId();

    /**
     * 用户表 版本 路径
     * @return xml 路径的资源ID
     */
    public int getUserVersionResId();

    /**
     * EMailSharedDB  资源表路径
     * @return SharedTablesResID 路径的资源ID
     */
    public int getSharedTablesResId();

    /**
     *  EMailSharedDB 资源表版本路径
     * @return SharedVersionResID 路径的资源ID
     */
    public int getSharedVersionResId();


    /**
     * 用户的数据库名称后缀
     * @return 用户数据的后缀
     */
    public int getUserNameSuffixResId();

    /**
     * 共享的数据库名称后缀
     * @return 共享数据的后缀
     */
    public int getSharedNameSuffixResId();


}
