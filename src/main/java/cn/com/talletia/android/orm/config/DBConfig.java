/*
 * Describes one database: where its name suffix, version and entity class list come from, plus
 * classes added at run time. DBManager reads getDatabaseName, getDatabaseVersion and
 * getDatabaseTableArrays to build a DBHelper. A zero resource ID falls back to a default value.
 */
package cn.com.talletia.android.orm.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据库配置: 库名后缀、版本与表(实体类全名)列表, 各取自资源 ID; 表还可由注入类追加
 */
public class DBConfig {

    private int nameSuffixResId;
    private int versionResId;
    private int tablesResId;
    /**
     * 库名前缀; 为空时由打开数据库的账号给出
     */
    private String strAccount;
    private final List<String> addedTables = new ArrayList<>();

    public DBConfig() {
    }

    public DBConfig(int nameSuffixResId, int versionResId, int tablesResId) {
        this.nameSuffixResId = nameSuffixResId;
        this.versionResId = versionResId;
        this.tablesResId = tablesResId;
    }

    public String getStrAccount() {
        return strAccount;
    }

    public void setStrAccount(String strAccount) {
        this.strAccount = strAccount;
    }

    /**
     * 追加表; 已有的表不重复加入
     */
    public void addDatabaseTableArrays(String[] tables) {
        if (tables == null) {
            return;
        }
        for (String table : tables) {
            // Null entries are skipped. The contains check is a linear scan of the list.
            if (table != null && !addedTables.contains(table)) {
                addedTables.add(table);
            }
        }
    }

    /**
     * 资源中的表在前, 追加的表在后, 去重
     */
    public String[] getDatabaseTableArrays(Context context) {
        Set<String> tables = new LinkedHashSet<>();
        if (tablesResId != 0) {
            for (String table : context.getResources().getStringArray(tablesResId)) {
                tables.add(table);
            }
        }
        // Example: resource tables [A, B] and added tables [B, C] give [A, B, C].
        tables.addAll(addedTables);
        return tables.toArray(new String[0]);
    }

    /**
     * 库文件名: 账号(未给出时用 strAccount) + 资源中的后缀
     */
    public String getDatabaseName(Context context, String account) {
        String prefix = TextUtils.isEmpty(account) ? strAccount : account;
        // Example: account "u1" with no suffix resource gives "u1.db". An empty account with a
        // null strAccount gives ".db".
        String suffix = nameSuffixResId != 0 ? context.getString(nameSuffixResId) : ".db";
        return (prefix == null ? "" : prefix) + suffix;
    }

    public int getDatabaseVersion(Context context) {
        // Defaults to version 1 when no resource is set.
        return versionResId != 0 ? context.getResources().getInteger(versionResId) : 1;
    }
}
