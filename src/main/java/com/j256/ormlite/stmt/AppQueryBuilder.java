package com.j256.ormlite.stmt;

import cn.com.talletia.lib.log.LogTools;

import java.sql.SQLException;
import java.util.List;

/**
 * The app's query builder (in ORMLite's package, to reach the builder's table and DAO): a builder
 * on the same table as the given one, whose failing queries are logged with their SQL.
 */
public class AppQueryBuilder<T, ID> extends QueryBuilder<T, ID> {

    public AppQueryBuilder(QueryBuilder<T, ID> builder) {
        super(builder.databaseType, builder.tableInfo, builder.dao);
    }

    @Override
    public List<T> query() throws SQLException {
        try {
            return super.query();
        } catch (SQLException e) {
            LogTools.e("AppQueryBuilder", tableName + " query() " + prepareStatementString(), e);
            throw e;
        }
    }
}
