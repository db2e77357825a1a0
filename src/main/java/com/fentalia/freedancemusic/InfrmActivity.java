/*
 * Builds the information screen with a bottom bar. onCreate adds an AdMob banner, creates an
 * AppLovin interstitial whose dismissal opens favorites, and loads favorite and station lists from
 * DStanAll. It also applies a bundled Verdana font and wires the buttons. The home button and back
 * press go to StrplActivity with extra POZICIJAGLAV "66". Favorites goes to StrplFvtActivity with
 * POZICIJAFAV "55". Rate and more apps open resource links, and share opens a text chooser. Each
 * exit finishes this screen and plays a zoom transition, backward for home and forward for
 * favorites.
 */
package com.fentalia.freedancemusic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class InfrmActivity extends EssenceActivity {

    Button infoBtn, homeBtn, favrbut;
    Button moreappsBtn, share, rateBtn;
    private DStanAll allStDatabase;
    /**
     * Both lists are read once from DStanAll in onCreate and are not refreshed on resume.
     */
    public ArrayList<DStanStav> allFavoriteList, allStationList;
    Integer nmb_ringtonova;
    public boolean favoriteActive = false;
    /**
     * Drawable ids come from getIdentifier, which gives 0 for an unknown name;
     * setBackgroundResource(0) then clears the background.
     */
    int favIAID, infoIAID;
    private ProgressDialog progressD;
    private AppLovinInterstitialAdDialog appLovinFavorite;
    private AdView adView;


    /**
     * The hidden callback is the only action. Dismissing the ad leads to StartFavActivity, the
     * same path as the favorites button.
     */
    private void loadAppLovinFavorite() {
        appLovinFavorite = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        appLovinFavorite.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                StartFavActivity();
            }
        });
    }

    private int nmb_melodija;
    private GridView gridView;
    int mapIAID;
    public Typeface tf;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.inf_activ);

        // Has to follow setContentView, because the banner is added to the adViewCont view found
        // in the inflated layout.
        AdMobBanner();

        loadAppLovinFavorite();

        allStDatabase = new DStanAll(this);

        allFavoriteList = allStDatabase.giveAllFavorites();

        allStationList = allStDatabase.giveAllStations();
        // The chained assignment stores the station count in both fields; the Integer one gets it
        // autoboxed.
        nmb_ringtonova = nmb_melodija = allStationList.size();

        addAdMogoLayout();

        gridView = findViewById(R.id.main_view);


        /** loading Fonts */

        tf = Typeface.createFromAsset(getAssets(), "fonts/verdana.ttf");

        TextView txv = findViewById(R.id.main_title);
        txv.setTypeface(tf, Typeface.BOLD);

        txv = findViewById(R.id.textView11);
        txv.setTypeface(tf, Typeface.BOLD);

        txv = findViewById(R.id.textView12);
        txv.setTypeface(tf, Typeface.BOLD);

        txv = findViewById(R.id.textView13);
        txv.setTypeface(tf, Typeface.BOLD);

        txv = findViewById(R.id.textView14);
        txv.setTypeface(tf, Typeface.BOLD);

        txv = findViewById(R.id.textView15);
        txv.setTypeface(tf, Typeface.BOLD);

        txv = findViewById(R.id.textView16);
        txv.setTypeface(tf, Typeface.BOLD);

        txv = findViewById(R.id.textView17);
        txv.setTypeface(tf, Typeface.BOLD);

        txv = findViewById(R.id.textView18);
        txv.setTypeface(tf, Typeface.BOLD);

        txv = findViewById(R.id.textView19);
        txv.setTypeface(tf, Typeface.BOLD);

        txv = findViewById(R.id.textView20);
        txv.setTypeface(tf, Typeface.BOLD);

        txv = findViewById(R.id.textView21);
        txv.setTypeface(tf, Typeface.BOLD);

        txv = findViewById(R.id.textView22);
        txv.setTypeface(tf, Typeface.BOLD);

        //zaglavlja za policu

        txv = findViewById(R.id.privacyTitle);
        txv.setTypeface(tf, Typeface.BOLD);

        // LinkMovementMethod makes the links inside this text tappable, in the gwhite colour.
        txv = findViewById(R.id.privacyLink);
        txv.setClickable(true);
        txv.setMovementMethod(LinkMovementMethod.getInstance());
        txv.setLinkTextColor(getResources()
                .getColor(R.color.gwhite));
        txv.setTypeface(tf, Typeface.BOLD);

        infoBtn = findViewById(R.id.infoButton);
        infoBtn.setTypeface(tf);
        infoBtn.setClickable(true);

        share = findViewById(R.id.sharebtn);
        homeBtn = findViewById(R.id.homeButton);
        homeBtn.setTypeface(tf);
        homeBtn.setClickable(true);
        favrbut = findViewById(R.id.favorbtn);
        favrbut.setTypeface(tf);
        favrbut.setClickable(true);

        rateBtn = findViewById(R.id.dugmeBtnrate);
        rateBtn.setTypeface(tf);
        rateBtn.setClickable(true);

        final int pozAID = getResources().getIdentifier(
                "sounds_pressed", "drawable",
                InfrmActivity.this.getPackageName());
        getResources().getIdentifier("sounds_normal",
                "drawable", this.getPackageName());

        final int pozInfoNID = getResources()
                .getIdentifier("info_normal", "drawable",
                        this.getPackageName());
        final int pozInfoID = getResources().getIdentifier("info_pressed",
                "drawable", this.getPackageName());


        // Shows the info button in its pressed look while this screen is open.
        infoBtn.setBackgroundResource(pozInfoID);

        moreappsBtn = findViewById(R.id.moreappsButton);
        moreappsBtn.setTypeface(tf);
        moreappsBtn.setClickable(true);


        share.setTypeface(tf);
        share.setClickable(true);

        mapIAID = getResources().getIdentifier("more_apps_pressed",
                "drawable", this.getPackageName());
        favIAID = getResources().getIdentifier("favorites_pressed",
                "drawable", this.getPackageName());

        share.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                shareViaUtils();
            }
        });

        // Resets the info button to its normal drawable and marks home as pressed. It then opens
        // StrplActivity with CLEAR_TOP, so an existing instance in the task comes back with the
        // screens above it removed.
        homeBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                /**
                 * resetovanje pozadine dugmeta
                 */
                infoBtn.setBackgroundResource(pozInfoNID);

                homeBtn.setBackgroundResource(pozAID);

                Intent intent = new Intent(getApplicationContext(),
                        StrplActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("POZICIJAGLAV", Integer.toString(66));
                startActivity(intent);

                favoriteActive = false;

                finish();

                // Called after startActivity and finish, so the backward zoom replaces the default
                // transition.
                overridePendingTransition(R.anim.zoom_enter_back,
                        R.anim.zoom_exit_back);
            }
        });

        favrbut.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                StartFavActivity();
            }
        });

        // Empty handler: tapping info while already on the info screen does nothing.
        infoBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });

        rateBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Opens the store rating link from string resources through an ACTION_VIEW intent.
                String rateLink = getString(R.string.option_menu_rate_link);
                openHTTPLink(rateLink);
            }
        });


    }



    /**
     * Method read function for files.
     */
    public String read(String filename) {

        // Same logic as the other screen's reader: the buffer is sized from available(), and an
        // empty string is returned when the file is missing or unreadable.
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

    /**
     * Method write function for files.
     */
    public void write(String what, String fileName) {

        try {
            // Replaces the file's whole contents. Errors are only logged, so callers cannot tell
            // whether the write succeeded.
            FileOutputStream fos = openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            fos.write(what.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // Sets sokfile to "1" before leaving. The navigation then matches the home button, without
        // changing button backgrounds, and super.onBackPressed finishes the screen again.
        write("1", "sokfile");

        Intent intent = new Intent(getApplicationContext(), StrplActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("POZICIJAGLAV", Integer.toString(66));
        startActivity(intent);

        favoriteActive = false;

        finish();


        overridePendingTransition(R.anim.zoom_enter_back,
                R.anim.zoom_exit_back);
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    public void moreApps(View view) {
        // startActivity throws ActivityNotFoundException when no installed app can view the link.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.more_apps_link)));
        startActivity(goToMarket);
    }


    private void openHTTPLink(String httpLink) {
        Intent gl = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(httpLink));
        startActivity(gl);
    }


    private void addAdMogoLayout() {
        LinearLayout l = findViewById(R.id.main_layout);
        new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

    }


    /**
     * The text is the prefix, a colon and the content. For example "Listen" and "free music"
     * become "Listen: free music". The chooser is titled with the activity title.
     */
    private void shareViaUtils() {
        getString(R.string.share_title);
        String shareSubject = getString(R.string.share_text_prefix);
        String shareText = getString(R.string.share_text_content);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareSubject + ": "
                + shareText);

        startActivity(Intent.createChooser(sharingIntent, this.getTitle()));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    public boolean isTabletDevice() {

        // Reports a tablet when the device has no telephony radio. A Wi-Fi-only device
        // (PHONE_TYPE_NONE) gives true, and any phone type such as GSM gives false.
        return (((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
                .getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) ? false
                : true;
    }

    /**
     * Is true only when a network named WIFI or MOBILE is both connected and available. Other
     * network types are ignored, and a missing ConnectivityManager gives false.
     */
    public boolean isOnline() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        boolean anyConnected = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();

            for (NetworkInfo ni : netInfo) {
                if (ni.getTypeName()
                        .equalsIgnoreCase("WIFI"))
                    if (ni.isConnected() && ni.isAvailable()) haveConnectedWifi = true;
                if (ni.getTypeName()
                        .equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected() && ni.isAvailable()) haveConnectedMobile = true;
            }

            anyConnected = haveConnectedWifi || haveConnectedMobile;
        }

        return anyConnected;
    }

    private void AdMobBanner() {
        adView = new AdView(this);
        // SMART_BANNER sizes the ad to the screen width. The view is built in code and appended to
        // adViewCont, so the layout only supplies the container.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.AdMob_Banner));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        RelativeLayout root = findViewById(R.id.adViewCont);
        root.addView(adView);
    }

    /**
     * Shared by the favorites button and the AppLovin dismissal. It marks favorites as active with
     * the pressed drawable, finishes this screen and plays the forward zoom animation.
     */
    public void StartFavActivity() {
        Intent intent = new Intent(getApplicationContext(),
                StrplFvtActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("POZICIJAFAV", Integer.toString(55));
        startActivity(intent);
        favoriteActive = true;
        favrbut.setBackgroundResource(favIAID);
        finish();

        overridePendingTransition(R.anim.zoom_enter,
                R.anim.zoom_exit);


    }
}
