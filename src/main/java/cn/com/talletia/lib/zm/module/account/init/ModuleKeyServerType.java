/*
 * A ModuleKey that narrows lookups by mail server type: after the base class resolves the
 * registered servers for the key's interface, only those whose isEquals accepts the stored
 * serverType are kept.
 */
package cn.com.talletia.lib.zm.module.account.init;

import cn.com.talletia.lib.zm.base.module.ModuleKey;
import cn.com.talletia.lib.zm.base.module.server.IModuleServer;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 @des 加一种key，让其可以根据mailservertype进行更多判定
 */
public class ModuleKeyServerType<KEY extends ModuleKeyServerType.IModuleServerWithType> extends ModuleKey<KEY>{
    public EMailAccountInfo.enumMailServerType serverType;
    public ModuleKeyServerType(Class<KEY> iModuleServerClass, EMailAccountInfo.enumMailServerType serverType){
        super(iModuleServerClass);
        this.serverType = serverType;
    }

    @Override
    public LinkedList<KEY> transform2GetServer(Hashtable<Class<? extends IModuleServer>, LinkedList<IModuleServer>> map) {
        LinkedList<KEY> list  = super.transform2GetServer(map);
        LinkedList<KEY> returnlList = new LinkedList<>();
        // A null result from the base lookup becomes an empty list, so callers never get null
        // here.
        if(list == null)return  returnlList;
        for (KEY key : list) {
            // Null entries are dropped; for example, with three servers of which only one returns
            // true for serverType, a one-element list comes back, keeping the original order.
            if(key != null && key.isEquals(serverType)){
                returnlList.add(key);
            }
        }
        return returnlList;
    }

    public interface IModuleServerWithType extends IModuleServer{
        /**
         * 是否相等
         * @param type
         * @return
         */
        boolean isEquals(EMailAccountInfo.enumMailServerType type);
    }
}
