/*
 * Shows the favorites screen: a full-screen grid of favorite stations loaded from the local
 * database, a banner ad, and buttons for sharing, rating, going home and opening the info screen.
 * Each way out (home, info or back) first stores a destination in a static string, then shows an
 * AppLovin interstitial if one is ready. Both the ad's hidden callback and the no-ad branch end in
 * favoritePageEnd, which starts the chosen activity and finishes this one. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, tracks whether favorites are active. Small
 * values are kept in private app files through read and write.
 */
package com.fentalia.freedancemusic;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class PopularActivity extends EssenceFvtActivity {

	Button share,btn,homeBtn,infoBtn,alrmbut, rateBtn, moreappsBtn,favrbut;
	public File dir;



	/**
	 * Set by the broadcast receiver from its "favoriti" extra and cleared when navigating home.
	 */
	public boolean favoriteActive=false;
	private static final int RINGTONE_CONTACT = 7;
	private int currentInstallRingtoneType = -111;
	private int currentClickedIndex = -1;
	public Typeface tf;
	/**
	 * Any message dismisses the progress dialog if it is showing; the message content is not used.
	 */
	private Handler copyFileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressD != null){
				if (progressD.isShowing()){
					progressD.dismiss();
				}
			}
		}
	};
	private Dialog InfoDialog;
	private GridView gridView;
	ImageView blank1b,blank2b;
	Integer nmb_notifikacija;

	private ProgressDialog progressD;
	public ListView listaStanicaLV;
	public ArrayList<DStanStav> allFavoriteList, allStationList;
	private ImageView slikaUFooteru;
	private DStanAll allStDatabase;
	private AdView adViewBan, adView;
	public int pom;
	public int idZaIntent;
	Intent in;
	private Activity activity;
	private SharedPreferences preferences;
	private MediaPlayer player;

	private BroadcastReceiver mReceiver;
	Integer nmb_alarma,nmb_ringtonova;
	String nameAplk,idAplikacije,jb_author;
	private StavFvtAdp adapter;

	private BroadcastReceiver receiverFavoriti_ili_SveStanice;
	/**
	 * Static, so the value outlives this instance and is shared by all of them. It holds either
	 * the home or the info value and is compared with equals in favoritePageEnd. Callers must set
	 * it before onLeavingFavoritePage runs; it starts as "home".
	 */
	private static String INTERSTITIAL_TO_CURRENT = "home";
	private static String INTERSTITIAL_TO_HOME= "home";
	private static String INTERSTITIAL_TO_INFO= "info";
	private AppLovinInterstitialAdDialog appLovinLeavingFavorite ;
	//store posicije
		int pozNID,pozalrAID,infoIAID,pozNAID,pozAlNeaktID,
		favIAID,favNEAKTIAID;

		/**
		 * The adHidden callback calls favoritePageEnd, so navigation waits until the user closes
		 * the ad; adDisplayed does nothing.
		 */
		private void loadAppLovinLeavingFavorite() {
			appLovinLeavingFavorite = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), PopularActivity.this);
			appLovinLeavingFavorite.setAdDisplayListener(new AppLovinAdDisplayListener() {
				@Override
				public void adDisplayed(AppLovinAd appLovinAd) {

				}

				@Override
				public void adHidden(AppLovinAd appLovinAd) {
					favoritePageEnd();
				}
			});
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,       WindowManager.LayoutParams.FLAG_FULLSCREEN);
		jb_author = getResources().getString(R.string.jb_author);
		setContentView(R.layout.main);

		activity = PopularActivity.this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		AdMobBanner();
		// Runs before any click listener is attached, so onLeavingFavoritePage always finds the
		// dialog created.
		loadAppLovinLeavingFavorite();
		SharedPreferences prefs1 = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		// On first run, aclnFile and adcol_vred are seeded with "0" so later parses of them get a
		// number. The flag lives in the separate "PREFERENCE" file, while podfile is rewritten
		// with "4" on every create.
		if (prefs1.getBoolean("firstrun", true)) {
			write("0", "aclnFile");
			write("0", "adcol_vred");
			prefs1.edit().putBoolean("firstrun", false).commit();
		}
		write("4", "podfile");

		nameAplk = getResources().getString(R.string.app_name);
		idAplikacije = getResources().getString(R.string.app_id);

		//SQL db
		allStDatabase = new DStanAll(this);
		allFavoriteList = allStDatabase.giveAllFavorites();
		allStationList = allStDatabase.giveAllStations();
		// The favorites count is passed to the adapter along with the list.
		nmb_ringtonova = allFavoriteList.size();
		IntentFilter filterFav = new IntentFilter("sveStanice_ili_favoriti");
		receiverFavoriti_ili_SveStanice = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// getBooleanExtra defaults to false, so a broadcast without the extra clears the
				// flag.
				if (intent.getBooleanExtra("favoriti", false)){
					favoriteActive = true;
				} else {
					favoriteActive = false;
				}
			}
		};
		registerReceiver(receiverFavoriti_ili_SveStanice, filterFav);

		addAdMogoLayout();
		gridView = findViewById(R.id.main_view);
		// When the list is null no adapter is set and the grid stays empty.
		if (allFavoriteList != null)
		{
			adapter = new StavFvtAdp(this, allFavoriteList, nmb_ringtonova);
			gridView.setAdapter(adapter);
		}
		tf = Typeface.createFromAsset(getAssets(), "fonts/verdana.ttf");


		share = findViewById(R.id.sharebtn);
		homeBtn = findViewById(R.id.homeButton);
		moreappsBtn= findViewById(R.id.moreappsButton);
		moreappsBtn.setTypeface(tf);
		moreappsBtn.setTypeface(tf);
		
		share.setTypeface(tf);
		
		TextView title=findViewById(R.id.main_title);
		title.setTypeface(tf, Typeface.BOLD);
		
		homeBtn.setTypeface(tf);


		favrbut = findViewById(R.id.favorbtn);
		favrbut.setTypeface(tf);
		favrbut.setClickable(true);
		rateBtn = findViewById(R.id.dugmeBtnrate);
		rateBtn.setTypeface(tf);
		rateBtn.setClickable(true);

		//store posicije
		final int pozInfoAID = this.getResources().getIdentifier("info_pressed", "drawable",this.getPackageName());
		int pozInform = this.getResources().getIdentifier("info_normal", "drawable",this.getPackageName());
		final int pozAID = this.getResources().getIdentifier("soundboard_pressed", "drawable",this.getPackageName());
		int pozNeaktID = this.getResources().getIdentifier("notification_normal", "drawable",this.getPackageName());
		
		favIAID = this.getResources().getIdentifier("favorites_pressed", "drawable",this.getPackageName());
		favNEAKTIAID = this.getResources().getIdentifier("favorites_normal", "drawable",this.getPackageName());
		
		 pozNAID = this.getResources().getIdentifier("notification_pressed", "drawable",this.getPackageName());
		
		
		 infoIAID = this.getResources().getIdentifier("info_pressed", "drawable",this.getPackageName());
		
		 // The favorites button gets the pressed drawable, marking this screen as the current one.
		 favrbut = findViewById(R.id.favorbtn);
		 favrbut.setTypeface(tf);
		 favrbut.setClickable(true); 
		 favrbut.setBackgroundResource(favIAID);

		infoBtn = findViewById(R.id.infoButton);
		infoBtn.setTypeface(tf);
		infoBtn.setClickable(true);

		pozalrAID = this.getResources().getIdentifier("menu_alarm_pressed", "drawable",this.getPackageName());
		pozAlNeaktID = this.getResources().getIdentifier("menu_alarm_normal", "drawable",this.getPackageName());
		
		 
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				shareViaUtils();
			}
		});
		
		rateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String urlLINK = getString(R.string.option_menu_rate_link);
				openHTTPLink(urlLINK);
			}
		});

		// The destination is set before onLeavingFavoritePage because favoritePageEnd reads it,
		// either at once or later when the ad is hidden.
		homeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				favrbut.setBackgroundResource(favNEAKTIAID);
				homeBtn.setBackgroundResource(pozAID);
				INTERSTITIAL_TO_CURRENT= INTERSTITIAL_TO_HOME;
				onLeavingFavoritePage();
			}
		});

		// Clicking favorites while already on favorites does nothing.
		favrbut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			}
		});
		
		// Makes a folder named after the app on external storage. mkdirs returns false without
		// throwing when the folder exists or can't be made, and the result is ignored.
		File extstore = Environment.getExternalStorageDirectory();
		dir = new File(extstore.getAbsolutePath()+"/" + getResources().getString(R.string.app_name));
		dir.mkdirs();
		
		
		
		//info  dugme infoButton
		infoBtn.setOnClickListener(new View.OnClickListener() {
			// Same order as the home button: highlights swap, the destination becomes info, then
			// the leaving sequence runs.
			public void onClick(View v) {
				favrbut.setBackgroundResource(favNEAKTIAID);
				infoBtn.setBackgroundResource(pozInfoAID);

				INTERSTITIAL_TO_CURRENT= INTERSTITIAL_TO_INFO;
				onLeavingFavoritePage();

			}
		});
	}


	@Override
	public void onStart() { 
		super.onStart();
		System.out.println("onStart");

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		boolean first_run = settings.getBoolean("tttfirst_run", true);

		String aclnValue = read("aclnFile");
		// Integer.valueOf needs a decimal integer, so each file read here must hold one; aclnFile
		// gets "0" on first run in onCreate.
		int aclnValueInt = Integer.valueOf(aclnValue.toString());

		Log.d("Rade", "aclnValueInt" +aclnValueInt );
		Log.i("ONRESUME VREDNOST2 KEYACT2: ", aclnValue);
		Integer nBanService = Integer.valueOf(read("samojed").toString());
		Integer nPozvana5 = Integer.valueOf(read("pozvana5").toString());
		Integer nPozvana30 = Integer.valueOf(read("pozvana30").toString());
	
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onPause!");
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// commit writes synchronously before the screen finishes pausing.
		settings.edit().putBoolean("tttsetting_exist", true).commit();

		// The favorites and all-stations lists are reloaded from the database each time the screen
		// pauses, and the grid is given the new favorites.
		allStDatabase = new DStanAll(this);
		allFavoriteList = allStDatabase.giveAllFavorites();
		allStationList = allStDatabase.giveAllStations();
		// A new adapter is built each time, with the count taken from the fresh list's size.
		gridView.setAdapter(adapter = new StavFvtAdp(this, allFavoriteList, allFavoriteList.size()));
		adapter.notifyDataSetChanged();
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	/** Called when the activity is about to be destroyed. */
	public void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy");
		// Pairs with the registration in onCreate. The progress dialog is dismissed so no window
		// is left attached to a destroyed activity.
		unregisterReceiver(receiverFavoriti_ili_SveStanice);
		if (progressD != null){
			if (progressD.isShowing()){
				progressD.dismiss();
			}
		}
		
        Runtime.getRuntime().gc();
	}

	
	/**
	 * Back with no repeat adds nothing, and every key goes on to super, so the default handling
	 * that ends in onBackPressed still runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        if (event.getRepeatCount() == 0) {
	        }
	    }
	    return super.onKeyDown(keyCode, event);
	}
	private void openHTTPLink( String linkString){
		// Hands the parsed URL to whichever activity handles ACTION_VIEW.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(linkString));
		startActivity(i);
	}
	
	private void addAdMogoLayout(){
		LinearLayout adLyot = findViewById(R.id.main_layout);
		LinearLayout.LayoutParams adMogoLayoutLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	

	
	/**
	 * The shared text is the prefix, ": ", then the content string, e.g. "prefix: content". The
	 * chooser is titled with this activity's title.
	 */
	private void shareViaUtils(){

		
		String shareTitle = getString(R.string.share_title);
		String shareText = getString(R.string.share_text_prefix);
		String shareText2 = getString(R.string.share_text_content);
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText + ": " +shareText2);
		startActivity(Intent.createChooser(shareIntent,this.getTitle()));
	}
	
	public void  moreApps(View v){
		// Opens the more-apps link from resources in whatever app handles ACTION_VIEW.
		Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_link)));
		startActivity(open);
	}
	
	/**
	 * The buffer is sized from available(), and the loop reads until end of stream (an empty file
	 * reads nothing). A missing file or read error gives an empty string, never null.
	 */
	public String read(String naziv){
		String s = "";
		FileInputStream fis = null;
		try {
			fis = openFileInput(naziv);
			byte[] b = new byte[fis.available()];
			while (fis.read(b) > 0)
				;
			fis.close();
			s += new String(b);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return s;
	}
	
	
	
	/**
	 * MODE_PRIVATE replaces the file's old contents, so write("0", "aclnFile") followed by
	 * read("aclnFile") gives "0". I/O errors are printed and swallowed, and the bytes use the
	 * platform default charset, the same one read decodes with.
	 */
	public void write(String a, String naziv) {
		FileOutputStream fos = null;
		try {
			fos = openFileOutput(naziv, MODE_PRIVATE);
			fos.write(a.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}
	

	
	/**
	 * super is not called, so back always takes the home path (ad, then the home activity) instead
	 * of just finishing.
	 */
	public void onBackPressed() {
		INTERSTITIAL_TO_CURRENT = INTERSTITIAL_TO_HOME;
		onLeavingFavoritePage();
	}
	
	
	/**
	 * Splits the path into parent and name, lists that assets directory and looks for an exact
	 * name match. For "fonts/verdana.ttf" it lists "fonts" and seeks "verdana.ttf"; a top-level
	 * name has a null parent, so "" lists the asset root. An IOException gives false.
	 */
	private static boolean assetExists(AssetManager am, String filename) {
		   try {
		      File file = new File(filename);
		      String parentPath = file.getParent();
		      if (parentPath == null) {
		         parentPath = "";//root
		      }         
		      String fileName = file.getName();
		      String[] fileNames = am.list(parentPath);
		      if (fileNames != null && fileNames.length > 0) {
		         for (String name : fileNames) {
		            if (fileName.equals(name)) {
		               return true;
		            }
		         }
		      }
		   } catch (IOException x) {
		   }
		   return false;
		}
	
	
	
	public void postContactR(){
		// The framework returns the picked contact with request code RINGTONE_CONTACT (7) to
		// onActivityResult.
		Intent it = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(it, RINGTONE_CONTACT);
	}
	
	
	
	public Uri getContactContentUri() {
        // ContactsContract exists from ECLAIR on; older releases use the People URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            return android.provider.ContactsContract.Contacts.CONTENT_URI;
        }else{
        	return Contacts.People.CONTENT_URI;
        }
	}
	
	/**
	 * Returns true only for a network whose type name is WIFI or MOBILE, ignoring case, that is
	 * both connected and available. Other types are skipped, and a null manager gives false.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm != null){
	    	NetworkInfo[] infoAvailableNetworks = cm.getAllNetworkInfo();
			for (NetworkInfo network : infoAvailableNetworks) {
			
			    if (network.getTypeName().equalsIgnoreCase("WIFI") || network.getTypeName().equalsIgnoreCase("MOBILE")){
			        if (network.isConnected() && network.isAvailable())
			        	return true;
			    }
			}
	    }
	    return false;
    }
	
	
	/**
	 * Copies stanice.db from the app's databases folder to darama1/db on external storage, only
	 * when storage is writable and the database exists. The doubled slashes collapse under File's
	 * path normalization, and any exception is swallowed.
	 */
	public void copyDbToSdcard(){
        try {
            final File sd = Environment.getExternalStorageDirectory();
            final File data = Environment.getDataDirectory();
            if (sd.canWrite()) {
                String currentDBPath = "//data//" + getPackageName()
                        + "//databases//stanice.db";
                String backupDBPath = "darama1/db";

                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);
                if (currentDB.exists()) {
                    try (FileChannel src = new FileInputStream(currentDB)
                            .getChannel();
                         FileChannel dst = new FileOutputStream(backupDB)
                            .getChannel()) {
                        // Copies src.size() bytes from the channel into the target starting at
                        // position 0; try-with-resources closes both channels.
                        dst.transferFrom(src, 0, src.size());
                    }
                }
            }
        } catch (Exception e) {
           
        }
    }
	
	
	
	public void saveCurrentStationId(int pozFromNtoU){
		// Stored under "current_station_id" in the default preferences; commit is synchronous.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("current_station_id", pozFromNtoU);
		editor.commit();
	}
	
	public boolean isTabletDevice() {
		// A device with no phone radio counts as a tablet.
		TelephonyManager manager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
		    return true;
		}
		return false;
	}
	
	/**
	 * Must run after setContentView, since the banner is added to the adViewCont layout found by
	 * id.
	 */
	private void AdMobBanner(){
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(this.getResources().getString(R.string.AdMob_Banner));
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		RelativeLayout layoutAd = findViewById(R.id.adViewCont);
		layoutAd.addView(adView);
	}


	private void onLeavingFavoritePage(){
		// If no ad is ready, navigation happens immediately.
		if (appLovinLeavingFavorite.isAdReadyToDisplay())
		{
			appLovinLeavingFavorite.show();
		}
		else
		{
			favoritePageEnd();
		}
	}

	private void favoritePageEnd() {
		// Home clears the task above the home activity and passes "66" as a string under
		// POZICIJAGLAV. Any other value (only "info" is set here) opens the info activity. For
		// example, after an info click "info" differs from "home", so InfrmActivity starts with
		// the zoom_enter animation.
		if(INTERSTITIAL_TO_CURRENT.equals(INTERSTITIAL_TO_HOME)) {
			Intent goHome = new Intent(getApplicationContext(), StrplActivity.class);
			goHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			goHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			goHome.putExtra("POZICIJAGLAV", Integer.toString(66));
			startActivity(goHome);
			favoriteActive = false;
			this.finish();
			// overridePendingTransition comes after startActivity and finish, which is where the
			// framework applies it.
			overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);
		}
		else {
			Intent infoActivity = new Intent(getApplicationContext(), InfrmActivity.class);
			startActivity(infoActivity);
			this.finish();
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		}
	}
}
