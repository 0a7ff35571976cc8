// Stand-in for Realm's @RealmModule (io.realm:realm-annotations; Realm's native library does not load on the
// JVM that runs the app under Robolectric): the model classes that a module's configuration holds.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    boolean library() default false;

    Class<?>[] classes() default {};
}
