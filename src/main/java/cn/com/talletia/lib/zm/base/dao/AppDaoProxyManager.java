/*
 * Wraps the DAOs that a DBHelper hands out so that any DAO built on ORMLite's BaseDaoImpl becomes
 * an AppDaoImpl, which is rebuilt over the same connection source and table config. AppDaoImpl
 * swaps in the App query, update and delete builders. Most of its raw-SQL, create, delete and
 * idExists calls write a failure to LogTools and to the system log before rethrowing the same
 * exception; the log entry holds the table name, the operation, the statement or the data as JSON,
 * and the stack trace. update is the exception: it runs the statement itself and only logs
 * failures. DAOs of any other type pass through unchanged.
 */
package cn.com.talletia.lib.zm.base.dao;

import android.util.Log;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.orm.helper.DBHelper;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.lib.zm.module.logger.LogInfo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.stmt.AppDeleteBuilder;
import com.j256.ormlite.stmt.AppQueryBuilder;
import com.j256.ormlite.stmt.AppUpdateBuilder;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;

public class AppDaoProxyManager {

    /**
     * ORM 数据库操作, BaseDaoImpl 会被包装为 AppDaoImpl
     *
     * @param dbHelper   database
     * @param entityObj  实体对象
     * @return dao
     * @throws SQLException SQL 异常
     */
    public static Dao getEntityDao(DBHelper dbHelper, Class entityObj) throws SQLException {

        // buildInvoke only delegates to dbHelper.getDao, so any SQLException from the helper
        // reaches the caller unlogged.
        Dao dao = buildInvoke(dbHelper, entityObj);
        // Only a BaseDaoImpl exposes the connection source and table config the wrapper needs. A
        // null DAO or one of another type is returned as it is.
        if (dao != null && dao instanceof BaseDaoImpl) {
            // Each call builds a fresh wrapper, so two calls for the same entity class give two
            // distinct AppDaoImpl instances.
            return new AppDaoImpl<>((BaseDaoImpl) dao);
        }
        return dao;
    }

    /**
     * 从数据库操作对象获取 Dao
     *
     * @param dbHelper   数据库操作对象
     * @param entityObj  实体对象
     * @return Dao
     * @throws SQLException sql 异常
     */
    private static Dao buildInvoke(DBHelper dbHelper, Class entityObj) throws SQLException {
        return dbHelper.getDao(entityObj);
    }

    /**
     * The wrapped DAO is used only to read its connection source and table config and is not kept.
     * Every call therefore runs on this instance's own BaseDaoImpl state.
     */
    public static class AppDaoImpl<T, ID> extends BaseDaoImpl<T, ID> {
        protected AppDaoImpl(BaseDaoImpl<T, ID> dao) throws SQLException {
            // The table config carries the table name and field mappings, so the new DAO addresses
            // the same table as the one it replaces.
            super(dao.getConnectionSource(), dao.getTableConfig());
        }

        @Override
        public QueryBuilder<T, ID> queryBuilder() {
            // Each builder wraps the one the base class created, so the statements it produces
            // still target this DAO's table and column mapping.
            return new AppQueryBuilder<T, ID>(super.queryBuilder());
        }

        @Override
        public UpdateBuilder<T, ID> updateBuilder() {
            return new AppUpdateBuilder<T, ID>(super.updateBuilder());
        }

        @Override
        public DeleteBuilder<T, ID> deleteBuilder() {
            return new AppDeleteBuilder<T, ID>(super.deleteBuilder());
        }

        @Override
        public ID extractId(T data) throws SQLException {

            return super.extractId(data);
        }

        @Override
        public int executeRawNoArgs(String statement) throws SQLException {
            // Failures are logged with the table name and the raw statement, then rethrown, so
            // callers still receive the SQLException.
            try {
                return super.executeRawNoArgs(statement);
            }catch(Exception ex){
                LogTools.e(ex.getMessage());

                LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder()
                        .requestStr(getTableInfo().getTableName() + " executeRawNoArgs() " + statement)
                        .logDesc("sql执行异常 ")
                        .logStr(Log.getStackTraceString(ex))
                        .build());
                // Rethrowing a caught Exception compiles here because the try body throws only
                // SQLException or unchecked exceptions, and precise rethrow keeps the declared
                // type.
                throw ex;
            }
        }


