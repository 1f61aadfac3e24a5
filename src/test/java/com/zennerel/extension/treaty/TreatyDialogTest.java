package com.zennerel.extension.treaty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
        String query = "?showBack=0&buoy=1&short_name=&company=";
        String[] urls = {
                "https://sdk.portal.example/sdk_turn_url.php" + query + "&appid=42&type=xieyiPlat",
                "https://docs.portal.example/xieyi/33347.html" + query,
                "https://docs.portal.example/xieyi/88931.html" + query,
                "https://docs.portal.example/xieyi/55995.html" + query,
                "https://docs.portal.example/xieyi/97677.html" + query,
                "https://docs.portal.example/xieyi/97676.html" + query};
        for (TreatyType type : TreatyType.values()) {
            TreatyDialog dialog = new TreatyDialog(activity, "42", type);
            dialog.show();
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);
            WebView web = dialog.findViewById(ResourceHelper.getViewId(activity, "treaty_web"));
            assertEquals(urls[type.ordinal()], shadowOf(web).getLastLoadedUrl());
            assertTrue(dialog.isShowing());
            dialog.findViewById(ResourceHelper.getViewId(activity, "treaty_close_img")).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
