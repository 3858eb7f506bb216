/*
 * Sets up the main screen: a toolbar, a custom font and a two-tab pager of tone lists. At startup
 * it checks storage permission and, on API 23 and up, the system write-settings permission,
 * opening a dialog that leads to the system settings screen when that is missing. A "link" extra
 * in the launch intent is opened in the store app, or in a browser when it is an http or https
 * link. When a network is up, one config node is read once from Firebase: show_ads starts a
 * rewarded video load, which is shown from the load callback, and ads_1 to ads_4 feed a fading
 * promo line that opens a store page.
 */
package com.quarorio.bollytone;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.tomer.fadingtextview.FadingTextView;

import me.anwarshahriar.calligrapher.Calligrapher;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {

    FadingTextView adsTextView;
    Typeface typeface;
    TabLayout tabLayout;
    ViewPager viewPager;
    TonePagerAdapter pagerAdapter;
    private RewardedVideoAd rewardedAd;
    private DatabaseReference configRef;

    /**
     * Below API 23 nothing is asked, because permissions are granted at install. When storage is
     * already granted, the write-settings check runs at once; otherwise that check waits for
     * onRequestPermissionsResult after the user answers.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (!hasStoragePermission()) {
                requestStoragePermission();
            } else {
                // Write Settings
                if (!Settings.System.canWrite(this)) {
                    showWriteSettingsDialog();
                }
                Log.e("value", "Permission already Granted");
            }

        } else {
            Log.e("value", "Not required for requesting runtime permission");
        }
    }

    private void requestStoragePermission() {

        // This is true after the user has denied once. In that case only a toast is shown and no
        // new request is made, so the user has to grant the permission from the app's settings.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Explain why the permission is needed instead of asking again
            Toast.makeText(this,
                    "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.",
                    Toast.LENGTH_LONG).show();
         } else {
            // Request code 27 must match the case in onRequestPermissionsResult, or the answer is
            // ignored.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 27);
        }
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a dialog from alert_message_layout. The button views are looked up on the inflated
     * view before show(), which works because that same view is handed to the builder. The OK
     * button opens the system write-settings screen, and both buttons dismiss the dialog.
     */
    private void showWriteSettingsDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.alert_message_layout, null);

        alertDialogBuilder.setView(view);

        alertDialogBuilder.setCancelable(true);

        final AlertDialog dialog = alertDialogBuilder.create();

        TextView title = view.findViewById(R.id.messageTitle);
        TextView body = view.findViewById(R.id.messageBody);
        Button okBtn = view.findViewById(R.id.okBtn);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);

        // The font is loaded locally because onCreate calls checkStoragePermission before the
        // typeface field is assigned, so the field is still null the first time this dialog can
        // appear.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/sang.ttf");

        title.setTypeface(typeface);
        body.setTypeface(typeface);
        okBtn.setTypeface(typeface);
        cancelBtn.setTypeface(typeface);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "package:" data scopes the settings screen to this app's own toggle.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        .setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Creates a new ad object and registers this activity as its listener on every call, then
     * starts loading. Nothing is displayed here; onRewardedVideoAdLoaded() is what calls rewardedAd.show().
     */
    private void showRewardedAd() {

        // Each call creates a fresh ad object and replaces the previous reference.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        requestRewardedAd();
        Toast.makeText(this, "wait", Toast.LENGTH_SHORT).show();

    }

    private void requestRewardedAd() {
        // Loading is asynchronous; the outcome arrives in onRewardedVideoAdLoaded or
        // onRewardedVideoAdFailedToLoad.
        rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }

    /**
     * Required by the listener interface; nothing is granted for watching.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    /**
     * A failed load shows nothing, and no new load is started.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    /**
     * Returns true only when there is an active network and it reports connected; with no active
     * network, such as in airplane mode, getActiveNetworkInfo() is null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

        // The ad is displayed only when rewardedAd.isLoaded() is true; otherwise this callback does
        // nothing.
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Initialization runs here, before the Firebase callback can call showRewardedAd.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");//AdMob app id

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar was just called.
        getSupportActionBar().setTitle("iPHONE RINGTONE");

        //Check storage permission status. If not permitted, then ask user for permission (For marshmallow and above)
        checkStoragePermission();

        /*********Open the link passed in the extras**********/
        if (getIntent().getExtras() != null) {
            String link = getIntent().getExtras().getString("link");
            Log.d("BASH", "Key: "+" Value: "+link);

            if (link != null) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + link.replace("https://play.google.com/store/apps/details?id=",""))));
                } catch (Exception e) {
                    Uri linkUri = Uri.parse(link);
                    String scheme = linkUri.getScheme();
                    // getScheme() can be null for a string without a scheme, so equalsIgnoreCase
                    // is called on the constants.
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                linkUri));
                    }
                }
            }
        }

        new Calligrapher(this).setFont(this, "fonts/sang.ttf", true);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/sang.ttf");

        adsTextView = findViewById(R.id.appAdsText);



        // The view stays hidden unless the Firebase read returns at least one ads_N text, so it
        // stays hidden when offline or when the read fails.
        adsTextView.setVisibility(View.GONE); //Hiding ads text view at the beginning


        /*Tab Layout and View Pager Settings*/

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new TonePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        /*Firebase Realtime Database reference*/
        configRef = FirebaseDatabase.getInstance()
                .getReference()
                .child("apps")
                .child("bollywood_ringtone");

        /**Displaying ads**/
        if( isNetworkAvailable() ) {
            // A single-value listener fires once and then detaches, so later changes in the
            // database take effect only when the activity is created again.
            configRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A missing key reads as "null", so a missing show_ads leaves the ad off, and a
                    // missing ads_N is left out of the promo line.
                    String show_ads = String.valueOf(dataSnapshot.child("show_ads").getValue());
                    final String app_ads_link = String.valueOf(dataSnapshot.child("app_ads_link").getValue());
                    List<String> ads = new ArrayList<>();
                    // Keys are read in order and gaps are skipped. For example, with only ads_1
                    // and ads_3 present, the array is [ads_1, ads_3].
                    for (String key : new String[]{"ads_1", "ads_2", "ads_3", "ads_4"}) {
                        Object ad = dataSnapshot.child(key).getValue();
                        if (ad != null) {
                            ads.add(ad.toString());
                        }
                    }
                    String[] ads_array = ads.toArray(new String[0]);

                    // Only the text "true", in any case, enables ads. A stored boolean true also
                    // passes, because String.valueOf turns it into "true".
                    boolean showAds = show_ads.equalsIgnoreCase("true");

                    if (showAds) {

                        Log.d("FIREBASH", "ADS : TRUE");
                        // This only starts loading; the video appears later, from
                        // onRewardedVideoAdLoaded.
                        showRewardedAd();

                    } else {

                        Log.d("FIREBASH", "ADS : FALSE");

                    }

                    // With an empty array the view stays hidden, as set in onCreate.
                    if(ads_array.length != 0 ) {

                        adsTextView.setTexts(ads_array);

                        adsTextView.setVisibility(View.VISIBLE);

                        adsTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    Intent intent = new Intent( Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id="+app_ads_link) ) ;
                                    startActivity(intent);
                                } catch ( Exception e ) {
                                    Intent intent = new Intent( Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="+app_ads_link) ) ;
                                    startActivity(intent);
                                }
                            }
                        });
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A failed read is only logged: no ad loads and the promo line stays hidden.
                    Log.d("FIREBASH", "Failed: ");
                }
            } );
        }



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the about item is handled here; every item still passes to super.
        if(item.getItemId() == R.id.menu_about) {

            startActivity(new Intent(getApplicationContext(), InfoActivity.class));

        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 27:
                // grantResults can be empty when the request is interrupted, hence the length
                // check. After a grant, the write-settings check runs as in
                // checkStoragePermission's granted branch. The SDK check is needed because
                // Settings.System.canWrite exists only from API 23.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can save audio .");
                    // Write Settings
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.System.canWrite(this)) {
                            showWriteSettingsDialog();

                        }
                    }
                } else {
                    Log.e("value", "Permission Denied, You cannot save audio.");
                }


                break;
        }
    }

}
