/*
 * Converts system base data between the server's network entities and the T_ZM_ database entities,
 * mapping fields one to one. The single-object conversions return a new database entity. The
 * server-info methods convert whole lists in both directions using the same field pairs, so a list
 * can be converted out and back. Only the user dictionary conversion passes its strings through
 * the inherited stringExceptionHandling helper.
 */
package cn.com.talletia.lib.zm.commonutils;

import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailServerInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.SysBaseDataInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.SysDicInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.SysServerDataInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysBaseDataInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysDicInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.user.SysUserDicInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.user.T_ZM_SysUserDicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 系统基础数据结构变化的处理-》系统基础表基本都是1对1变化
 * 所属工具类
 * @see BaseOperationUtil
 *
 */
public class SystemDataOperationUtil extends BaseOperationUtil {
    /**
     * SysUserDicInfo 转 T_ZM_SysUserDicInfo
     *
     * @param sysUserDicInfo 网络
     * @return T_ZM_SysUserDicInfo 数据库
     */
    public static T_ZM_SysUserDicInfo sysUserDicInfoConversionTZMSysUserDicInfo(SysUserDicInfo sysUserDicInfo) {
        // The result is created before the null check, so a null input returns an empty entity
        // rather than null.
        T_ZM_SysUserDicInfo localData = new T_ZM_SysUserDicInfo();
        if(sysUserDicInfo == null){
            return localData;
        }

        // If a step fails partway, the fields set before the failure stay set, later ones keep
        // their defaults, and the partly filled entity is still returned.
        try {
            localData.setID(stringExceptionHandling(sysUserDicInfo.getID()));//数据ID
            localData.setUserAccoutID(stringExceptionHandling(sysUserDicInfo.getUID()));// 用户帐号
            localData.setCode(stringExceptionHandling(sysUserDicInfo.getC()));//编码
            localData.setValue(stringExceptionHandling(sysUserDicInfo.getV()));//值
            localData.setLastUpdateDate(stringExceptionHandling(sysUserDicInfo.getLUD()));//最新更新时间
            localData.setEnabledFlag(stringExceptionHandling(sysUserDicInfo.getEF()));//有效性标识（Y or N）
            localData.setCreateBy(stringExceptionHandling(sysUserDicInfo.getCB()));//创建人
            localData.setLastUpdateBy(stringExceptionHandling(sysUserDicInfo.getLUB()));//上次更新人
        }catch (Exception e){
            e.printStackTrace();
        }
        return localData;
    }

    /**
     * SysBaseDataInfo转 T_ZM_SysBaseDataInfo
     * @param sysBaseDataInfo
     * @return
     */
    public static T_ZM_SysBaseDataInfo sysBaseDataInfoConversionTZMSysBaseDataInfo(SysBaseDataInfo sysBaseDataInfo){
        // All field mapping happens in the T_ZM_SysBaseDataInfo constructor, which also decides
        // how a null input is handled.
        return new T_ZM_SysBaseDataInfo(sysBaseDataInfo);
    }

    /**
     * SysDicInfo 转换成  T_ZM_SysDicInfo
     * @param sysDicInfo 网络请求
     * @return 本地存储data
     */
    public static T_ZM_SysDicInfo sysDicInfoConversionTZMSysDicInfo(SysDicInfo sysDicInfo) {
        // As with the conversion above, the T_ZM_SysDicInfo constructor does all the field
        // mapping.
        return new T_ZM_SysDicInfo(sysDicInfo);
    }

