/*
 * Keeps a fixed list of ten fully qualified entity class names and exposes it two ways: init
 * passes it to a given DBConfig, and the getDatabaseTableArrays override returns it to anything
 * that reads this object as a DBConfig.
 */
package cn.com.talletia.compiler.facede.orm;

import android.content.Context;

import cn.com.talletia.android.orm.config.DBConfig;

public final class SharedCalendarDBConfigInject extends DBConfig {
  /**
   * The length must match the slots the constructor fills. An unfilled slot would stay null, and
   * writing past index 9 would throw ArrayIndexOutOfBoundsException.
   */
  private final String[] tables = new String[10];

  public SharedCalendarDBConfigInject() {
    tables[0]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail";
    tables[1]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail_Temp";
    tables[2]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_LastUpdateTime";
    tables[3]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_SystemEventType";
    tables[4]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo";
    tables[5]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInviteRefInfo";
    tables[6]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefInviteStatus";
    tables[7]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo";
    tables[8]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindPrepared";
    tables[9]="cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup";
  }

  @Override
  public String[] getDatabaseTableArrays(Context context) {
    return tables;
  }

  /**
   * Returns the very array it handed to config, not a copy.
   */
  public String[] init(DBConfig config) {
    config.addDatabaseTableArrays(tables);
    return tables;
  }
}
