// Stand-in for Realm's @PrimaryKey (io.realm:realm-annotations; Realm's native library does not load on the
// JVM that runs the app under Robolectric): marks the field that the Realm stand-in keys its objects by.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