    /**
     * SysServerDataInfo 集合转 T_ZM_ZMailServerInfo集合
     * @param sysServerDataInfoList
     * @return 数据库存储的数据
     */
    public static List<T_ZM_ZMailServerInfo> sysServerDataInfoToTZMZMailServerInfo(List<SysServerDataInfo> sysServerDataInfoList){
        // A list is returned in every case: empty for a null or empty input, otherwise one entry
        // per input element in the same order.
        List<T_ZM_ZMailServerInfo> zMailServerInfoList = new ArrayList<>();
        if(sysServerDataInfoList!=null && sysServerDataInfoList.size()>0){
            for (SysServerDataInfo sysServerDataInfo : sysServerDataInfoList) {
                T_ZM_ZMailServerInfo zmSysBaseDataInfo = new T_ZM_ZMailServerInfo();
                // Values are copied as the getters return them, without the
                // stringExceptionHandling step the user dictionary conversion uses. The reverse
                // method below uses the same pairs, so a field added here must be added there too.
                zmSysBaseDataInfo.setLastUpdateBy(sysServerDataInfo.getlUB());
                zmSysBaseDataInfo.setGroupCode(sysServerDataInfo.getGC());
                zmSysBaseDataInfo.setID(sysServerDataInfo.getID());
                zmSysBaseDataInfo.setMailServerID(sysServerDataInfo.getSID()); // 服务器ID
                zmSysBaseDataInfo.setMSAddress(sysServerDataInfo.getIP());// IP
                zmSysBaseDataInfo.setMSArea(sysServerDataInfo.getA());//地区码
                zmSysBaseDataInfo.setMSModel(sysServerDataInfo.getM());//模式
                zmSysBaseDataInfo.setMSNetType(sysServerDataInfo.getNT()); // 网络类型
                zmSysBaseDataInfo.setMSType(sysServerDataInfo.getT());//邮件系统类型
                zmSysBaseDataInfo.setCreateBy(sysServerDataInfo.getCB());
                zmSysBaseDataInfo.setCreateDate(sysServerDataInfo.getCD());
                zmSysBaseDataInfo.setEnabledFlag(sysServerDataInfo.getEF());
                zmSysBaseDataInfo.setLastUpdateDate(sysServerDataInfo.getLUD());
                zmSysBaseDataInfo.setMSArea_zh(sysServerDataInfo.getAZH());//本地显示
                zmSysBaseDataInfo.setMSArea_en(sysServerDataInfo.getAEN());//国际话显示
                zmSysBaseDataInfo.setTelecomNetName_zh(sysServerDataInfo.getTZH());//本地显示
                zmSysBaseDataInfo.setTelecomNetName_en(sysServerDataInfo.getTEN());//国际话显示
                // The network ISP field is stored as IsAlpha, and the reverse method maps it back
                // to ISP.
                zmSysBaseDataInfo.setIsAlpha(sysServerDataInfo.getISP());
                zMailServerInfoList.add(zmSysBaseDataInfo);
            }
        }

        return zMailServerInfoList;
    }

    /**
     * T_ZM_ZMailServerInfo 集合转 SysServerDataInfo集合
     * @param zMailServerInfoList 本地存储的数据
     * @return 网络请求
     */
    public static List<SysServerDataInfo> tZMZMailServerInfoToSysServerDataInfo(List<T_ZM_ZMailServerInfo> zMailServerInfoList){
        // This mirrors the method above: the same empty-list result, the same order and the same
        // field pairs, read in the other direction.
        List<SysServerDataInfo> sysServerDataInfoList = new ArrayList<>();

        if(zMailServerInfoList!= null && zMailServerInfoList.size()>0){
            for (T_ZM_ZMailServerInfo zmSysBaseDataInfo : zMailServerInfoList) {
                SysServerDataInfo sysServerDataInfo = new SysServerDataInfo();
                sysServerDataInfo.setlUB(zmSysBaseDataInfo.getLastUpdateBy());
                sysServerDataInfo.setGC(zmSysBaseDataInfo.getGroupCode());
                sysServerDataInfo.setID(zmSysBaseDataInfo.getID());
                sysServerDataInfo.setSID(zmSysBaseDataInfo.getMailServerID());// 服务器ID
                sysServerDataInfo.setIP(zmSysBaseDataInfo.getMSAddress());// IP
                sysServerDataInfo.setA(zmSysBaseDataInfo.getMSArea()); //地区码
                sysServerDataInfo.setM(zmSysBaseDataInfo.getMSModel());//模式
                sysServerDataInfo.setNT(zmSysBaseDataInfo.getMSNetType());// 网络类型
                sysServerDataInfo.setT(zmSysBaseDataInfo.getMSType());//邮件系统类型
                sysServerDataInfo.setCB(zmSysBaseDataInfo.getCreateBy());
                sysServerDataInfo.setCD(zmSysBaseDataInfo.getCreateDate());
                sysServerDataInfo.setEF(zmSysBaseDataInfo.getEnabledFlag());
                sysServerDataInfo.setLUD(zmSysBaseDataInfo.getLastUpdateDate());
                sysServerDataInfo.setAZH(zmSysBaseDataInfo.getMSArea_zh());
                sysServerDataInfo.setAEN(zmSysBaseDataInfo.getMSArea_en());
                sysServerDataInfo.setTZH(zmSysBaseDataInfo.getTelecomNetName_zh());
                sysServerDataInfo.setTEN(zmSysBaseDataInfo.getTelecomNetName_en());
                // IsAlpha goes back to ISP, which completes the pairing used in the forward
                // conversion.
                sysServerDataInfo.setISP(zmSysBaseDataInfo.getIsAlpha());

                sysServerDataInfoList.add(sysServerDataInfo);
            }
        }


        return sysServerDataInfoList;
    }


}
