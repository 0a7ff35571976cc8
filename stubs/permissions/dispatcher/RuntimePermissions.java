// Stand-in for PermissionsDispatcher (permissions.dispatcher 4.x is not served by the registry): marks a class whose methods
// carry @NeedsPermission.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
