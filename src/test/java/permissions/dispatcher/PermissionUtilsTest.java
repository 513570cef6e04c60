/*
 * Runs PermissionUtils under Robolectric, granting permissions to the shadow application one at a
 * time. hasSelfPermissions is expected to be false while any permission of the group is missing.
 * verifyPermissions takes request results as varargs: one denial makes it false, and an empty
 * result list is false as well.
 */
package permissions.dispatcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The checked-in *PermissionsDispatcher classes run the guarded feature only when every permission of
 * its group is held, and after a request only when every result is a grant.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void needsEveryPermissionOfTheGroup() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String[] group = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        // Only the first of the two is granted here, so the group check must fail.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertFalse(PermissionUtils.hasSelfPermissions(activity, group));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(PermissionUtils.hasSelfPermissions(activity, group));

        assertTrue(PermissionUtils.verifyPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED));
        assertFalse(PermissionUtils.verifyPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED));
        assertFalse(PermissionUtils.verifyPermissions());
    }
}
