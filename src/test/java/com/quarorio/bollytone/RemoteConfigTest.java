/*
 * Feeds MainActivity a remote config read from a local JSON file, whose path is passed in the
 * bollytone.database system property, and checks the rewarded ad and the promo line. useKeys nests
 * the given keys under apps.bollywood_ringtone, while useConfig supplies a full key set with a
 * chosen show_ads. Probe records the ad SDK's opened callback, which fires when the loaded ad is
 * shown. The After method clears the property so that later tests never read a deleted temporary
 * file.
 */
package com.quarorio.bollytone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The remote config drives the rewarded ad and the rotating promo line. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** MainActivity as the app runs it, noting when the ad it loaded is shown. */
    public static class Probe extends MainActivity {
        boolean adShown;

        @Override
        public void onRewardedVideoAdOpened() {
            adShown = true;
        }
    }

    private void useConfig(String showAds) throws Exception {
        useKeys("\"show_ads\": \"" + showAds + "\", \"app_ads_link\": \"com.example.ads\", \"ads_1\": \"A1\","
                + " \"ads_2\": \"A2\", \"ads_3\": \"A3\", \"ads_4\": \"A4\"");
    }

    private void useKeys(String keys) throws Exception {
        File file = folder.newFile();
        // The file is written as UTF-8 JSON, and the TemporaryFolder rule deletes it after each
        // test.
        Files.write(file.toPath(), ("{\"apps\": {\"bollywood_ringtone\": {" + keys + "}}}").getBytes("UTF-8"));
        System.setProperty("bollytone.database", file.getPath());
    }

    @After
    public void clearConfig() {
        System.clearProperty("bollytone.database");
    }

    private static Probe start() {
        Probe activity = Robolectric.buildActivity(Probe.class).setup().get();
        // Idling runs what start posted, such as the ad's load callback, before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertRotates(TextView promo, String... texts) {
        for (String text : texts) {
            assertEquals(text, promo.getText().toString());
            // Five seconds of main-looper time move the promo on to its next text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
    }

    @Test
    public void adsOnShowsTheAdAndRotatesThePromoLine() throws Exception {
        useConfig("true");
        Probe activity = start();
        assertTrue(activity.adShown);
        TextView promo = activity.findViewById(R.id.appAdsText);
        assertEquals(View.VISIBLE, promo.getVisibility());
        // After A4 the promo goes back to A1, so the rotation cycles.
        assertRotates(promo, "A1", "A2", "A3", "A4", "A1");
        promo.performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // app_ads_link holds a package id, and tapping the promo opens its market page.
        assertEquals(Uri.parse("market://details?id=com.example.ads"), market.getData());
    }

    @Test
    public void onlyTrueInAnyCaseLoadsTheAd() throws Exception {
        useConfig("false");
        // Only "true", compared without regard to case, turns the ad on; "false" leaves it off.
        assertFalse(start().adShown);
        useConfig("TRUE");
        assertTrue(start().adShown);
    }

    @Test
    public void missingKeysAreLeftOut() throws Exception {
        // With no show_ads key no ad loads. The missing ads_3 is skipped, so the promo cycles A1,
        // A2, A4.
        useKeys("\"app_ads_link\": \"com.example.ads\", \"ads_1\": \"A1\", \"ads_2\": \"A2\", \"ads_4\": \"A4\"");
        Probe activity = start();
        assertFalse(activity.adShown);
        assertRotates((TextView) activity.findViewById(R.id.appAdsText), "A1", "A2", "A4", "A1");
    }

    @Test
    public void offlineOrUnreadableConfigLeavesThePromoHidden() throws Exception {
        // A path to a file that was never created makes the config unreadable.
        System.setProperty("bollytone.database", new File(folder.getRoot(), "missing.json").getPath());
        assertEquals(View.GONE, start().findViewById(R.id.appAdsText).getVisibility());
        useConfig("true");
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network even a valid config is not applied, so neither the promo nor the
        // ad appears.
        shadowOf(network).setActiveNetworkInfo(null);
        Probe offline = start();
        assertEquals(View.GONE, offline.findViewById(R.id.appAdsText).getVisibility());
        assertFalse(offline.adShown);
    }
}
