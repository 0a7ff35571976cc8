package cn.com.talletia.scan;

/**
 * 业务处理接口
 */
public interface ScanHandler {
    /**
     * 释放持有的引用
     */
    void dispose();

}
