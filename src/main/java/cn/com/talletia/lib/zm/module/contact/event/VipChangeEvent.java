package cn.com.talletia.lib.zm.module.contact.event;

/**
 * Description : VIP联系人相关修改（删除、修改）事件
 *
 */
public class VipChangeEvent {
}
