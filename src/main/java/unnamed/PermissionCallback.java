/*
 * Receives one granted-or-denied result per permission name from Permissions.
 */
package unnamed;

public interface PermissionCallback {
    public void onResult(String permission, boolean granted);
}
