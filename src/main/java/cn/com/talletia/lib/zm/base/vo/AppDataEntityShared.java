package cn.com.talletia.lib.zm.base.vo;

/**
 * An entity of a table of the shared database (one for all accounts). isSelected marks an entity
 * chosen in a list; it has no column.
 */
public abstract class AppDataEntityShared extends AppVO {

    protected boolean isSelected;
}
