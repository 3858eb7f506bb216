/*
 * Copies a raw audio resource into an .mp3 file under external storage, then either shares that
 * copy or makes it a system default tone. saveToStorage writes into a "Bollywood Ringtone" folder
 * and feeds shareTone, which hands the file out through a FileProvider URI. saveToAppFolder writes
 * under Android/data/<package>/<type>/ and feeds setAsDefaultTone, which registers the file in
 * MediaStore and sets the new entry as default ringtone, notification or alarm tone. The stored
 * Context is used for resources, toasts and starting activities.
 */
package com.quarorio.bollytone;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ToneSaver {

    Context context;
    public ToneSaver(Context context) {
        this.context = context;
    }

    /**
     * The whole resource is read into one buffer sized by available(), then written to
     * dir/filename.mp3, replacing any file with that name. For example, "Dilbar" becomes <external
     * root>/Bollywood Ringtone/Dilbar.mp3. Returns null if either reading or writing fails.
     */
    public File saveToStorage(int rawSound, String filename) {

        //Read the raw resource
        InputStream sound = context.getResources().openRawResource(rawSound);

        int size = 0;
        byte[] buffer = null;
        try {
            size = sound.available();
            buffer = new byte[size];
            sound.read(buffer);
            sound.close();
        } catch (IOException e) {
            return null;
        }

        String folderName = "Bollywood Ringtone";
        String ringtoneExtension = ".mp3";

        // Writing at the external root needs WRITE_EXTERNAL_STORAGE, which shareTone checks before
        // calling this.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/";

        String filenameWithExtension = filename + ringtoneExtension;

        File folderPath = new File(dir);

        //Create folder if it does not exists
        if (!folderPath.exists()) {
            // If the folder cannot be created, the FileOutputStream below throws
            // FileNotFoundException and null is returned.
            folderPath.mkdirs();
        }
        // try-with-resources closes the stream whether or not the write succeeds.
        try (FileOutputStream outputStream = new FileOutputStream(dir + filenameWithExtension)) {
            outputStream.write(buffer);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }


        File ringtoneFile = new File(dir, filenameWithExtension);
        return ringtoneFile;

    }

    /**
     * Works like saveToStorage but writes under Android/data/<package>/<folderInsideApp>/. For
     * example, package com.quarorio.bollytone with "Alarm" gives
     * ".../Android/data/com.quarorio.bollytone/Alarm/<filename>.mp3". Returns null on failure.
     */
    public File saveToAppFolder(int rawSound, String filename, String folderInsideApp) {

        //Read the raw resource
        InputStream sound = context.getResources().openRawResource(rawSound);

        int size = 0;
        byte[] buffer = null;
        try {
            size = sound.available();
            buffer = new byte[size];
            sound.read(buffer);
            sound.close();
        } catch (IOException e) {
            return null;
        }

        File folderPath = null;
        String ringtoneExtension = ".mp3";


        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                "Android/data/" + context.getPackageName() + "/" + folderInsideApp + "/";

        String filenameWithExtension = filename + ringtoneExtension;

        folderPath = new File(dir);

        //Create folder if it does not exists
        if (!folderPath.exists()) {
            folderPath.mkdirs();
        }
        try (FileOutputStream outputStream = new FileOutputStream(dir + filenameWithExtension)) {
            outputStream.write(buffer);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }


        File ringtoneFile = new File(dir, filenameWithExtension);
        return ringtoneFile;

    }
    public void shareTone(int rawSound, String filename) {

        // The check runs only on API 23 and up; below that, the permission is granted at install.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {

            Toast.makeText(this.context, "Failed ! To share the sound, you have to give the file access permission", Toast.LENGTH_LONG).show();
            return;
        }


        //Save the raw resource to default storage then get a uri for sharing it.
        File ringtoneFile = saveToStorage(rawSound, filename);
        Uri soundFileUri = null;
        if (ringtoneFile != null) {
            try {

                // The authority is the package name, so the manifest's FileProvider must declare
                // that authority and a path that covers the folder. Otherwise getUriForFile
                // throws, and the catch below reports "Failed to share".
                soundFileUri = FileProvider.getUriForFile(this.context, this.context.getPackageName(), ringtoneFile);


                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, soundFileUri);
                share.setType("audio/*");
                // The read grant lets the receiving app open the content URI without its own
                // storage permission.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                this.context.startActivity(Intent.createChooser(share, "Share this tone anywhere"));

            } catch (Exception e) {
                Toast.makeText(this.context, "Failed to share", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this.context, "Failed you can try again", Toast.LENGTH_SHORT).show();
        }


    }

    /*********Setting Ringtone**********/

    public void setAsDefaultTone (int resource, String filename, String option) {

        String folderName = "Ringtone";

        // "notification" maps to the Notification folder and "alarm" to Alarm; any other value
        // uses Ringtone. Only "ringtone", "alarm" and "notification" change a default further
        // down, so other values just save and register the file.
        if( option.equals("notification") ) {
            folderName = "Notification";
        } else if( option.equals("alarm") ) {
            folderName = "Alarm";
        }

        File ringtoneFile = this.saveToAppFolder(resource, filename, folderName);

        if(ringtoneFile == null ) {
            return;
        }

        ContentValues values = new ContentValues();
        // DATA holds the absolute file path, and the delete below matches on this same column.
        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, filename);
        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST, "iRingtone");
        values.put(MediaStore.Audio.Media.DURATION, 230);
        // Exactly one of the three type flags is true, matching the folder, which places the tone
        // in the matching category in the media store.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, folderName.equals("Ringtone"));
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, folderName.equals("Notification"));
        values.put(MediaStore.Audio.Media.IS_ALARM, folderName.equals("Alarm"));
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Log.i("TAG", "the absolute path of the file is :" + ringtoneFile.getAbsolutePath());


        // The content URI, internal or external audio table, is chosen from where the path lies.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

        // Removing any earlier row for the same path keeps a repeated set from leaving duplicate
        // entries for one file.
        this.context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
        Uri newUri = this.context.getContentResolver().insert(uri, values);

        Log.i("TAG", "the ringtone uri is :" + newUri);

        // If the media store refuses the row, no default is changed and the failure is shown.
        if (newUri == null) {
            Toast.makeText(this.context, "Failed ! This feature is not working", Toast.LENGTH_LONG).show();
            return;
        }

        if( option.equals("ringtone") ) {
            try{
                // On API 23 and up this needs write-settings access (see
                // Settings.System.canWrite). Without it the call throws, and the catch shows the
                // failure toast instead.
                RingtoneManager.setActualDefaultRingtoneUri(this.context.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                Toast.makeText(this.context, "Ringtone set successfully", Toast.LENGTH_LONG).show();

            }
            catch (Throwable t){
                Toast.makeText(this.context, "Failed ! This feature is not working", Toast.LENGTH_LONG).show();
            }


        }else if( option.equals("alarm") ) {
            try{
                RingtoneManager.setActualDefaultRingtoneUri(this.context.getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
                Toast.makeText(this.context, "Alarm tone set successfully", Toast.LENGTH_LONG).show();

            }
            catch (Throwable t){
                Toast.makeText(this.context, "Failed ! This feature is not working", Toast.LENGTH_LONG).show();
            }


        }
        else if( option.equals("notification") ) {
            try{
                RingtoneManager.setActualDefaultRingtoneUri(this.context.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
                Toast.makeText(this.context, "Notification tone set successfully", Toast.LENGTH_LONG).show();

            }
            catch (Throwable t){
                Toast.makeText(this.context, "Failed ! This feature is not working", Toast.LENGTH_LONG).show();
            }


        }

    } //End of setAsDefaultTone
}
