package cn.com.talletia.libs.inject.enums;

/**
 * Which database a table lives in: the current user's or the one shared by all users.
 */
public enum TableType {
    User,
    Shared
}
