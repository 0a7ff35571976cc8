/*
 * Holds one modification record in public fields: a CALContact P and the strings ID, MDT and MID.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.lib.zm.module.contact.entity.net.CALContact;

/**
 * 修改的日程邀约修改记录实体类
 */
public class CalModRecInfo {
    public CALContact P;

    public String ID;

    public String MDT;

    public String MID;
}
