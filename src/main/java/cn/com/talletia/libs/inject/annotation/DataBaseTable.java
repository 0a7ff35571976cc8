package cn.com.talletia.libs.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import cn.com.talletia.libs.inject.enums.TableType;

/**
 * Marks an ORM table class for the generated DB config of its module (the *DBConfigInject classes).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DataBaseTable {
    TableType value();
}
