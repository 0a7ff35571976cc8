/*
 * Caches one DAO per concrete class in a lazily created table; putDao registers a DAO and getDao
 * fetches it back.
 */
package cn.com.talletia.lib.zm.database;

import cn.com.talletia.android.orm.dao.BaseDAO;
import cn.com.talletia.lib.zm.base.factory.AppFactory;

import java.util.Hashtable;

/**
 * Description: 数据库工厂类父类，里面管理所有的DAO
 */

public class AppDBFactory<DAO extends BaseDAO> extends AppFactory {
    private Hashtable<Class, DAO> htDaoCache;
    private Hashtable<Class, DAO> getHTDaoFactory(){
        if(htDaoCache == null)
            htDaoCache = new Hashtable<Class, DAO>();
        return htDaoCache;
    }
    /**
     * Matches the exact runtime class that putDao used, so a subclass DAO isn't found under its
     * parent class; an unregistered class gives null.
     */
    public <T extends DAO> T getDao(Class<T> cls){
        DAO dao = getHTDaoFactory().get(cls);
        if(dao != null) {
            return (T) dao;
        }
        return null;
    }

    //将DAO按其类存入缓存
    public void putDao(DAO dao){
        getHTDaoFactory().put(dao.getClass(), dao);
    }
}
