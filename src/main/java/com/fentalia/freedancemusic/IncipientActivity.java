/*
 * Shows a full-screen splash that prepares two interstitial ads and then hands off to DStanInic.
 * onCreate starts the Google Mobile Ads and AppLovin SDKs, creates both ads, and starts a
 * background thread that reveals a spinning image and then the start button on the UI thread.
 * Tapping start shows whichever ad is ready, AdMob first. Closing that ad, or having no ad ready,
 * starts DStanInic and finishes this screen. Each launch also writes small flag files to private
 * storage; a SharedPreferences flag adds a set of writes that runs on the first launch only.
 */
package com.fentalia.freedancemusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IncipientActivity extends Activity {

    private Activity activity;

    private ImageView animImg;
    /**
     * Created in LoadAdmobInt at the end of onCreate; the start button becomes visible only about
     * 6 s later, so the click handler finds it set.
     */
    private InterstitialAd adMobEntranceInt;
    private AppLovinInterstitialAdDialog appLovinEntrance;


    /**
     * Creates the AppLovin dialog right after the SDK is initialized in onCreate. Only the hidden
     * callback acts: dismissing the ad leads to DStanInic and finishes, the same exit the start
     * button uses when no ad is ready.
     */
    private void loadAppLovinEntrance() {
        appLovinEntrance = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        appLovinEntrance.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                Intent intent = new Intent(IncipientActivity.this, DStanInic.class);
                startActivity(intent);
                finish();
            }
        });
    }

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.incipient);
        final PercentRelativeLayout ll_wrapper = findViewById(R.id.relativePercent);
        context = this;

        animImg = findViewById(R.id.animImg);
        // Hidden at first; the timer thread reveals it after the first 3 s delay.
        animImg.setVisibility(View.INVISIBLE);

        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        AppLovinSdk.initializeSdk(context);

        loadAppLovinEntrance();


        final ImageView startBtn = findViewById(R.id.startBtn);
        startBtn.setVisibility(View.INVISIBLE);

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tries AdMob first, then AppLovin, then navigates directly, so a tap always leads
                // somewhere. When an ad is shown, its close callback does the navigation instead.
                if (adMobEntranceInt.isLoaded()) {
                    adMobEntranceInt.show();
                } else if (appLovinEntrance.isAdReadyToDisplay()) {
                    appLovinEntrance.show();
                } else {
                    Intent intent = new Intent(IncipientActivity.this, DStanInic.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


        // show the loading animation after a delay, then replace it with the start button
        Thread mThread = new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt is swallowed, so the sequence simply moves on early. The normal
                    // timeline is spinner at about 3 s and start button at about 6 s.
                    sleep(3000);
                }
                catch (Exception e) {
                }

                // Each view change is posted through its view so it runs on the UI thread. A view
                // no longer attached to a window (the screen has closed) keeps it and never runs it.
                ll_wrapper.post(new Runnable() {
                    @Override
                    public void run() {
                        ll_wrapper.setVisibility(View.VISIBLE);
                    }
                });

                animImg.post(new Runnable() {
                    @Override
                    public void run() {
                        animImg.setVisibility(View.VISIBLE);
                        StartLoadAnim();
                    }
                });

                try {
                    sleep(3000);
                }
                catch (Exception e) {
                }

                animImg.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the infinite rotation before hiding, so the gone view no longer
                        // carries a running animation.
                        animImg.setAnimation(null);
                        animImg.setVisibility(View.GONE);
                    }
                });

                startBtn.post(new Runnable() {
                    @Override
                    public void run() {
                        startBtn.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        mThread.start();


        SharedPreferences settings = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // A missing key reads as true, so this block runs only until commit() synchronously stores
        // false.
        if (settings.getBoolean("firstrun", true)) {

            //pustamo samo puta pri 1. runu
            write("0", "aclnFile");
            write("0", "kntFile");
            write("1", "sokfile");
            write("1", "podfile");
            write("1", "nestobre");
            write("0", "pozvana30");
            write("0", "pustirk2");
            write("1", "frmtFile");

            //this is the first time
            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
        }


            //fiksno
            write("0", "aclnFile");

            // These writes run on every launch after the first-run block. They also cover every
            // file that block sets, with the same values, so each launch starts from these values.
            write("0", "jednptda");
            write("0", "kntFile");
            write("1", "sokfile");
            write("0", "samojed");
            write("0", "pustirk2");

            write("0", "fsamo1");

            write("1", "podfile");
            write("1", "nestobre");
            write("0", "pozvana5");
            write("0", "pozvana30");
            write("1", "frmtFile");


        activity = this;
        // Runs last, so the AdMob interstitial exists and is loading before the button can appear.
        LoadAdmobInt();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means this screen is not kept in the back stack once something
        // else covers it.
        finish();
    }


    public void StartLoadAnim() {

        // A full 0 to 360 degree turn around the image centre (pivot 0.5 of its own size). Each
        // turn takes 700 ms and repeats until cleared.
        RotateAnimation r = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        r.setRepeatCount(Animation.INFINITE);
        r.setDuration(700);
        animImg.startAnimation(r);
    }


    private void LoadAdmobInt() {
        adMobEntranceInt = new InterstitialAd(this);
        adMobEntranceInt.setAdUnitId(getString(R.string.AdMob_1));
        adMobEntranceInt.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next ad before leaving, then opens DStanInic and finishes.
                requestNewInterstitial();

                Intent intent = new Intent(IncipientActivity.this, DStanInic.class);
                startActivity(intent);
                finish();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        // Loading is asynchronous, and isLoaded() stays false until the ad has arrived.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("35FF0101B0CAA39F24703EB788CDAD1B").build();
        adMobEntranceInt.loadAd(adRequest);
    }



    /**
     * Sizes the buffer from available() and decodes it with the platform charset. A missing file
     * or I/O error is only logged, and the method returns an empty string.
     */
    public String read(String filename) {
        String s = "";
        try {
            FileInputStream fis = openFileInput(filename);
            byte[] input = new byte[fis.available()];
            while (fis.read(input) > 0) {
            }
            fis.close();
            s += new String(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }




    public void write(String what, String fileName) {
        try {
            // MODE_PRIVATE replaces any previous contents. For example, writing "0" over a file
            // holding "1" leaves exactly "0". Failures are logged and ignored.
            FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(what.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    
    /**
     * Empty override: a back press on this screen does nothing.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }



}
