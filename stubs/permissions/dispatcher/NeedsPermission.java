// Stand-in for PermissionsDispatcher (permissions.dispatcher 4.x is not served by the registry): marks a method that needs
// the given permissions; the *PermissionsDispatcher file beside its class checks them before calling it.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();

    int maxSdkVersion() default 0;
}
