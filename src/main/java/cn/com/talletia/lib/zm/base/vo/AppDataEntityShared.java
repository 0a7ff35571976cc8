package cn.com.talletia.lib.zm.base.vo;

/**
 * An entity of a table of the shared database (one for all accounts).
 */
public abstract class AppDataEntityShared extends AppVO {
}
