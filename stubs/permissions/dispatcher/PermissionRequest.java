// Working replacement of PermissionsDispatcher 2.x (permissions.dispatcher.PermissionRequest): a pending
// permission request that the rationale goes on with or drops.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
