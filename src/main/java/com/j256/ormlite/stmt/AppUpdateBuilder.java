package com.j256.ormlite.stmt;

import cn.com.talletia.lib.log.LogTools;

import java.sql.SQLException;

/**
 * The app's update builder (in ORMLite's package, to reach the builder's table and DAO): a builder
 * on the same table as the given one, whose failing updates are logged with their SQL.
 */
public class AppUpdateBuilder<T, ID> extends UpdateBuilder<T, ID> {

    public AppUpdateBuilder(UpdateBuilder<T, ID> builder) {
        super(builder.databaseType, builder.tableInfo, builder.dao);
    }

    @Override
    public int update() throws SQLException {
        try {
            return super.update();
        } catch (SQLException e) {
            LogTools.e("AppUpdateBuilder", tableName + " update() " + prepareStatementString(), e);
            throw e;
        }
    }
}
