/*
 * Main screen of the app. onCreate builds a full-screen layout, loads an AdMob banner, fills a
 * grid from the list that DStanAll's giveAllStations returns, and wires the bottom buttons to
 * share, rate, home, favorites and info actions. Small flag files in app-private storage are kept
 * through read and write: podfile is set at each start, onStart parses four of them as integers,
 * and onBackPressed resets them before sending the user to the launcher. Going to favorites or
 * info swaps the pressed-state drawables and finishes this activity, so it does not stay on the
 * back stack behind those screens. Helper methods check connectivity and telephony type and start
 * a contact picker.
 */
package com.fentalia.freedancemusic;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PrimeActivity extends EssenceActivity {	
	
	int pozalrAID;
	/**
	 * Name of the SharedPreferences file that onBackPressed writes its firstRun flag to. onCreate
	 * checks a different file, PREFERENCE.
	 */
	public static final String PREFS_NAME = "MyPrefsFile"; 
	int pozNAID;
	/**
	 * Resource id of the stations_normal drawable. It is put on the home button when the info or
	 * favorites screen takes over.
	 */
	int pozNID;
	int pozAlNeaktID;
	int infoIAID;
	/**
	 * Resource id of favorites_pressed. It is set on the favorites button just before
	 * StartFavActivity finishes this screen.
	 */
	int favIAID;
	private Dialog InfoDialog;
	private AdView adView;
	private ProgressDialog progressD;
	private int currentClickedIndex = -1;
	private int currentInstallRingtoneType = -111;
	private GridView gridView;
	private StavAdp adapter;
	private MediaPlayer player;
	Button btn;
	public Typeface tf;
	Button moreappsBtn,infoBtn,homeBtn,rateBtn;	
	public ListView listingStanicaLV;
	Integer nmb_ringtonova;
	public int nmb_melodija;
	Button favrbut;
	public int idZaIntent;
	public int pom;
	public boolean favoriteActive = false;
	long lastDown;
	long lastDuration;
	/**
	 * Filled once from giveAllFavorites in onCreate and not reloaded while this activity lives.
	 */
	public ArrayList<DStanStav> allFavoriteList;
	
	//za komunikaciju sa bazom podataka
	private DStanAll allStDatabase;
	
	/**
	 * Backs the grid adapter. Its size sets both nmb_ringtonova and nmb_melodija.
	 */
	public ArrayList<DStanStav> allStationList;
	private StrplActivity playra;
	private Activity activity;
	
	ImageView blank1b,blank2b;
	LinearLayout lly_bb1; 
	RelativeLayout rly_bb1, rly_bb2;
	//vracanje naziva aplikacije iz strings.xml
	String jb_author,nameAplk;
	/**
	 * Folder on external storage named by app_name_eng, created in onCreate.
	 */
	public File dir;
	String idAplikacije;
	Button share;

	// zatvara progress dijalog kad stigne poruka
	private Handler copyFileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closes the dialog only if one exists and is on screen, so a message that arrives
			// with no dialog, or after it was closed, does nothing. The message content is not
			// read.
			if (progressD != null && progressD.isShowing()) {
				progressD.dismiss();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView below, otherwise the window throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// vracanje autora aplikacije iz strings.xml fajla
		jb_author = getResources().getString(R.string.jb_author);
		setContentView(R.layout.main);

		Log.d("RadioLog", "primeactivity started");
		
		activity = this;
        
		// AdMobBanner finds adViewCont with findViewById, so it has to run after setContentView
		// has inflated main.
		AdMobBanner();
        
		// on first run mark podfile, then write it again on every start
		SharedPreferences settings = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		// The flag defaults to true, so this branch runs only while the key is absent and then
		// stores false; commit writes it synchronously. Both paths leave podfile holding "1".
		if (settings.getBoolean("firstrun", true)){
			write("1","podfile" );
			settings.edit().putBoolean("firstrun", false).commit();
		}
		write("1","podfile" );
        
		//NAZIV APLIKACIJE IZ STRINGS.XML
		nameAplk = getResources().getString(R.string.app_name);
		
		idAplikacije = getResources().getString(R.string.app_id);
		
		allStDatabase = new DStanAll(this);
		allFavoriteList = allStDatabase.giveAllFavorites();
		allStationList = allStDatabase.giveAllStations();
		// Chained assignment: the size is boxed into the Integer field and the same value goes to
		// nmb_melodija. For example, 40 entries give 40 to both, and the adapter gets it as its
		// third argument.
		nmb_melodija  = nmb_ringtonova = allStationList.size();    		
		
		File sdcard = Environment.getExternalStorageDirectory();
		dir = new File (sdcard.getAbsolutePath() + "/"+getResources().getString(R.string.app_name_eng));
		// mkdirs creates any missing parent folders and returns false when the folder already
		// exists. The result is not checked, so a folder left from an earlier run causes no
		// problem.
		dir.mkdirs();	
		
		addAdMogoLayout();
		
		gridView    = this.findViewById(R.id.main_view);
		
		// The adapter is attached only when the database returned a list; otherwise the grid has
		// no adapter.
		if (allStationList != null) 
		{
			adapter = new StavAdp(this, allStationList, nmb_ringtonova);
			gridView.setAdapter(adapter);
		}
	
		//DUGMICI NA EKRANU
		tf = Typeface.createFromAsset(getAssets(), "fonts/verdana.ttf");
		
		homeBtn = this.findViewById(R.id.homeButton);
		homeBtn.setTypeface(tf,Typeface.BOLD);
		homeBtn.setClickable(true);
		
		favrbut = this.findViewById(R.id.favorbtn);
		favrbut.setTypeface(tf,Typeface.BOLD);
		favrbut.setClickable(true);
		
		// resursi za pritisnut i normalan izgled dugmica
		int stationsPressedId = getResources().getIdentifier("stations_pressed", "drawable", getPackageName()); 
		// getIdentifier resolves a drawable by name at run time and returns 0 when no such name
		// exists.
		pozNID = getResources().getIdentifier("stations_normal", "drawable", getPackageName());
		infoIAID = getResources().getIdentifier("info_pressed", "drawable", getPackageName());
		
		favIAID = getResources().getIdentifier("favorites_pressed", "drawable", getPackageName());
		
		// The home button starts in its pressed look because this is the screen it leads to.
		homeBtn.setBackgroundResource(stationsPressedId);
		
		// Declared final so the anonymous info click listener below can read it.
		final int pozInfoAID = getResources().getIdentifier("info_pressed", "drawable", getPackageName());
		getResources().getIdentifier("info_normal", "drawable", getPackageName());
		
		moreappsBtn = this.findViewById(R.id.moreappsButton);
		moreappsBtn.setTypeface(tf,Typeface.BOLD);
		moreappsBtn.setClickable(true);
		
		share = this.findViewById(R.id.sharebtn);
		share.setTypeface(tf,Typeface.BOLD);
		share.setClickable(true);
		
		infoBtn = this.findViewById(R.id.infoButton);
		infoBtn.setTypeface(tf,Typeface.BOLD);
		infoBtn.setClickable(true);
		
		rateBtn = this.findViewById(R.id.dugmeBtnrate);
		rateBtn.setTypeface(tf,Typeface.BOLD);
		rateBtn.setClickable(true);
		
		//naslov na vrhu ekrana
		TextView it1 = this.findViewById(R.id.main_title);
		it1.setTypeface(tf,Typeface.BOLD);
		
		lly_bb1 = this.findViewById(R.id.container_bb);
		
		share.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				shareViaUtils();
			}
		});
		
		rateBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// The rate link comes from option_menu_rate_link and opens through openHTTPLink
				// with ACTION_VIEW.
				String openLink = getString(R.string.option_menu_rate_link);
				openHTTPLink(openLink);
			}
		});
		
		homeBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Intent homeIntent = new Intent(PrimeActivity.this, PrimeActivity.class);
				// With SINGLE_TOP, if this activity is already on top of its task, Android reuses
				// it and calls onNewIntent instead of creating a second copy. So pressing home
				// here does not stack duplicates.
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(homeIntent);
			}
		});
		
		// dugme za favorite
		favrbut.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Log.d("RadioLog", "startfavactivity iz onclicka startovan");
				StartFavActivity();  	  
			}
		});
		
		//info dugme
		infoBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Intent exitIntent = new Intent(getApplicationContext(),
						InfrmActivity.class);
				// Order matters. The new screen starts, the buttons swap drawables, and then this
				// activity finishes. overridePendingTransition must follow startActivity or finish
				// to replace the default animation with the zoom pair.
				startActivity(exitIntent);
				homeBtn.setBackgroundResource(pozNID);
				infoBtn.setBackgroundResource(pozInfoAID);
				finish();
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("onStart");
	
		boolean first_run = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tttfirst_run", true);
		
		String fileRead = read("aclnFile");
		// read returns an empty string when a file is missing or fails to open. So each of these
		// four files must already hold a decimal integer for Integer.valueOf to parse it.
		int idfrom_dec=Integer.valueOf(fileRead.toString()).intValue();
		Log.i("ONRESUME VRED KEYACT: ",fileRead);   
		
		String samojed = read("samojed");
		int inSamojed= Integer.valueOf(samojed.toString()).intValue();
		
		String pozvana5 = read("pozvana5");
		int inPozvana5= Integer.valueOf(pozvana5.toString()).intValue();
		
		String pozvana30 = read("pozvana30");
		int inPozvana30 = Integer.valueOf(pozvana30.toString()).intValue();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onPause!");
		Log.d("RadioLog", "OnPause prime activity");
	}

	@Override
	protected void onResume() {
		System.out.println("onresume keyactiv");
		
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy");
		Log.d("RadioLog", "onDestroy PrimeActivity called");
		// Closes any dialog still showing before the activity's window goes away.
		if (progressD != null && progressD.isShowing()) {
			progressD.dismiss();
		}
		this.finish();
		Runtime.getRuntime().gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {			
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Open activity via Uri
	 * 
	 * @param uri
	 */
	private void openHTTPLink(String uri) {
		// ACTION_VIEW lets the system choose the app that handles the URI scheme, such as a
		// browser for http links.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(uri));
		startActivity(i);
	}

	/**
	 * Looks up main_layout and builds layout params; nothing is added to the layout.
	 */
	private void addAdMogoLayout() {
		LinearLayout mainLayout = findViewById(R.id.main_layout);
		
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}	

	// Add sharing action
	private void shareViaUtils() {
		// Body
		String shareMessage = getString(R.string.share_title);
		String prefix = getString(R.string.share_text_prefix);
		String suffix = getString(R.string.share_text_content);

		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// The shared text is the prefix, then ": ", then the suffix. For example, prefix "Listen"
		// and suffix "free music" give "Listen: free music". The chooser is titled with this
		// activity's title.
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, prefix + ": "
				+ suffix);
		// Open chooser to select activity
		this.startActivity(Intent.createChooser(sharingIntent, this.getTitle()));
	}
	
	/**
	 * The public signature taking a View is the form a layout's android:onClick attribute needs.
	 * It opens more_apps_link the same way openHTTPLink does.
	 */
	public void moreApps(View view) {
		String openLink = getString(R.string.more_apps_link);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(openLink));
		startActivity(i);
	}
	
	public String read(String filename)
	{
		// On FileNotFoundException or IOException the stack trace is printed and the empty string
		// is returned, so callers get "" for both a missing file and an empty one.
		String s="";
		try
		{
			FileInputStream fileInputStream = openFileInput(filename);

			// Select how much data to read
			byte []a = new byte [fileInputStream.available()];

			// The buffer is sized by available(), and the loop repeats until read returns 0 or -1.
			// After the first call fills the array, the next call asks for zero bytes and returns
			// 0, which ends the loop. An empty file gives a zero-length array and "". The bytes
			// are decoded with the platform default charset.
			while ((fileInputStream.read(a)) > 0) {
			}
			fileInputStream.close();

			s = "" + (new String(a));
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return s;
	}
	
	public void write(String poruka,String filename)
	{
		// Save the writen file
		try
		{
			// MODE_PRIVATE replaces any existing content rather than appending, so each file holds
			// only the last value written.
			FileOutputStream fileOutputStream = openFileOutput(filename, MODE_PRIVATE);
			fileOutputStream.write(poruka.getBytes());
			fileOutputStream.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
		editor.putBoolean("firstRun", false);
		editor.commit();
		// Puts the flag files back to their start values before leaving. aclnFile, pustirk2,
		// pozvana5 and pozvana30 become "0", and podfile stays "1".
		write("0","aclnFile");
		write("1","podfile");
		write("0","pustirk2");
		write("0","pozvana5");
		write("0","pozvana30");
       
		// Opens the launcher in a new task; super.onBackPressed then finishes this activity.
		Intent beck = new Intent(Intent.ACTION_MAIN);
		beck.addCategory(Intent.CATEGORY_HOME);
		beck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(beck);
		
		super.onBackPressed();
	}
	
	/**
	 * Request code passed with the contact picker. The result that comes back to onActivityResult
	 * carries it, so the reply can be matched.
	 */
	private static final int RINGTONE_CONTACT = 7;
	
	public void postContactR() {
		// izbor kontakta za postavljanje melodije
		startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), RINGTONE_CONTACT);
	}
	
	/**
	 * @return the content Uri of the contacts list
	 */
	public Uri getContactContentUri() {
		// ECLAIR is API level 5. Older releases only offer the Contacts.People table.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR ? ContactsContract.Contacts.CONTENT_URI
				: Contacts.People.CONTENT_URI;
	}
	
	public boolean isOnline2() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null when the device has no network of that type. The method
		// returns false only when both are absent. Otherwise a network that is connected or still
		// connecting counts: Wi-Fi missing and mobile connecting gives true.
		NetworkInfo netInfo1 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo netInfo2 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (netInfo1 == null && netInfo2 == null)
		{
			return false;
		}
		else
		{
			return (netInfo1 != null && netInfo1.isConnectedOrConnecting())
					|| (netInfo2 != null && netInfo2.isConnectedOrConnecting());
		}
	}
	
	public boolean isOnline() {
		boolean connected = false;

		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {

			// Unlike isOnline2, a network that is still connecting does not count here. Only WIFI
			// or MOBILE entries that are both connected and available set the result, and any one
			// such entry is enough.
			NetworkInfo[] networkInfos = connectivity.getAllNetworkInfo();
			for (NetworkInfo networkInfo : networkInfos) {
				if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")
						|| networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
					if (networkInfo.isConnected() && networkInfo.isAvailable()) {
						connected = true;
					}
				}
			}
		}
		return connected;
	}
	
	public boolean isTabletDevice() {
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// uredjaj bez telefonije se smatra tabletom
		if (manager.getPhoneType() == (TelephonyManager.PHONE_TYPE_NONE)) {
			return true;
		}
		else
			return false;
	}
	
	private void StartFavActivity(){
		Intent intent = new Intent(getApplicationContext(), StrplFvtActivity.class);
		// CLEAR_TOP means that if the favorites activity already exists in the task, the
		// activities above it are closed and it receives this intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The favorites screen receives POZICIJAFAV as the string "55", not as an int extra.
		intent.putExtra("POZICIJAFAV", Integer.toString(55));
		startActivity(intent);
		favoriteActive = true;
		homeBtn.setBackgroundResource(pozNID);
		favrbut.setBackgroundResource(favIAID);
		// Finishing right after startActivity takes this screen off the back stack. The zoom pair
		// replaces the default transition.
		finish();
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
	
	private void AdMobBanner(){
		adView = new AdView(this);
		// SMART_BANNER sizes the ad to the screen width. The unit id is read from AdMob_Banner,
		// and loading starts before the view is added to adViewCont.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getResources().getString(R.string.AdMob_Banner));
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		adView.loadAd(adRequest);
		RelativeLayout layoutAd = findViewById(R.id.adViewCont);
		layoutAd.addView(adView);
	}
}
