/*
 * Starts MainActivity under Robolectric and checks its toolbar, tabs and font, the storage then
 * write-settings permission flow, the About menu item and the handling of a "link" extra. Every
 * test builds its activity through start, which also drains the main looper so that posted work
 * has run before the asserts. The Before method forbids WRITE_SETTINGS for the app, so a granted
 * storage permission always leads to the write-settings dialog. ToneSaverTest reuses start.
 */
package com.quarorio.bollytone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

/** The start screen, the permissions at start, a link at start, About. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** As on a device after install, the app may not write system settings. */
    @Before
    public void denyWriteSettings() {
        // Mode ERRORED for this uid and package is what the activity sees as not being allowed to
        // write system settings.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), "com.quarorio.bollytone", AppOpsManager.MODE_ERRORED);
    }

    static MainActivity start(Intent intent) {
        // setup() drives create, start, resume and visible; the idle then runs whatever those
        // steps posted to the main thread.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void assertSang(TextView view) {
        // The legacy typeface shadow keeps the asset path the typeface was created from as its
        // family name, which is what makes the font checkable.
        ShadowLegacyTypeface font = Shadow.extract(view.getTypeface());
        assertEquals("fonts/sang.ttf", font.getFontDescription().getFamilyName());
    }

    private static Intent withLink(String link) {
        // The link travels as the "link" string extra on an intent aimed at MainActivity.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("link", link);
    }

    @Test
    public void startShowsTitleTabsAndFont() {
        MainActivity activity = start(null);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The first child of the toolbar is read as the title view.
        TextView title = (TextView) toolbar.getChildAt(0);
        assertEquals("iPHONE RINGTONE", title.getText().toString());
        assertSang(title);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Ringtone", tabs.getTabAt(0).getText());
        assertEquals("Notification", tabs.getTabAt(1).getText());
    }

    @Test
    public void grantedStorageLeadsToWriteSettingsThroughOk() {
        MainActivity activity = start(null);
        // The storage request is made at start with code 27, and the result delivered below must
        // carry the same code.
        assertEquals(27, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // This calls the result callback directly, as the system would after the user allows
        // storage; only then does the write-settings dialog appear.
        activity.onRequestPermissionsResult(27, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Every text in the dialog's custom layout, both buttons included, uses the sang font.
        for (int id : new int[]{R.id.messageTitle, R.id.messageBody, R.id.okBtn, R.id.cancelBtn}) {
            assertSang((TextView) dialog.findViewById(id));
        }
        dialog.findViewById(R.id.okBtn).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // OK opens the system page for this package's write-settings permission and then dismisses
        // the dialog.
        assertEquals(Uri.parse("package:com.quarorio.bollytone"), settings.getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deniedOrEmptyResultShowsNoDialog() {
        MainActivity activity = start(null);
        activity.onRequestPermissionsResult(27, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result, as the system delivers for an interrupted request, must not show the
        // dialog either.
        activity.onRequestPermissionsResult(27, new String[0], new int[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startWithStorageGrantedShowsDialogAndCancelOnlyCloses() {
        // When storage is granted before start, no request is made and the dialog shows at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity activity = start(null);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aboutOpensInfoActivity() {
        MainActivity activity = start(null);
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), about.getComponent().getClassName());
        // The recorded intent is built into a real InfoActivity so that the About texts can be
        // checked.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, about).setup().get();
        assertEquals(info.getString(R.string.app_name), ((TextView) info.findViewById(R.id.infoTitle)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.infoText)).getText().toString().contains("ringtone"));
    }

    @Test
    public void playStoreLinkOpensMarket() {
        MainActivity activity = start(withLink("https://play.google.com/store/apps/details?id=com.example.tones"));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // A Play Store web link is rewritten to the market scheme, keeping the same id query.
        assertEquals(Uri.parse("market://details?id=com.example.tones"), market.getData());
    }

    @Test
    public void withoutMarketWebLinkOpensAsItIsAndOtherSchemesNothing() {
        String web = "https://example.com/tones";
        // This registers a browser that resolves the web link. With checkActivities on, starting
        // an intent that nothing resolves throws instead of being recorded.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // Granting storage first keeps the permission request, which Robolectric records as a
        // started activity, out of getNextStartedActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Intent opened = shadowOf(start(withLink(web))).getNextStartedActivity();
        assertEquals(Uri.parse(web), opened.getData());
        // An ftp link is not opened at all, so nothing is started.
        assertNull(shadowOf(start(withLink("ftp://example.com/tones"))).getNextStartedActivity());
    }
}
