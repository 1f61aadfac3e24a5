/*
 * Checks PermissionManager's request flow. When every permission is granted, it calls
 * onPermissionsAccess at once. Otherwise it starts PermissionRequestActivity, which answers the
 * callback from its permission result and then finishes. The shared callback appends to answers,
 * so one list keeps the order of every answer in the test.
 */
package com.zennerel.extension.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zennerel.extension.permission.interfaces.IPermissionRequestCallback;
import com.zennerel.extension.permission.manager.PermissionManager;
import com.zennerel.extension.permission.ui.PermissionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionManagerTest {

    private final List<String> answers = new ArrayList<>();
    private final IPermissionRequestCallback callback = new IPermissionRequestCallback() {
        @Override
        public void onPermissions() {
            answers.add("go on");
        }

        @Override
        public void onPermissionsAccess(int requestCode) {
            answers.add("granted " + requestCode);
        }
    };

    /** The manifest switches ask for storage and phone state; granted ones answer at once. */
    @Test
    public void grantedAnswersAtOnceOtherwiseTheRequestScreenAsks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With all three granted, nothing is missing, so the callback fires synchronously with
        // request code 7.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        PermissionManager.getInstance().requestPermission(activity, 7, callback);
        assertEquals(List.of("granted 7"), answers);

        // Denying only phone state is enough to route the request through the request screen.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionManager.getInstance().requestPermission(activity, 8, callback);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), intent.getComponent().getClassName());

        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        for (int result : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            // Replays the intent the manager started in a real activity, once per result, and each
            // run requests the same three permissions with code 8.
            PermissionRequestActivity screen = Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            assertArrayEquals(asked, request.requestedPermissions);
            assertEquals(8, request.requestCode);
            // PERMISSION_GRANTED is 0, so only phone state varies: a grant yields
            // onPermissionsAccess(8) and a denial yields onPermissions.
            screen.onRequestPermissionsResult(8, asked, new int[]{0, 0, result});
            assertTrue(screen.isFinishing());
        }
        assertEquals(List.of("granted 7", "granted 8", "go on"), answers);

        // Skipping activation answers once, with no permission check after it.
        PermissionManager.getInstance().requestPermission(activity, true, 9,
                new ArrayList<>(List.of(Manifest.permission.READ_EXTERNAL_STORAGE)), callback);
        // The listed permission is not checked after skipping: only one onPermissions is appended.
        assertEquals(List.of("granted 7", "granted 8", "go on", "go on"), answers);
    }
}
