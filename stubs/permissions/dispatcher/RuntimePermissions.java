// Working replacement of PermissionsDispatcher 2.x (permissions.dispatcher.RuntimePermissions): marks a class whose methods need runtime permissions.
// The matching *PermissionsDispatcher classes are written out in the sources, so no processor reads it.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
