/*
 * Persists mail server entries in a shared ORMLite table and seeds that table from an XML
 * resource. Each query or delete builds an ORMLite query or delete builder from getEntityDao() and
 * does nothing when that DAO is null. Exceptions are printed and swallowed, so callers get an
 * empty list, null or no change instead of an error. initData runs the XML parser
 * initServerConfig, batch-writes the parsed servers here and hands their nested ZMail server info
 * entries to ZMailServerInfoDBDao. createEntAddressMailServer and deleteEntAddressMailServer keep
 * one fixed-ID server and its info rows in step across both tables.
 */
package cn.com.talletia.lib.zm.module.account.dao.shared;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_MailServer;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_SMTPPOPServerInfo;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailServerInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 邮箱服务数据库管理
 */
public class MailServerDBDao extends AppSharedBaseDAO<T_ZM_MailServer> {
    private static final String TAG = "MailServerDBDao";
    /**
     * Column name shared by the sort clauses below. selectAllData sorts it ascending (oldest
     * first), while the type and ID lookups sort it descending (newest first).
     */
    private static final String CREATE_DATE = "CreateDate";


    public MailServerDBDao() {
        super(T_ZM_MailServer.class);
    }

    /**
     * 获取 Dao
     *
     * @return 返回MailServerDBDao
     */
    static public MailServerDBDao getInstance() {
        // An instance already known to DBManagerFactory is reused. Only when none is returned is a
        // new one built and registered with SharedDaoFactory through putDao.
        MailServerDBDao dao = DBManagerFactory.getDao(MailServerDBDao.class);
        if (dao == null) {
            dao = new MailServerDBDao();
            SharedDaoFactory.getIns().putDao(dao);
        }
        return dao;
    }

