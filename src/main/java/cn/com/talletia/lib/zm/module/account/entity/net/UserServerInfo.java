/*
 * Models a server record with string fields ID, ANCn, ANEn, AID and ST, a raw resContext string,
 * and an IPList kept as a JSON string. Callers read the address entries through getIPList, which
 * parses that string into IPListBean objects on demand, and test the ST flag and each entry's IHS
 * flag through isAlpha and isHttps.
 */
package cn.com.talletia.lib.zm.module.account.entity.net;

import cn.com.talletia.android.common.util.JsonUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.talletia.itp.ssb.framework.base.entity.BaseJsonEntity;

import java.util.List;

/**
 @des 账户信息，登录返回
 */
public class UserServerInfo extends BaseJsonEntity {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 5232222843673257975L;

    private String ID;

    private String ANCn;

    private String ANEn;

    private String AID;

    /**
     * 状态，取值为1时 isAlpha() 返回 true
     */
    private String ST;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getANCn() {
        return ANCn;
    }

    public void setANCn(String ANCn) {
        this.ANCn = ANCn;
    }

    public String getANEn() {
        return ANEn;
    }

    public void setANEn(String ANEn) {
        this.ANEn = ANEn;
    }

    public String getAID() {
        return AID;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public String getST() {
        return ST;
    }

    public void setST(String ST) {
        this.ST = ST;
    }

    /**
     * True only when ST is exactly the string "1"; a null ST or any other value, such as "0" or "
     * 1", gives false.
     */
    public boolean isAlpha() {
        return "1".equals(ST);
    }

    /**
     * IPListBean 列表的json字符串
     */
    private String IPList;

    /**
     * Parses the stored JSON on every call, so each call builds new IPListBean objects and changes
     * made to them are not written back into IPList; the anonymous TypeToken subclass keeps the
     * generic type List<IPListBean> available to the parser despite erasure.
     */
    public List<IPListBean> getIPList() {
        return JsonUtil.fromJson(IPList, new TypeToken<List<IPListBean>>() {
        });
    }

    /**
     * Stores the raw JSON text as given; it is parsed only later, by getIPList.
     */
    public void setIPList(String IPList) {
        this.IPList = IPList;
    }

    private String resContext;

    public String getResContext() {
        return resContext;
    }

    public void setResContext(String resContext) {
        this.resContext = resContext;
    }

    /**
     * A static nested class, so instances need no enclosing UserServerInfo and Gson can build them
     * directly while parsing the IPList array; IP and Port are both kept as strings.
     */
    public static class IPListBean {

        private String ID;

        private String NCn;

        private String NEn;

        private String IP;

        private String Port;

        private String NT;

        /**
         * 是否是https请求，1是
         */
        private String IHS;

        private String CT;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getNCn() {
            return NCn;
        }

        public void setNCn(String NCn) {
            this.NCn = NCn;
        }

        public String getNEn() {
            return NEn;
        }

        public void setNEn(String NEn) {
            this.NEn = NEn;
        }

        public String getIP() {
            return IP;
        }

        public void setIP(String IP) {
            this.IP = IP;
        }

        public String getPort() {
            return Port;
        }

        public void setPort(String port) {
            Port = port;
        }

        public String getNT() {
            return NT;
        }

        public void setNT(String NT) {
            this.NT = NT;
        }

        public String getIHS() {
            return IHS;
        }

        /**
         * True only when IHS equals "1"; null or any other value means false.
         */
        public boolean isHttps() {
            return "1".equals(IHS);
        }

        public void setIHS(String IHS) {
            this.IHS = IHS;
        }

        public String getCT() {
            return CT;
        }

        public void setCT(String CT) {
            this.CT = CT;
        }
    }
}
