/*
 * Clicks the ringtone, notification, alarm and share buttons on the last ringtone row and checks
 * the copied file, the media store row, the system default and the toast. MediaStoreProvider is
 * registered under MediaStore.AUTHORITY. It keeps inserted rows in a list, gives them ids 1, 2, 3
 * in insert order and opens a row's DATA path, and its full flag makes insert fail. start
 * optionally grants storage and then reuses MainActivityTest.start.
 */
package com.quarorio.bollytone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Set a row's tone as ringtone, notification or alarm sound, and share it. */
@RunWith(RobolectricTestRunner.class)
public class ToneSaverTest {

    /** The device's part: a media store that keeps its rows in memory and opens their files. */
    public static class MediaStoreProvider extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();
        /**
         * When true, insert returns null, as a store that refuses new rows would.
         */
        boolean full;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (full) {
                return null;
            }
            rows.add(values);
            // The id is the new row count, so the first insert gets 1, which matches rows.get(id -
            // 1) in openFile.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Maps the id back to its row and opens the file named in DATA read only; an id with
            // no row throws IndexOutOfBoundsException.
            File file = new File(rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.DATA));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports audio/mpeg.
            return "audio/mpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MainActivity start(boolean storageGranted) {
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return MainActivityTest.start(null);
    }

    private static void clickOnDilbar(MainActivity activity, int button) {
        RecyclerView list = ToneListTest.list(activity, RingtoneListFragment.class);
        // Dilbar is the last of the 25 ringtones, at position 24. Scrolling and then idling lays
        // its row out so that a holder exists.
        list.scrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(24).itemView.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setAsDefaultCopiesIndexesAndSetsTheMatchingDefault() throws Exception {
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MainActivity activity = start(true);
        byte[] sound;
        try (InputStream raw = activity.getResources().openRawResource(R.raw.dilbar)) {
            // The array is sized by available(), and the assert confirms that one read filled it,
            // so sound holds the whole file.
            sound = new byte[raw.available()];
            assertEquals(sound.length, raw.read(sound));
        }
        // Each entry gives the button, the folder under the app's external data directory, the
        // RingtoneManager type and the success toast.
        Object[][] options = {
                {R.id.ringtoneBtn, "Ringtone", RingtoneManager.TYPE_RINGTONE, "Ringtone set successfully"},
                {R.id.notificationBtn, "Notification", RingtoneManager.TYPE_NOTIFICATION, "Notification tone set successfully"},
                {R.id.alarmBtn, "Alarm", RingtoneManager.TYPE_ALARM, "Alarm tone set successfully"}};
        for (int i = 0; i < options.length; i++) {
            clickOnDilbar(activity, (Integer) options[i][0]);
            File copy = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/com.quarorio.bollytone/" + options[i][1] + "/Dilbar.mp3");
            assertArrayEquals(sound, Files.readAllBytes(copy.toPath()));
            assertEquals(copy.getAbsolutePath(), media.rows.get(i).getAsString(MediaStore.MediaColumns.DATA));
            Uri volume = MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath());
            // Media ids start at 1, so the i-th click made row i + 1 on the audio volume for that
            // path, and that uri became the default.
            assertEquals(ContentUris.withAppendedId(volume, i + 1),
                    RingtoneManager.getActualDefaultRingtoneUri(activity, (Integer) options[i][2]));
            assertEquals(options[i][3], ShadowToast.getTextOfLatestToast());
        }
        // From here on inserts fail: the default ringtone must stay as it was, and a failure toast
        // shows.
        media.full = true;
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        clickOnDilbar(activity, R.id.ringtoneBtn);
        assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Failed ! This feature is not working", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheCopyThroughTheFileProvider() {
        MainActivity activity = start(true);
        clickOnDilbar(activity, R.id.shareBtn);
        // Shared copies go to a folder at the root of external storage, not to the app-data
        // folders used above.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Bollywood Ringtone/Dilbar.mp3").isFile());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The receiving app can read the content uri only through this grant.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The uri is a content uri under the package's own authority, not a file path.
        assertEquals("com.quarorio.bollytone", stream.getAuthority());
    }

    @Test
    public void shareWithoutStoragePermissionOnlyShowsTheToast() {
        MainActivity activity = start(false);
        shadowOf(activity).getNextStartedActivity(); // the storage permission request at start
        clickOnDilbar(activity, R.id.shareBtn);
        assertEquals("Failed ! To share the sound, you have to give the file access permission",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Without the permission no folder is created, so the check happens before any copy.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Bollywood Ringtone").exists());
    }
}
