/*
 * Gson entity with no fields of its own, so it carries only what its superclass declares.
 */
package cn.com.talletia.lib.zm.module.contact.entity.net;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

public class GroupDetailInfo extends AppJsonEntity {

}