        @Override
        public int executeRaw(String statement, String... arguments) throws SQLException {
            try {
                return super.executeRaw(statement, arguments);
            }catch(Exception ex){
                LogTools.e(ex.getMessage());

                // Arguments are rendered with Arrays.toString, for example "[a, b]" for two
                // values, or "null" when the array itself is null.
                LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder()
                        .requestStr(getTableInfo().getTableName() + " executeRaw() " + statement + " == " + Arrays.toString(arguments))
                        .logDesc("sql执行异常 ")
                        .logStr(Log.getStackTraceString(ex))
                        .build());
                throw ex;
            }
        }


        @Override
        public GenericRawResults<String[]> queryRaw(String statement, String... arguments) throws SQLException {

            // Only failures while the raw query is prepared and started are caught. Errors raised
            // later, while the caller reads the returned results, happen outside this try.
            try {
                return super.queryRaw(statement, arguments);
            }catch(Exception ex){
                LogTools.e(ex.getMessage());

                // The request label here reads "executeRaw()" as well, so look for that label when
                // tracing queryRaw failures in the system log.
                LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder()
                        .requestStr(getTableInfo().getTableName() + " executeRaw() " + statement + " == " + Arrays.toString(arguments))
                        .logDesc("sql执行异常 ")
                        .logStr(Log.getStackTraceString(ex))
                        .build());
                throw ex;
            }
        }

        @Override
        public T queryForId(ID id) throws SQLException {
            return super.queryForId(id);
        }

        @Override
        public boolean idExists(ID id) throws SQLException {
           // The id is joined into the log text by string concatenation, so a null id shows up as
           // "null".
           try{
               return super.idExists(id);
           }catch(Exception ex){
              LogTools.e(ex.getMessage());

              LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder()
                        .requestStr(getTableInfo().getTableName() + " idExists() " + id)
                        .logDesc("sql执行异常 ")
                        .logStr(Log.getStackTraceString(ex))
                        .build());
                throw ex;
           }
        }

        @Override
        public CreateOrUpdateStatus createOrUpdate(T data) throws SQLException {
            try {
                // The whole entity is serialized with JsonUtil.toJson into the log entry, so every
                // mapped field of the failing row is recorded.
                return super.createOrUpdate(data);
            }catch(Exception ex){
                LogTools.e(ex.getMessage());

                LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder()
                        .logStr(Log.getStackTraceString(ex))
                        .requestStr(getTableInfo().getTableName() + " createOrUpdate() " + JsonUtil.toJson(data))
                        .logDesc("sql执行异常 ")
                        .build());
                throw ex;
            }
        }

        @Override
        public int create(T data) throws SQLException {
            try {

                return super.create(data);
            } catch(Exception ex) {
                LogTools.e(ex.getMessage());

                LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder()
                        .requestStr(getTableInfo().getTableName() + " create() " + JsonUtil.toJson(data))
                        .logDesc("sql执行异常 ")
                        .logStr(Log.getStackTraceString(ex))
                        .build());
                throw ex;
            }
        }

        @Override
        public int create(Collection<T> datas) throws SQLException {
            try {

                // The entire collection goes into one log entry as JSON, so the size of the entry
                // grows with the batch.
                return super.create(datas);
            } catch(Exception ex) {
                LogTools.e(ex.getMessage());

                LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder().logStr(Log.getStackTraceString(ex))
                        .requestStr(getTableInfo().getTableName() + " create(插入多条数据) " + JsonUtil.toJson(datas))
                        .logDesc("sql执行异常 ").build());
                throw ex;
            }
        }

        @Override
        public T createIfNotExists(T data) throws SQLException {
            try {
                // Only a failure is logged. When the row already exists, the base method returns
                // that row without an error.
                return super.createIfNotExists(data);
            } catch(Exception ex) {
                LogTools.e(ex.getMessage());

                LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder().logStr(Log.getStackTraceString(ex))
                        .requestStr(getTableInfo().getTableName() + " createIfNotExists() " + JsonUtil.toJson(data))
                        .logDesc("sql执行异常 ").build());
                throw ex;
            }
        }

        @Override
        public int update(T data) throws SQLException {
            // Fails fast when the DAO has not been initialized, before any connection is taken.
            checkForInitialized();
            // A null entity updates nothing and returns 0 without opening a connection.
            if (data == null) {
                return 0;
            } else if (data instanceof BaseDaoEnabled<?, ?>) {
                @SuppressWarnings("unchecked")
                BaseDaoEnabled<T, ID> daoEnabled = (BaseDaoEnabled<T, ID>)data;
                // Attaching this wrapper means the entity's own DAO-backed calls go through the
                // logging AppDaoImpl and not through some other DAO.
                daoEnabled.setDao(this);
            }

            int result = 0;
            // The connection is taken outside the try, so a failure to get it propagates as an
            // exception instead of being logged, and no release runs for it.
            DatabaseConnection connection = connectionSource.getReadWriteConnection(getTableInfo().getTableName());
            try {

               // Runs the UPDATE through the base class's statement executor and passes this DAO's
               // object cache along.
               result =  statementExecutor.update(connection, data, getObjectCache());
                return result;
            } catch( Exception ex ){
                // 更新失败只记录日志, 返回 0
                LogTools.e(ex.getMessage()  );
                LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder().requestStr(getTableInfo().getTableName() + " update() " + JsonUtil.toJson(data)).logDesc("sql执行异常 ").logStr(Log.getStackTraceString(ex)).build());
            }
            finally {
                // The finally block returns the connection on both the success path and the
                // logged-failure path.
                connectionSource.releaseConnection(connection);
            }
            // Reached only after a caught failure, so the value is still 0. Callers such as the
            // batch upsert read 0 as "row not updated".
            return result;
        }

        @Override
        public int delete(PreparedDelete<T> delete) throws SQLException {
            try {

                return super.delete(delete);
            } catch(Exception ex) {
                LogTools.e(ex.getMessage());

                // The PreparedDelete's statement text is logged, not the entities it matches.
                LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder().requestStr(getTableInfo().getTableName() + " delete() " + delete.getStatement()).logDesc("sql执行异常 ").logStr(Log.getStackTraceString(ex)).build());
                throw ex;
            }
        }

        @Override
        public int deleteIds(Collection<ID> ids) throws SQLException {
            try {

                return super.deleteIds(ids);
            } catch(Exception ex) {
                LogTools.e(ex.getMessage());

                // The ids are logged as a JSON array, for example ["a","b"].
                LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder().requestStr(getTableInfo().getTableName() + " deleteIds() " + JsonUtil.toJson(ids)).logDesc("sql执行异常 ").logStr(Log.getStackTraceString(ex)).build());
                throw ex;
            }
        }

        @Override
        public int delete(T data) throws SQLException {
            try {

                return super.delete(data);
            } catch(Exception ex) {
                LogTools.e(ex.getMessage());

                LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder().requestStr(getTableInfo().getTableName() + " delete() " + JsonUtil.toJson(data)).logDesc("sql执行异常 ").logStr(Log.getStackTraceString(ex)).build());
                throw ex;
            }
        }

        @Override
        public int deleteById(ID id) throws SQLException {
            try {

                return super.deleteById(id);
            } catch(Exception ex) {
                LogTools.e(ex.getMessage());

                // As with idExists, a null id is logged as the text "null".
                LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder().requestStr(getTableInfo().getTableName() + " deleteById() " + id).logDesc("sql执行异常 ").logStr(Log.getStackTraceString(ex)).build());
                throw ex;
            }
        }

        @Override
        public int delete(Collection<T> datas) throws SQLException {
            try {

                return super.delete(datas);
            } catch(Exception ex) {
                LogTools.e(ex.getMessage());

                LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder().requestStr(getTableInfo().getTableName() + " delete() " + JsonUtil.toJson(datas)).logDesc("sql执行异常 ").logStr(Log.getStackTraceString(ex)).build());
                throw ex;
            }
        }

    }
}
