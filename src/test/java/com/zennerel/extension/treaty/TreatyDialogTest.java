/*
 * Checks TreatyDialog, which shows an agreement page in a full-screen WebView with a close button.
 * The first test opens one dialog per TreatyType and compares the loaded URL with a table indexed
 * by ordinal, so the table must follow the enum's declaration order. The second registers a single
 * browser for https views and checks that a download started by the page becomes an ACTION_VIEW
 * intent for that file's URL.
 */
package com.zennerel.extension.treaty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.treaty.models.TreatyType;
import com.zennerel.extension.treaty.ui.TreatyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TreatyDialogTest {

    @Test
    public void opensFullScreenOnEachAgreementPageAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every agreement URL carries this same query; short_name and company are sent empty.
        String query = "?showBack=0&buoy=1&short_name=&company=";
        String[] urls = {
                "https://sdk.portal.example/sdk_turn_url.php" + query + "&appid=42&type=xieyiPlat",
                "https://docs.portal.example/xieyi/33347.html" + query,
                "https://docs.portal.example/xieyi/88931.html" + query,
                "https://docs.portal.example/xieyi/55995.html" + query,
                "https://docs.portal.example/xieyi/97677.html" + query,
                "https://docs.portal.example/xieyi/97676.html" + query};
        // urls needs one entry per TreatyType in declaration order, or type.ordinal() picks the
        // wrong URL or runs past the array.
        for (TreatyType type : TreatyType.values()) {
            TreatyDialog dialog = new TreatyDialog(activity, "42", type);
            dialog.show();
            // Both window dimensions must be MATCH_PARENT once show() has run.
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);
            WebView web = dialog.findViewById(ResourceHelper.getViewId(activity, "treaty_web"));
            assertEquals(urls[type.ordinal()], shadowOf(web).getLastLoadedUrl());
            assertTrue(dialog.isShowing());
            // The close image must dismiss the dialog, so the next type starts with no dialog
            // showing.
            dialog.findViewById(ResourceHelper.getViewId(activity, "treaty_close_img")).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    /** A download the page starts opens in the browser the device has. */
    @Test
    public void aDownloadOpensInTheDevicesBrowser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://cdn.example/game.apk";
        // A single known activity handles https VIEW intents, so the download intent can resolve
        // only to it.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.MainActivity");
        IntentFilter views = new IntentFilter(Intent.ACTION_VIEW);
        views.addCategory(Intent.CATEGORY_DEFAULT);
        views.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, views);
        // With this on, an unresolvable start would throw instead of being recorded.
        shadowOf(activity.getApplication()).checkActivities(true);

        TreatyDialog dialog = new TreatyDialog(activity, "42", TreatyType.USER_TREATY);
        dialog.show();
        WebView web = dialog.findViewById(ResourceHelper.getViewId(activity, "treaty_web"));
        // Fires the WebView's download listener as the page would, with an APK MIME type and empty
        // user agent and content disposition.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url, started.getDataString());
    }
}
