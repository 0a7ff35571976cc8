package cn.com.talletia.libs.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a module whose tables the generated DB configs (User<Name>DBConfigInject,
 * Shared<Name>DBConfigInject) list.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface InjectModule {
    String value();
}
