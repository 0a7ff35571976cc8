/*
 * Keeps one DAO factory per email account, in a static table keyed by account id, and hands each
 * stored DAO the account it belongs to. getIns creates a factory on the first request for an id
 * and returns the same one afterwards; putDao is where AppUserScopeBaseDAO instances receive that
 * account.
 */
package cn.com.talletia.lib.zm.database;

import cn.com.talletia.android.orm.dao.UserScopeBaseDAO;
import cn.com.talletia.lib.zm.base.dao.AppUserScopeBaseDAO;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.Hashtable;

/**
 * Description: 用户数据库DAO工厂
 */

public class UserDaoFactory extends AppDBFactory<UserScopeBaseDAO> {

    /**
     * Key used when getIns is passed a null account.
     */
    static final String ID_DEF = "NoneAcc";
    private static volatile Hashtable<String, UserDaoFactory> htUserDaoFactory = null;
    private static Hashtable<String, UserDaoFactory> getHTUserDaoFactory(){
        if(htUserDaoFactory == null){
            synchronized (UserDaoFactory.class) {
                if(htUserDaoFactory == null) {
                    htUserDaoFactory = new Hashtable<>();
                }
            }
        }
        return htUserDaoFactory;
    }
    private UserDaoFactory(){

    }

    private UserDaoFactory(EMailAccountInfo acc){
        accinfo = acc;
    }

    private EMailAccountInfo accinfo;

    /** A DAO kept for an account reads and writes that account's database. */
    @Override
    public void putDao(UserScopeBaseDAO dao){
        if(dao instanceof AppUserScopeBaseDAO)
            ((AppUserScopeBaseDAO) dao).setEMailAccountInfo(accinfo);
        super.putDao(dao);
    }
    public static UserDaoFactory getIns(EMailAccountInfo acc){
        String id = ID_DEF;
        if(acc != null)
            id = acc.getId();

        UserDaoFactory userDaoFactory = null;
        // The lock is skipped when the factory already exists; the second lookup inside it keeps
        // two threads from both creating a factory for a new id.
        if(getHTUserDaoFactory().containsKey(id)) {
            userDaoFactory = getHTUserDaoFactory().get(id);
        }
        if(userDaoFactory == null){
            synchronized (UserDaoFactory.class) {
                if(getHTUserDaoFactory().containsKey(id)) {
                    userDaoFactory = getHTUserDaoFactory().get(id);
                }
                if(userDaoFactory == null) {
                    // For a null account the factory stores a null account, which putDao then
                    // passes on to its DAOs.
                    userDaoFactory = new UserDaoFactory(acc);
                    getHTUserDaoFactory().put(id, userDaoFactory);
                }
            }
        }
        return userDaoFactory;
    }
}
