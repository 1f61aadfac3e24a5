// Stand-in for androidx.core's PermissionChecker (androidx.core:core), which no registry reached here serves.
package androidx.core.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionChecker {

    public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;

    private PermissionChecker() {
    }

    /**
     * Whether this process holds the permission.
     */
    public static int checkSelfPermission(Context context, String permission) {
        // Unlike androidx, app ops are not checked, so PERMISSION_DENIED_APP_OP never returns.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