    /**
     * 插入服务
     *
     * @param tZmMailServer 服务实体
     */
    public void insertOrUpdateTZMMailServer(T_ZM_MailServer tZmMailServer) {
        // A null entity is ignored rather than passed to insertOrUpdate. Write failures are
        // printed and swallowed, so the caller cannot tell whether the row was stored.
        if (tZmMailServer == null) {
            return;
        }
        try {
            insertOrUpdate(tZmMailServer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**删除服务
     * @param tZmMailServer 服务对象
     */
    public void deleteData(T_ZM_MailServer tZmMailServer) {
        try {
            // Removes the row for this entity through the base class; a failure is only printed.
            delete(tZmMailServer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllData() {
        try {
            Dao entityDao = getEntityDao();
            if (entityDao != null) {
                // A delete builder with no where clause removes every row of the table; a null DAO
                // leaves the table untouched.
                entityDao.deleteBuilder().delete();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有服务
     *
     * @return 返回服务列表
     */
    public List<T_ZM_MailServer> selectAllData() {
        // Starts as an empty list, so a null DAO or a failed query still returns a non-null, empty
        // result.
        List<T_ZM_MailServer> mServer = new ArrayList<>();
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                //条件查询器，排序
                QueryBuilder queryBuilder = dao.queryBuilder();
                //按添加时间排序
                queryBuilder.orderBy(CREATE_DATE, true);
                mServer = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mServer;
    }

    /**
     * Returns every server whose MailServerType column equals the argument, newest CreateDate
     * first. The list stays empty when nothing matches, the DAO is null or the query fails.
     */
    public List<T_ZM_MailServer> selectDataByType(String mailServerType) {
        List<T_ZM_MailServer> mServer = new ArrayList<>();
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                //条件查询器，排序
                QueryBuilder queryBuilder = dao.queryBuilder();
                Where where = queryBuilder.where();
                where.eq("MailServerType", mailServerType);
                //按添加时间倒排
                queryBuilder.orderBy(CREATE_DATE, false);
                mServer = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mServer;
    }

    /**
     * Uses the same filter and order as selectDataByType but returns only the first row, which is
     * the most recent CreateDate for that type. Returns null when nothing matches or the query
     * fails.
     */
    public T_ZM_MailServer selectDataByTypeFirst(String mailServerType) {
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                //条件查询器，排序
                QueryBuilder queryBuilder = dao.queryBuilder();
                Where where = queryBuilder.where();
                where.eq("MailServerType", mailServerType);
                //按添加时间排序
                queryBuilder.orderBy(CREATE_DATE, false);
                return (T_ZM_MailServer) queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public T_ZM_MailServer selectByID(String sID) {
        try {
            Dao dao = getEntityDao();
            // A null or empty ID returns null without touching the database, since
            // TextUtils.isEmpty covers both cases.
            if (dao != null && !TextUtils.isEmpty(sID)) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                Where where = queryBuilder.where();
                where.eq("ID", sID);
                //按添加时间排序
                queryBuilder.orderBy(CREATE_DATE, false);
                // If several rows shared the ID, the descending CreateDate order would make the
                // newest one the result.
                return (T_ZM_MailServer) queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes every row whose ID column equals sID. There is no empty check here, unlike
     * selectByID, so the where clause is built with whatever value is passed.
     */
    public void deleteByID(String sID) {
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                final DeleteBuilder<T_ZM_MailServer, String> deleteBuilder = dao.deleteBuilder();
                Where where = deleteBuilder.where();
                where.eq("ID", sID);
                deleteBuilder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取表记录数量
     *
     * @return 返回表记录数量
     */
    public long selectCount() {
        // Returns 0 both for an empty table and when counting fails; the exception is only printed.
        long iCount = 0;
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                iCount = queryBuilder.countOf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iCount;
    }

    /**
     * Parses the XML resource named by the map_mailserver string into T_ZM_MailServer objects,
     * each carrying a list of ZMail infos and a list of SMTP/POP infos. It walks pull-parser
     * events with three cursors: mailServer, zMailServerInfo and smtpServerInfo. Child tags fill
     * whichever cursor is open, and end tags attach finished children to the current server's
     * lists. Any exception stops parsing and returns the servers completed so far.
     */
    private List<T_ZM_MailServer> initServerConfig() {
        ArrayList<T_ZM_MailServer> mServers = new ArrayList<T_ZM_MailServer>();
        T_ZM_SMTPPOPServerInfo smtpServerInfo = null;
        T_ZM_ZMailServerInfo zMailServerInfo = null;
        T_ZM_MailServer mailServer = null;
        List<T_ZM_ZMailServerInfo> zMailServerInfoList = null;
        List<T_ZM_SMTPPOPServerInfo> smtpPopServerInfoList = null;
        Context ctx = ContextProviderKt.context();
        XmlResourceParser parser = null;
        try {
            String xmlName = ctx.getString(R.string.map_mailserver);
            // The resource name is turned into an id by ZMAppConfigUtil.getConfigXml, and that id,
            // not the name, selects the XML parsed below.
            int xmlId = ZMAppConfigUtil.getConfigXml(ctx, xmlName);
            Log.d(TAG, "initServerConfig: " + xmlName + " , xmlId: " + xmlId);
            parser = ctx.getResources().getXml(xmlId);
            int eventType = parser.getEventType();
            // Each pass handles the current event, and parser.next() at the bottom advances.
            // nextText() inside the loop also moves to the element's end tag, so leaf end tags
            // such as Name are passed over by next() and never reach the END_TAG case.
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_DOCUMENT:
                        Log.d("MailServerDBDao", "Start document");
                        break;
                    case XmlResourceParser.START_TAG:
                        // A server start tag opens a new entity with fresh child lists. Its ID is
                        // read from attribute index 0, the first attribute whatever its name, so
                        // <server id="A1"> gives ID "A1".
                        if ("server".equals(parser.getName())) {
                            mailServer = new T_ZM_MailServer();
                            int attributeIndex = 0;
                            String atri = parser.getAttributeValue(attributeIndex);
                            mailServer.setID(atri);
                            zMailServerInfoList = new ArrayList<T_ZM_ZMailServerInfo>();
                            smtpPopServerInfoList = new ArrayList<T_ZM_SMTPPOPServerInfo>();
                        } else if ("Name".equals(parser.getName()) && mailServer != null) {
                            String name = parser.nextText();
                            mailServer.setName(name);
                        } else if ("MailServerType".equals(parser.getName()) && mailServer != null) {
                            String type = parser.nextText();
                            mailServer.setMailServerType(type);
                        } else if ("IMGPath".equals(parser.getName()) && mailServer != null) {
                            String name = parser.nextText();
                            mailServer.setIMGPath(name);
                        } else if ("MailAddress".equals(parser.getName()) && mailServer != null) {
                            String name = parser.nextText();
                            mailServer.setMailAddress(name);
                        } else if ("IsUseMail".equals(parser.getName()) && mailServer != null) {
                            String name = parser.nextText();
                            mailServer.setIsUseMail(name);
                        } else if ("OrderNum".equals(parser.getName()) && mailServer != null) {
                            // A non-numeric OrderNum is printed and skipped, leaving the order
                            // number unset, and parsing continues with the next event.
                            try {
                                String name = parser.nextText();
                                mailServer.setOrderNum(Integer.parseInt(name));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if ("IsENTAddressBook".equals(parser.getName()) && mailServer != null) {
                            String name = parser.nextText();
                            mailServer.setIsENTAddressBook(name);
                        } else if ("IsCreateByUser".equals(parser.getName()) && mailServer != null) {
                            String name = parser.nextText();
                            mailServer.setIsCreateByUser(name);
                        } else if ("zmailserverinfo".equals(parser.getName())) {
                            if (mailServer != null) {
                                zMailServerInfo = new T_ZM_ZMailServerInfo();
                                int attributeIndex = 0;
                                String atri = parser.getAttributeValue(attributeIndex);
                                zMailServerInfo.setID(atri);
                            }
                        } else if ("MailServerID".equals(parser.getName()) && zMailServerInfo != null) {
                            String mailServerID = parser.nextText();
                            ZMAppConfigUtil.setMailserverId(mailServerID);
                            zMailServerInfo.setMailServerID(mailServerID);
                        } else if ("GroupCode".equals(parser.getName())) {
                            if (zMailServerInfo != null) {
                                String GroupCode = parser.nextText();
                                zMailServerInfo.setGroupCode(GroupCode);
                            }
                        } else if ("MSType".equals(parser.getName())) {
                            if (zMailServerInfo != null) {
                                String MSType = parser.nextText();
                                zMailServerInfo.setMSType(MSType);
                            }
                        } else if ("MSAddress".equals(parser.getName())) {
                            if (zMailServerInfo != null) {
                                String MSAddress = parser.nextText();
                                zMailServerInfo.setMSAddress(MSAddress);
                            }
                        } else if ("MSArea".equals(parser.getName())) {
                            if (zMailServerInfo != null) {
                                String MSArea = parser.nextText();
                                zMailServerInfo.setMSArea((MSArea));
                            }
                        } else if ("MSNetType".equals(parser.getName())) {
                            if (zMailServerInfo != null) {
                                String MSNetType = parser.nextText();
                                zMailServerInfo.setMSNetType(MSNetType);
                            }
                        } else if ("MSModel".equals(parser.getName())) {
                            if (zMailServerInfo != null) {
                                String MSModel = parser.nextText();
                                zMailServerInfo.setMSModel(MSModel);
                            }
                        } else if ("MSArea_zh".equals(parser.getName())) {
                            if (zMailServerInfo != null) {
                                String MSArea_zh = parser.nextText();
                                zMailServerInfo.setMSArea_zh(MSArea_zh);
                            }
                        } else if ("MSArea_en".equals(parser.getName())) {
                            if (zMailServerInfo != null) {
                                String MSArea_en = parser.nextText();
                                zMailServerInfo.setMSArea_en(MSArea_en);
                            }
                        } else if ("TelecomNetName_zh".equals(parser.getName())) {
                            if (zMailServerInfo != null) {
                                String TelecomNetName_zh = parser.nextText();
                                zMailServerInfo.setTelecomNetName_zh(TelecomNetName_zh);
                            }
                        } else if ("TelecomNetName_en".equals(parser.getName())) {
                            if (zMailServerInfo != null) {
                                String TelecomNetName_en = parser.nextText();
                                zMailServerInfo.setTelecomNetName_en(TelecomNetName_en);
                            }
                        } else if ("ISAlpha".equals(parser.getName())) {
                            if (zMailServerInfo != null) {
                                String ISAlpha = parser.nextText();
                                zMailServerInfo.setIsAlpha(ISAlpha);
                            }
                        } else if ("ISDns".equals(parser.getName())) {
                            if (zMailServerInfo != null) {
                                String ISDns = parser.nextText();
                                zMailServerInfo.setIsDNS(ISDns);
                            }
                        } else if ("ISHttps".equals(parser.getName())) {
                            if (zMailServerInfo != null) {
                                String ISHttps = parser.nextText();
                                zMailServerInfo.setIsHttps(ISHttps);
                            }
                        } else if ("smtpserverinfo".equals(parser.getName())) {
                            if (mailServer != null) {
                                smtpServerInfo = new T_ZM_SMTPPOPServerInfo();
                                int attributeIndex = 0;
                                String atri = parser.getAttributeValue(attributeIndex);
                                smtpServerInfo.setID(atri);
                            }
                        } else if ("MailServerID".equals(parser.getName())) {
                            // Reached only when no ZMail info is open; sets the MailServerID of
                            // the SMTP/POP entry.
                            if (smtpServerInfo != null) {
                                String mailServerID = parser.nextText();
                                smtpServerInfo.setMailServerID(mailServerID);
                            }
                        } else if ("POP3Server".equals(parser.getName())) {
                            if (smtpServerInfo != null) {
                                String POP3Server = parser.nextText();
                                smtpServerInfo.setPOP3Server(POP3Server);
                            }
                        } else if ("Protocol".equals(parser.getName())) {
                            if (smtpServerInfo != null) {
                                String Protocol = parser.nextText();
                                smtpServerInfo.setProtocol(Protocol);
                            }
                        } else if ("SMTPServer".equals(parser.getName())) {
                            if (smtpServerInfo != null) {
                                String SMTPServer = parser.nextText();
                                smtpServerInfo.setSMTPServer(SMTPServer);
                            }
                        } else if ("IMAPServer".equals(parser.getName())) {
                            if (smtpServerInfo != null) {
                                String IMAPServer = parser.nextText();
                                smtpServerInfo.setIMAPServer(IMAPServer);
                            }
                        } else if ("POP3Port".equals(parser.getName())) {
                            if (smtpServerInfo != null) {
                                String POP3Port = parser.nextText();
                                smtpServerInfo.setPOP3Port(POP3Port);
                            }
                        } else if ("SMTPPort".equals(parser.getName())) {
                            if (smtpServerInfo != null) {
                                String SMTPPort = parser.nextText();
                                smtpServerInfo.setSMTPPort(SMTPPort);
                            }
                        } else if ("IMAPPort".equals(parser.getName())) {
                            if (smtpServerInfo != null) {
                                String IMAPPort = parser.nextText();
                                smtpServerInfo.setIMAPPort((IMAPPort));
                            }
                        } else if ("IsPOP3SSL".equals(parser.getName())) {
                            if (smtpServerInfo != null) {
                                String IsPOP3SSL = parser.nextText();
                                smtpServerInfo.setIsPOP3SSL(IsPOP3SSL);
                            }
                        } else if ("IsSMTPSSL".equals(parser.getName())) {
                            if (smtpServerInfo != null) {
                                String IsSMTPSSL = parser.nextText();
                                smtpServerInfo.setIsSMTPSSL(IsSMTPSSL);
                            }
                        } else if ("IsIMAPSSL".equals(parser.getName())) {
                            if (smtpServerInfo != null) {
                                String IsIMAPSSL = parser.nextText();
                                smtpServerInfo.setIsIMAPSSL(IsIMAPSSL);
                            }
                        }
                        break;
                    case XmlResourceParser.END_TAG:
                        // Closing a zmailserverinfo appends it to the current server's list and
                        // clears the cursor. Clearing the cursor is what lets later MailServerID
                        // tags reach the SMTP branch.
                        if (("zmailserverinfo".equals(parser.getName())) && zMailServerInfoList != null) {
                            zMailServerInfoList.add(zMailServerInfo);
                            zMailServerInfo = null;
                        } else if (("smtpserverinfo".equals(parser.getName())) && smtpPopServerInfoList != null) {
                            // Closing an smtpserverinfo appends it to the list; the cursor keeps
                            // pointing at it until the server closes.
                            smtpPopServerInfoList.add(smtpServerInfo);
                        } else if ("server".equals(parser.getName()) && mailServer != null) {
                            mailServer.setSmtppopServerInfoList(smtpPopServerInfoList);
                            mailServer.setzMailServerInfoList(zMailServerInfoList);
                            mServers.add(mailServer);
                            smtpServerInfo = null;
                            zMailServerInfo = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any parse or resource error ends the loop; servers already closed stay in mServers
            // and are returned.
            Log.e(TAG, "getResourceHashMap error", e);
        } finally {
            if (parser != null) {
                // The finally block closes the parser on success and on failure alike.
                parser.close();
            }
        }
        return mServers;
    }

    /**
     * Seeds the database from the XML. Servers are written in one batch through the shared
     * instance, then every server's ZMail info list is flattened and written through
     * ZMailServerInfoDBDao. A failure while writing servers is printed and does not stop the info
     * write. An empty or unreadable XML sends empty lists to both writes.
     */
    public void initData() {
        LogTools.w(TAG, " initData start");
        List<T_ZM_MailServer> tZmMailServerList = initServerConfig();
        List<T_ZM_ZMailServerInfo> tmZnc = new ArrayList<>();
        for (T_ZM_MailServer mailServer : tZmMailServerList) {
            LogTools.d(TAG, " initData ，server Start: %s", mailServer.getMailAddress());
            // Each parsed server has a non-null list, because initServerConfig creates one at
            // every server start tag. For example, two servers with 2 and 3 infos give tmZnc a
            // size of 5.
            tmZnc.addAll(mailServer.getzMailServerInfoList());
        }
        //初始化服务数据库
        try {
            MailServerDBDao.getInstance().batchInsertOrUpdate(tZmMailServerList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogTools.d(TAG, " initData ，serverInfo " + tmZnc.size());

        ZMailServerInfoDBDao.getInstance().insertOrUpdateList(tmZnc);

        LogTools.w(TAG, " initData Success");

    }
    /**
     * 根据地址创建内部邮箱服务
     *
     * @param address 内部邮箱地址
     * @return 内部邮箱服务，已写入数据库
     */
    public T_ZM_MailServer createEntAddressMailServer(String address) {
        // The fixed ID means repeated calls update one row rather than adding new ones. CreateDate
        // is the current epoch milliseconds stored as text.
        T_ZM_MailServer tZmMailServer = new T_ZM_MailServer();
        tZmMailServer.setID("ZMail_EntAddressMailServer");
        tZmMailServer.setName(ContextProviderKt.getString(R.string.ent_name_zte));
        tZmMailServer.setMailServerType("0");
        tZmMailServer.setIsENTAddressBook("1");
        tZmMailServer.setIsUseMail("0");
        tZmMailServer.setMailAddress("@corp.example");
        tZmMailServer.setCreateDate(String.valueOf(System.currentTimeMillis()));
        tZmMailServer.setIsCreateByUser("1");

        //服务，暂定为深圳外网

        T_ZM_ZMailServerInfo zMailServerInfo = ZMailServerInfoDBDao.getInstance().selectFirstByMailServerID("ZMail_EntAddressMailServer");
        // An existing info row for the fixed server ID keeps all its other fields and only gets
        // the new address. Otherwise a new row is built whose ID is the server ID plus
        // "_SZOutnet".
        if (zMailServerInfo != null) {
            zMailServerInfo.setMSAddress(address);
        } else {
            zMailServerInfo = new T_ZM_ZMailServerInfo();
            zMailServerInfo.setID("ZMail_EntAddressMailServer" + "_SZOutnet");
            zMailServerInfo.setMailServerID("ZMail_EntAddressMailServer");
            zMailServerInfo.setGroupCode("SZOutnet");
            zMailServerInfo.setMSType("0");
            zMailServerInfo.setMSAddress(address);
            zMailServerInfo.setMSArea("2");
            zMailServerInfo.setMSNetType("0");
            zMailServerInfo.setMSModel("0");
        }

        // The info row is written before the server row. Both writes swallow failures, so the
        // returned server may not have been stored.
        ZMailServerInfoDBDao.getInstance().insertOrUpdateTZMZMailServerInfo(zMailServerInfo);

        getInstance().insertOrUpdateTZMMailServer(tZmMailServer);

        return tZmMailServer;
    }

    /**
     * Removes the server's info rows by its ID first, then the server row. A null server does
     * nothing, and a SQLException from either step stops the rest and is printed.
     */
    public void deleteEntAddressMailServer(T_ZM_MailServer server) {
        try {
            if(server!=null){
                ZMailServerInfoDBDao.getInstance().deleteByMailServerID(server.getID());
                getInstance().delete(server);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
