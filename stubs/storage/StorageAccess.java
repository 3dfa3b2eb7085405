package storage;

/**
 * Stand-in for the push notifications SDK's notification permission and location-sharing
 * settings (not served): a permission request answers at once as granted; the shared setting is
 * kept.
 */
public final class StorageAccess {
    private static final PermissionManager PERMISSIONS = new PermissionManager();
    private static final Settings SETTINGS = new Settings();

    private StorageAccess() {
    }

    public static PermissionManager getPermissionManager() {
        return PERMISSIONS;
    }

    public static Settings getSettings() {
        return SETTINGS;
    }

    public static class PermissionManager {
        public void requestPermission(boolean fallbackToSettings, AccessCallback callback) {
            callback.resumeWith(new AccessResult(true, Boolean.TRUE));
        }
    }

    public static class Settings {
        private boolean shared;

        public void setShared(boolean shared) {
            this.shared = shared;
        }
    }
}
