/*
 * Checks the shared helpers: name-based resource lookup in ResourceHelper, when BaseDialog and
 * BaseFrameLayout subclasses build themselves, LoadingDialog's message, the udid made from the
 * Android id and OAID, and the input rules in CheckUtils, Md5Util, MetaDataUtils and AssetsUtils.
 * Two small subclasses, TitleDialog and Page, record each lifecycle hook into a builder or list,
 * and the tests compare that record with exact expected text. idle drains the main looper so that
 * posted show and attach work has run before anything is asserted.
 */
package com.zennerel.extension.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.zennerel.extension.common.manager.MsaManager;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.LoadingDialog;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.AssetsUtils;
import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.common.utils.Md5Util;
import com.zennerel.extension.common.utils.MetaDataUtils;
import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.common.utils.UdIdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonTest {

    /**
     * Built once per test instance, since JUnit creates a new instance for every test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A dialog on the title bar layout that records the order of its steps. */
    static class TitleDialog extends BaseDialog {
        /**
         * Each hook appends here; after two shows the whole record must read
         * "view;data:t1;true,-1,-1".
         */
        final StringBuilder steps = new StringBuilder();
        String title;

        TitleDialog(Activity activity) {
            super(activity, DialogType.Normal);
        }

        @Override
        protected int initLayoutId() {
            return loadLayout("hg6kw_layout_common_dialog_title_bar");
        }

        @Override
        protected void initView() {
            // Records whether tv_title resolves in the inflated layout, which shows that initView
            // runs after the layout is set.
            steps.append(findViewById(loadId("tv_title")) != null ? "view;" : "no view;");
        }

        @Override
        protected void initData() {
            steps.append("data:").append(title).append(';');
            // Appends whether a real drawable id is positive, then the raw results for an empty
            // and an unknown name, giving the expected tail "true,-1,-1".
            steps.append(loadDrawable("hg6kw_close_white") > 0).append(',').append(loadDrawable(""))
                    .append(',').append(loadDrawable("no_such_drawable"));
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Test
    public void resourcesAreFoundByName() {
        assertNotEquals(0, ResourceHelper.getLayoutId(activity, "hg6kw_layout_common_dialog_title_bar"));
        assertEquals("Game", ResourceHelper.getString(activity, "app_name"));
        // The colour comes back as an ARGB int, so the expected value includes the alpha byte.
        assertEquals(0xFF333333, ResourceHelper.getColor(activity, "hg6kw_common_title_bar_bg"));
        int close = ResourceHelper.getDrawableId(activity, "hg6kw_close_white");
        assertNotNull(activity.getDrawable(close));
        // ResourceHelper gives 0 for an unknown drawable, while the dialog's loadDrawable gives
        // -1.
        assertEquals(0, ResourceHelper.getDrawableId(activity, "no_such_drawable"));

        // The dialog builds itself on its first show, after what was set on it, and only once.
        TitleDialog dialog = new TitleDialog(activity);
        // Set before the first show; initData reads it then, so the record holds "data:t1" rather
        // than "data:null".
        dialog.title = "t1";
        dialog.show();
        dialog.dismiss();
        // The second show after dismiss must not rebuild; otherwise "view;" and the data step
        // would appear twice.
        dialog.show();
        idle();
        // loadDrawable: -1 for an empty or unknown name.
        assertEquals("view;data:t1;true,-1,-1", dialog.steps.toString());
    }

    /** A page whose initData needs what its owner sets after construction. */
    static class Page extends BaseFrameLayout {
        /**
         * Set by the test after construction; a "null" in seen would mean initData ran too early.
         */
        String presenter;
        final ArrayList<String> seen = new ArrayList<>();

        /**
         * everyAttach true runs initData on every attach, while false runs it only on the first;
         * initView runs once either way.
         */
        Page(Activity activity, boolean everyAttach) {
            super(activity, everyAttach);
        }

        @Override
        protected int initLayoutId() {
            return loadLayout("hg6kw_layout_common_dialog_title_bar");
        }

        @Override
        protected void initView() {
            seen.add("view");
        }

        @Override
        protected void initData() {
            seen.add(presenter);
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Test
    public void pageDataWaitsForAttach() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Page once = new Page(activity, false);
        Page every = new Page(activity, true);
        once.presenter = "p1";
        every.presenter = "p2";
        // Two rounds of add, idle and remove: once records data only on the first attach ("[view,
        // p1]"), and every records it on both ("[view, p2, p2]").
        for (int i = 0; i < 2; i++) {
            container.addView(once);
            container.addView(every);
            idle();
            container.removeAllViews();
        }
        assertEquals("[view, p1]", once.seen.toString());
        assertEquals("[view, p2, p2]", every.seen.toString());
    }

    @Test
    public void loadingDialogShowsItsMessage() {
        LoadingDialog dialog = new LoadingDialog(activity, "登录中...");
        dialog.show();
        idle();
        ArrayList<View> found = new ArrayList<>();
        // Searches the dialog window's whole view tree by text, so exactly one view there must
        // carry the message, and it must be visible.
        dialog.getWindow().getDecorView().findViewsWithText(found, "登录中...", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(dialog.isShowing());
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
    }

    @Test
    public void udIdJoinsAndroidIdAndOaId() {
        Context context = activity.getApplicationContext();
        // Sets a known Android id in Robolectric's secure settings, so the udid is predictable:
        // the id, a hyphen, then the OAID, e.g. "a1b2c3-" followed by oaId.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String oaId = MsaManager.getInstance().getOaId(context);
        assertFalse(oaId.isEmpty());
        assertEquals("a1b2c3-" + oaId, UdIdUtils.createUdId(context));
    }

    @Test
    public void rulesTheCallersRelyOn() {
        // A valid number has 11 digits starting "13": changing the second digit to 2 fails, and so
        // does dropping one digit.
        assertTrue(CheckUtils.checkPhoneFormat("13800138000"));
        assertFalse(CheckUtils.checkPhoneFormat("12800138000"));
        assertFalse(CheckUtils.checkPhoneFormat("1380013800"));
        // A name needs more than one character and must not be Latin words; a name joined by a
        // middle dot passes.
        assertTrue(CheckUtils.isLegalName("阿依古丽·买买提"));
        assertFalse(CheckUtils.isLegalName("张"));
        assertFalse(CheckUtils.isLegalName("Zhang San"));
        assertTrue(CheckUtils.isLegalId("11010519491231002x"));
        // Differs from the accepted ID only in its last character (1 instead of x), so that
        // character is checked.
        assertFalse(CheckUtils.isLegalId("110105194912310021"));
        // The first argument is JUnit's assertion message, not the exception's message.
        assertThrows("msg", NullPointerException.class, () -> CheckUtils.checkNotNull(null, "msg"));

        // The well-known MD5 of "abc", expected as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        // Both MD5 methods must agree on non-ASCII input.
        assertEquals(Md5Util.md5("密码1"), Md5Util.getMd5String("密码1"));

        // The manifest's isAutoLogin="true" is parsed as a Boolean.
        assertEquals("true", MetaDataUtils.getMetaData(activity, "isAutoLogin"));
        // A missing key gives null, not an empty string.
        assertNull(MetaDataUtils.getMetaData(activity, "noSuchKey"));

        // A missing asset file gives an empty result instead of throwing.
        assertTrue(AssetsUtils.getAssetPropConfig(activity, "no_such.properties").isEmpty());
    }
}
