/*
 * Supplies no entity names: init passes a zero-length array to the given DBConfig, and
 * getDatabaseTableArrays returns that same empty array, so only an empty list reaches the config.
 */
package cn.com.talletia.compiler.facede.orm;

import android.content.Context;

import cn.com.talletia.android.orm.config.DBConfig;

public final class UserCalendarDBConfigInject extends DBConfig {
  private final String[] tables = new String[0];

  public UserCalendarDBConfigInject() {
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
