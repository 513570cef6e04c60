// Working replacement of PermissionsDispatcher 2.x (permissions.dispatcher.OnPermissionDenied): the method to run when the permissions are denied.
// The matching *PermissionsDispatcher classes are written out in the sources, so no processor reads it.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnPermissionDenied {
    String[] value();
}
