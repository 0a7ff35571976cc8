package cn.com.talletia.lib.zm.module.account.init.ifs;

/**
 * 功能描述：单实例唯一初始化接口
 */
public interface IInit
{
    /**
     * 功能说明：初始化处理
     */
    public void init();
    
    /**
     * 功能说明：销毁处理
     */
    public void destroy();
    
    /**
     * 功能说明：分别检测，确认所有的初始化完成，可操作当前类
     */
    public void initFinish();
}
