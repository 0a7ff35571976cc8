package com.j256.ormlite.stmt;

import cn.com.talletia.lib.log.LogTools;

import java.sql.SQLException;

/**
 * The app's delete builder (in ORMLite's package, to reach the builder's table and DAO): a builder
 * on the same table as the given one, whose failing deletes are logged with their SQL.
 */
public class AppDeleteBuilder<T, ID> extends DeleteBuilder<T, ID> {

    public AppDeleteBuilder(DeleteBuilder<T, ID> builder) {
        super(builder.databaseType, builder.tableInfo, builder.dao);
    }

    @Override
    public int delete() throws SQLException {
        try {
            return super.delete();
        } catch (SQLException e) {
            LogTools.e("AppDeleteBuilder", tableName + " delete() " + prepareStatementString(), e);
            throw e;
        }
    }
}
