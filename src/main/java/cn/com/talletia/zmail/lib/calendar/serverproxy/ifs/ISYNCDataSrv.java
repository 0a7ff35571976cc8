package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs;

/**
 * 同步数据服务。
 */
public interface ISYNCDataSrv {

}
