/*
 * Populates a DBConfig with entity class names by delegating to four injectors. initSharedDBConfig
 * runs the two Shared injectors and initUserDBConfig the two User injectors. Each call creates a
 * fresh injector and calls its init on the same config, the Calendar one before the ZmCommon one.
 */
package cn.com.talletia.compiler.facede;

import cn.com.talletia.android.orm.config.DBConfig;
import cn.com.talletia.compiler.facede.orm.SharedCalendarDBConfigInject;
import cn.com.talletia.compiler.facede.orm.SharedZmCommonDBConfigInject;
import cn.com.talletia.compiler.facede.orm.UserCalendarDBConfigInject;
import cn.com.talletia.compiler.facede.orm.UserZmCommonDBConfigInject;
import cn.com.talletia.libs.inject.IDBConfigInject;

public final class InjectInit implements IDBConfigInject<DBConfig> {

  @Override public final void initSharedDBConfig(DBConfig config) {
    new SharedCalendarDBConfigInject().init(config);
    new SharedZmCommonDBConfigInject().init(config);
  }

  @Override public final void initUserDBConfig(DBConfig config) {
    new UserCalendarDBConfigInject().init(config);
    new UserZmCommonDBConfigInject().init(config);
  }
}
