// Working replacement of PermissionsDispatcher 2.x (permissions.dispatcher.OnNeverAskAgain): the method to run when the user chose never to be asked again.
// The matching *PermissionsDispatcher classes are written out in the sources, so no processor reads it.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {
    String[] value();
}
