/*
 * Contract for fetching topics asynchronously and reporting the result through an
 * IGetNetTopicEntityCallBack.
 */
package cn.com.talletia.ztechrist.serverproxy;

public interface IHolidaySrv {
     void getTopicEntity(IGetNetTopicEntityCallBack callBack);
}
