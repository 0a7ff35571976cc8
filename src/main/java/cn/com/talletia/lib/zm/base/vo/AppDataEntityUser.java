package cn.com.talletia.lib.zm.base.vo;

/**
 * An entity of a table of an account's own (user) database.
 */
public abstract class AppDataEntityUser extends AppVO {
}
