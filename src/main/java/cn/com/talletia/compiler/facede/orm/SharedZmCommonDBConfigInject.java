/*
 * Holds fourteen fully qualified entity class names, drawn from several packages, in one array.
 * init registers that array into a supplied DBConfig, and the getDatabaseTableArrays override
 * returns it.
 */
package cn.com.talletia.compiler.facede.orm;

import android.content.Context;

import cn.com.talletia.android.orm.config.DBConfig;

public final class SharedZmCommonDBConfigInject extends DBConfig {
  /**
   * Size 14 must equal the entries the constructor writes, indexes 0 to 13. Growing the list means
   * raising this size as well, or the new assignment throws ArrayIndexOutOfBoundsException.
   */
  private final String[] tables = new String[14];

  public SharedZmCommonDBConfigInject() {
    tables[0]="cn.com.talletia.lib.zm.entity.dataentity.T_ZM_MailServer";
    tables[1]="cn.com.talletia.lib.zm.entity.dataentity.T_ZM_SMTPPOPServerInfo";
    tables[2]="cn.com.talletia.lib.zm.entity.dataentity.T_ZM_SysDataInit";
    tables[3]="cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailAlphaServerInfo";
    tables[4]="cn.com.talletia.lib.zm.entity.dataentity.T_AL_AddressListInfo";
    tables[5]="cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailServerInfo";
    tables[6]="cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_GroupInfo";
    tables[7]="cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone";
    tables[8]="cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount";
    tables[9]="cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo";
    tables[10]="cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysBaseDataInfo";
    tables[11]="cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysDicInfo";
    tables[12]="cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysLastUpdatetimeInfo";
    tables[13]="cn.com.talletia.lib.zm.module.basedata.entity.user.T_ZM_SysUserDicInfo";
  }

  @Override
  public String[] getDatabaseTableArrays(Context context) {
    return tables;
  }

  public String[] init(DBConfig config) {
    config.addDatabaseTableArrays(tables);
    return tables;
  }
}
