/*
 * Service base that adds to AppService's event bus wiring by registering itself as a user action
 * listener for its whole lifetime; both cache-cleaning callbacks do nothing here.
 */
package cn.com.talletia.lib.zm.base.service;

import cn.com.talletia.lib.zm.action.UserActionListener;
import cn.com.talletia.lib.zm.action.UserActionReceiver;

/**
 * 
 *@类功能描述：涉及用户账号的服务
 *@邮箱账号基层
 */

public class AppEMailAccountService extends AppService
    implements UserActionListener
{
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Registered after super.onCreate, so the event bus is already set up, and paired with the
        // removal in onDestroy so the receiver drops this service when it ends.
        UserActionReceiver.registerActionListener(this);
    }
    
    @Override
    public void onDestroy()
    {
        // Removed before super.onDestroy, the reverse of the order in onCreate.
        UserActionReceiver.removeActionListener(this);
        super.onDestroy();
    }
    
    @Override
    public void onCacheCleaning()
    {
        
    }
    
    @Override
    public void onCacheCleanEnd()
    {
        
    }
}
