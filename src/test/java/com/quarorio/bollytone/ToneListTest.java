/*
 * Checks both tone lists' titles and the ringtone tab's preview player. setUp makes every
 * MediaPlayer a playable clip and records each one in players in creation order, so tests can
 * check which resource each loaded and what state it is in. list finds a tab's RecyclerView by
 * fragment class, and ToneSaverTest reuses it. play and click reach a row's play button through
 * its view holder, idling after each click so that rebinds have run.
 */
package com.quarorio.bollytone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

/** The two tone lists and the preview player. */
@RunWith(RobolectricTestRunner.class)
public class ToneListTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;

    /** The device's part: every raw sound is a playable half-second clip. */
    @Before
    public void setUp() {
        // MediaInfo(500, 0) gives any data source a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
        // Players are collected in creation order, so index 0 is the first tone played in a test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(MainActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.tuneList);
            }
        }
        // Fails the test when no attached fragment is of the requested class.
        throw new AssertionError(tab + " not shown");
    }

    /** Binds every row of the list, on screen or not, and reads its title. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A new holder is made for each position rather than taken from the layout, so rows
            // off screen are bound and read too.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            titles.add(((TextView) row.itemView.findViewById(R.id.toneTitle)).getText().toString());
        }
        return titles;
    }

    private TextView play(int position) {
        RecyclerView list = list(controller.get(), RingtoneListFragment.class);
        // This works only for rows that are laid out, because a row off screen has no holder and
        // gives null.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.playBtn);
    }

    private void click(int position) {
        play(position).performClick();
        // Idling lets the rebind posted by notifyItemChanged run before the labels are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringtoneTabListsTheRingtonesInOrder() {
        List<String> titles = titles(list(controller.get(), RingtoneListFragment.class));
        assertEquals(25, titles.size());
        assertEquals("Akh Lad Jaave", titles.get(0));
        assertEquals("Tera Fitoor", titles.get(10));
        assertEquals("Dilbar", titles.get(24));
    }

    @Test
    public void notificationTabListsTheNotificationSoundsInOrder() {
        List<String> titles = titles(list(controller.get(), NotificationListFragment.class));
        assertEquals(24, titles.size());
        for (int i = 0; i < 24; i++) {
            assertEquals("Notification " + (i + 1), titles.get(i));
        }
    }

    @Test
    public void playSwitchesToAnotherToneAndStopsAgain() {
        click(0);
        assertEquals(1, players.size());
        assertEquals(R.raw.akh_lad_jaave, shadowOf(players.get(0)).getSourceResId());
        assertEquals(State.STARTED, shadowOf(players.get(0)).getState());
        assertEquals("Stop", play(0).getText().toString());

        click(1);
        // END is the state after release, so switching tones has released the first player.
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertEquals(R.raw.balti_ya_lili, shadowOf(players.get(1)).getSourceResId());
        assertEquals(State.STARTED, shadowOf(players.get(1)).getState());
        assertEquals("Play", play(0).getText().toString());
        assertEquals("Stop", play(1).getText().toString());

        click(1);
        assertEquals(State.END, shadowOf(players.get(1)).getState());
        assertEquals("Play", play(1).getText().toString());
        // Stopping creates no new player, so there are still two.
        assertEquals(2, players.size());
    }

    @Test
    public void pausingTheActivityResetsThePlayer() {
        click(2);
        // Pausing stops and releases the player, and its row returns to Play.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertEquals("Play", play(2).getText().toString());
    }
}
