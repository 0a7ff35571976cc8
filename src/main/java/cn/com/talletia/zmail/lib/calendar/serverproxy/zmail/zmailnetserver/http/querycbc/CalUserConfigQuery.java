/*
 * Collects email addresses and config type codes for a user-config query, which
 * CalendarUserConfigRequest reads straight from the package-private lists. Every new instance
 * starts with the types "sndw" and "snd", and each add method returns this so calls can be
 * chained.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.querycbc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CalUserConfigQuery {
    List<String> EMP = new ArrayList<>();//邮箱
    List<String> CI = new ArrayList<>();//配置类型

    public CalUserConfigQuery() {
        addQueryConfigTypes("sndw");
        addQueryConfigTypes("snd");
    }

    public static CalUserConfigQuery of(String emp){
        CalUserConfigQuery query = new CalUserConfigQuery();
        return query.addQueryUser(emp);
    }

    public CalUserConfigQuery addQueryConfigTypes(String configType){
        CI.add(configType);
        return this;
    }

    public CalUserConfigQuery addQueryUser(String emp){
        EMP.add(emp);
        return this;
    }

    /**
     * ArrayList.addAll throws NullPointerException on a null collection, and addresses already
     * present are added again.
     */
    public CalUserConfigQuery addQueryUsers(Collection<String> emps){
        EMP.addAll(emps);
        return this;
    }
}
