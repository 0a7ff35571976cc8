package cn.com.talletia.zmail.lib.calendar.base.listener;

/** 
 * 滑动监听器 
 *  
 */  
public interface LoopListener {  
    /** 
     * 滑动选项后的回调接口 
     */  
    public void onItemSelect(int item);  
}
