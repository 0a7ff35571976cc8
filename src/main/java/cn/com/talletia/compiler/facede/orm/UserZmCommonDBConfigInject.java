/*
 * Keeps five fully qualified entity class names in one array. init registers that array into a
 * supplied DBConfig, and getDatabaseTableArrays returns it unchanged whatever Context it is given.
 */
package cn.com.talletia.compiler.facede.orm;

import android.content.Context;

import cn.com.talletia.android.orm.config.DBConfig;

public final class UserZmCommonDBConfigInject extends DBConfig {
  private final String[] tables = new String[5];

  public UserZmCommonDBConfigInject() {
    tables[0]="cn.com.talletia.lib.zm.entity.dataentity.T_ZM_DataEndTimeInfo";
    tables[1]="cn.com.talletia.lib.zm.entity.dataentity.T_ZM_DataStartTimeInfo";
    tables[2]="cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactGroupRestriction";
    tables[3]="cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo";
    tables[4]="cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo_VIP";
  }

  @Override
  public String[] getDatabaseTableArrays(Context context) {
    return tables;
  }

  /**
   * Hands config and the caller the same array instance, so both see any later change to its
   * elements.
   */
  public String[] init(DBConfig config) {
    config.addDatabaseTableArrays(tables);
    return tables;
  }
}
