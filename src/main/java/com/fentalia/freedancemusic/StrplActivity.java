/*
 * Drives the station player screen. It binds to SrvRadio and turns the service's state broadcasts
 * into the play, pause and stop buttons, the metadata views and the equalizer animation. It also
 * sends the next, previous, favorite, sleep-timer and back actions to the service and to the
 * DStanAll database. onCreate stores intent extras in small private files ("nestobre", "podfile"
 * and others) through write(), and later steps read them back with read(), so these files carry
 * state between screens and lifecycle calls. The static radioService is set in onServiceConnected
 * and cleared in onServiceDisconnected; onResume and the connection callback both apply a station
 * change flagged by the static isStationChanged. The volume bar, the hardware volume keys and a
 * settings observer keep the music stream volume and the bar in step, while a local broadcast
 * receiver follows the sleep timer.
 */
package com.fentalia.freedancemusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class StrplActivity extends EssenceActivity 
{
	/**
	 * Compared with the service's current station type when PLAYING arrives; an AAC station gets a
	 * stop button but no visible pause button.
	 */
	private final static String TYPE_AAC = "aac";
	private final static String TYPE_MP3 = "mp3";
	static String DEV_HASH;
	private AdView adView;
	private AdView adViewBan;
	RelativeLayout our_apps_rl,more_apps_rl,all_stations_rl,favorites_stations_rl,settings_rl,add_to_favorites_wrap;
    private String mTimerFormat;
	/**
	 * Static, so the bound service reference outlives this activity instance; it is null until
	 * onServiceConnected runs and again after onServiceDisconnected. Most methods below use it
	 * directly, so they need the binding to have completed.
	 */
	public static SrvRadio radioService;
	/**
	 * Never assigned in this class; when it is non-null, the sleep timer and the POZICIJAGLAV path
	 * end its notification and playback.
	 */
	public static SrvFvtRadio fadioService;
	/**
	 * Set whenever an intent carries a new position or type, and cleared once onResume or
	 * onServiceConnected has pushed the stored station to the service, so a change is applied
	 * once.
	 */
	public static boolean isStationChanged;
	public static int stationID;

	private TextView titleTextView;
	private TextView artistTextView;
	private TextView albumTextView;
	private TextView trackTextView;	
	private TextView statusTextView;
	
	private Button playButton;
	private Button pauseButton;
	private Button stopButton;
	private Button nextButton;
	private Button previousButton;

	private String STATUS_BUFFERING;
	private Activity activity;
	Intent in;
	private PrimeActivity mainRef;	
	private Handler handler;
    private Intent bindIntent;  

	private TelephonyManager telephonyManager;
	/**
	 * Recorded when a call rings or goes off-hook; read when the call returns to idle and in
	 * onResume to restart playback.
	 */
	private boolean wasPlayingBeforePhoneCall = false;	
	private BroadcastReceiver receiverFavoriti_ili_SveStanice;
	private BroadcastReceiver mReceiver;
	private RadioUpdateReceiver radioUpdateReceiver;
	
	private ArrayList<DStanStav> allFavoriteList;
	private ArrayList<DStanStav> allStationList;
	private Button btnSlTime,btnSetFav,btnBackLst;
	private DStanAll allStDatabase;
	public File dir;
	public Typeface tf;
	private TextView sltimeIndiktrView;
	private AudioManager leftAm;
	private SeekBar volControl;
	AnimationDrawable rsAnim;
	/**
	 * Resource IDs looked up by name in onCreate: the animated equalizer drawable and its static
	 * idle image.
	 */
	private int pozSlikeAnimID,neaktpozSlikeAnimID;
	private ImageView rs_ekv;
	private ContentObserver mVolumeObserver;
	
	public int idZaIntent;
	public int pom;
	private int pozicija;
	String pozicijaString;
	private int tipforme;
	String tipformeString;
	private int tipfrm;
	/**
	 * Screen mode read from "podfile", or 1 on first run. Mode 1 means the service index addresses
	 * all stations; any other value means the index points into the favorites list. The mode also
	 * picks the back destination.
	 */
	private int tipfrm2;
	public boolean favoriteActive = false;
	
	private AppLovinInterstitialAdDialog appLovinSetTimer;
	private static boolean displayAd = false;
	
    private LinearLayout tVremLayout;
    /**
     * Created by updatePlayTimer and cancelled in onDestroy and onServiceDisconnected.
     */
    private Timer timer;
    /**
     * Kept in fields so onConfigurationChanged can attach the same listeners to the freshly
     * inflated buttons.
     */
    private View.OnClickListener slTimeListener, setFavListener, backLstListener;
	private KrajTimerReceiver mKrajTimerReceiver;
	/**
	 * Registered for both the "vol_changed" and "sleeper_time_broadcast" local broadcasts. For
	 * sleep timer ticks it shows the remaining time kept in SoffCounter.timerValue. Once
	 * SoffCounter.timer_finished is set, it stops both radio services and returns the controls to
	 * the stopped layout.
	 */
	private class KrajTimerReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	       if(intent.getAction().equalsIgnoreCase("vol_changed"))
    	   {
    		   // volume changes need no action here
    	   }
    	   else if(SoffCounter.timer_finished)
	       {
    		// The timer has run out: show the idle equalizer, unpress the timer button and hide
    		// the countdown, then stop whichever services are present.
    		rs_ekv.setImageResource(neaktpozSlikeAnimID);
    		btnSlTime.setBackgroundResource(R.drawable.menu_timer_normal);
    		sltimeIndiktrView.setVisibility(View.GONE);
           	// exit notification of foreground radio
    		if (radioService != null){
    			radioService.exitNotification();
    			radioService.stop();
    			radioService.stopService(bindIntent);
    		}
    		if (fadioService != null){
				fadioService.exitNotification();
				fadioService.stop();
				fadioService.stopService(new Intent(StrplActivity.this, SrvFvtRadio.class));
			}	 
			// Clears the service's metadata and the views, then puts the controls in the stopped
			// layout: play shown and enabled, pause hidden, stop disabled.
			resetMetadata();
    		playButton.setEnabled(true);
    		pauseButton.setEnabled(false);
    		stopButton.setEnabled(false);
    		playButton.setVisibility(View.VISIBLE);
    		pauseButton.setVisibility(View.INVISIBLE);
    		updateDefaultCoverImage();
    		updateMetadata();
			updateStatus();
	       }
	       else
	       {
    		   // Still counting, so only the displayed remaining time changes.
    		   sltimeIndiktrView.setText(SoffCounter.timerValue);
	       }
	    }

	}
		/**
		 * Prepares the interstitial shown by the sleep timer button. Its display listener opens
		 * the sleep timer screen once the ad is hidden; the button opens that same screen directly
		 * when no ad is ready.
		 */
		private void loadAppLovinSetTimer()
		{
			// Create fullscreen ad
			appLovinSetTimer = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
			appLovinSetTimer.setAdDisplayListener(new AppLovinAdDisplayListener() {
				@Override
				public void adDisplayed(AppLovinAd ad) { }

				@Override
				public void adHidden(AppLovinAd ad) {
					StartSoffActivity();
				}
			});
		}

	/**
	 * Builds the player screen and decides where this launch goes. Extras are saved to private
	 * files and the service is bound. The POZICIJAFAV, POZICIJAGLAV and first-run paths each start
	 * another screen and finish this activity, but the rest of onCreate still runs. requestFeature
	 * has to come before setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		//hide title
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	  
	      //hide status bar (notification bar)
	   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Set the view from playsxml
		setContentView(R.layout.playsxml);		

		activity = this;
		Log.i("activity", "idem na 112. mesto za imena");
		in=getIntent();
	        loadAppLovinSetTimer();
	        // POZICIJA carries the station index as a decimal string. It is stored in "nestobre",
	        // which onResume and onServiceConnected read back to select the station; a non-numeric
	        // value makes Integer.valueOf throw.
	        if (in.getStringExtra("POZICIJA") != null) 
	        {
        	 pozicijaString=in.getStringExtra("POZICIJA");
	         pozicija=Integer.valueOf(pozicijaString.toString());
	         write(Integer.toString(pozicija), "nestobre");
	         isStationChanged=true;
	        }
	        // TIPFOR carries the screen mode. It is stored in "podfile" so that tipfrm2 can be
	        // read back below and on later launches.
	        if (in.getStringExtra("TIPFOR") != null) 
	        {
	         tipformeString=in.getStringExtra("TIPFOR");
	         tipforme=Integer.valueOf(tipformeString.toString());
	         write(Integer.toString(tipforme), "podfile");
	         isStationChanged=true;
	         Log.i("PRATIM INICIJALNI TIP: ", Integer.toString(tipforme));
	         // Before any player has bound the service (a new process) it is null; the type is
	         // then passed on when the service connects.
	         if (radioService != null)
	        	 radioService.setTekuciTipfID(tipforme);
	        }
	        Log.i("LOG", "TestPolozaj: " + pozicija);
	        // Both lists are loaded once here. Favorite checks and cover lookups index into them
	        // with the service's current station ID, so they reflect the database as it was when
	        // onCreate ran.
	        allStDatabase = new DStanAll(this);
	        allFavoriteList = allStDatabase.giveAllFavorites();
	        allStationList = allStDatabase.giveAllStations();
	        // Coming from the main list, any favorites player is stopped first so it does not keep
	        // playing beside SrvRadio.
	        if (in.getStringExtra("POZICIJAGLAV") != null) 
	        {
				if (fadioService != null) {
					fadioService.exitNotification();
					fadioService.stop();
					fadioService.stopService(new Intent(this, SrvFvtRadio.class));
				}
	        }
	       // The same intent is used for binding and for the later stopService calls, so the
	       // extras added below go with both.
	       bindIntent = new Intent(this, SrvRadio.class);
	       
	        // pass the station type on to the radio service
	        if(in.getStringExtra("TIPFOR") != null)
	        {
	            bindIntent.putExtra("FRMTIP12", tipformeString);
	            bindIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				bindIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
	            isStationChanged=true;           
	            write(Integer.toString(tipforme), "podfile");
	        }
	        // BIND_AUTO_CREATE creates the service if it is not running. Any exception from
	        // binding is swallowed and radioService stays as it was.
	        try
	        {
	        	bindService(bindIntent, radioConnection, Context.BIND_AUTO_CREATE);
	        }
	        catch (Exception e)
	        {
	        	
	        }
	    	// Call state events let playback stop during a call and restart afterward; see
	    	// phoneStateListener.
	    	telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	    	if(telephonyManager != null)
	    	{
	    		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);	    		
	    	}

	    	handler = new Handler();
	    	// initialize finds the player buttons and text views and starts SrvRadio. The binding
	    	// completes after onCreate returns, so these views are in place when
	    	// onServiceConnected updates them.
	    	initialize();

	        tf = Typeface.createFromAsset(getAssets(), "fonts/verdana.ttf");
			btnSlTime=findViewById(R.id.btnSleepTime);
			btnSlTime.setTypeface(tf);
			btnSetFav=findViewById(R.id.msetfavBut);
			btnSetFav.setTypeface(tf);
			btnBackLst=findViewById(R.id.mstatBut);
			btnBackLst.setTypeface(tf);
			sltimeIndiktrView=findViewById(R.id.sltimeIndiktr);
		     // receive sleep timer ticks and volume changes
	        mKrajTimerReceiver = new KrajTimerReceiver();
			// One receiver instance is registered for two actions; unregisterReceiver in onDestroy
			// removes both registrations.
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mKrajTimerReceiver,
			      new IntentFilter("vol_changed"));			
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mKrajTimerReceiver,
			      new IntentFilter("sleeper_time_broadcast"));			
	        // Folder on external storage named after the app; the cover file paths in
	        // updateDefaultCoverImage are built against it.
	        File sdcard=Environment.getExternalStorageDirectory();
	        dir =  new File(sdcard.getAbsolutePath()+"/"+getResources().getString(R.string.app_name_eng));	
	        dir.mkdirs();	
	        // From the favorites list: the index goes to "nestobre2", and the app returns to
	        // PopularActivity and finishes this activity.
	        if (in.getStringExtra("POZICIJAFAV") != null) 
	        {
	         String pozicijafavString=in.getStringExtra("POZICIJAFAV");
	         int pozicijafav=Integer.valueOf(pozicijafavString.toString());
	         write(Integer.toString(pozicijafav), "nestobre2");
	         isStationChanged=true;
			 Intent inFmen = new Intent(this, PopularActivity.class);
	         inFmen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 inFmen.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
	          startActivity(inFmen);
	          this.finish();
	        }
	        // From the main list: the index goes to "nestobre3", and the app returns to
	        // PrimeActivity and finishes this activity.
	        if (in.getStringExtra("POZICIJAGLAV") != null) 
	        {
	         String pozicijamainString=in.getStringExtra("POZICIJAGLAV");
	         int pozicijamain=Integer.valueOf(pozicijamainString.toString());
	         write(Integer.toString(pozicijamain), "nestobre3");
	         isStationChanged=true;
			 Intent inFmen = new Intent(this, PrimeActivity.class);
	         inFmen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 inFmen.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
	          startActivity(inFmen);
	          this.finish();
	        }	        
        	//------------ RELOAD -------
			int pfile1 = Integer.valueOf(read("samojed").toString());
			if(pfile1==0)
			{
				tipfrm2=1;
		    	write("1", "samojed");
		    	write("1", "pustirk2");
		       Log.i("activity", "prosao restart serv123");
			    
				Intent inStart = new Intent(this, DStanInic.class);
				startActivity(inStart);
				// ----- vracam se na PrimeActivity ---------------
					Intent inFmen = new Intent(this, PrimeActivity.class);
					inFmen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					inFmen.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
				   startActivity(inFmen);
					this.finish();
			}
			else
			{
				// "podfile" has to hold a number, written from a TIPFOR extra on this launch or an
				// earlier one.
				tipfrm2=Integer.valueOf(read("podfile").toString());

				// The favorite state needs the service's current index. Before the binding
				// completes, the button shows the not-favorite look, and updateDefaultCoverImage
				// sets it again whenever it runs.
				if(radioService != null && favoritdane())
				{
					btnSetFav.setBackgroundResource(R.drawable.menu_favorite_pressed);
					btnSetFav.setText(getResources().getString(R.string.remove_from_favorites));
				}
				else
				{
					btnSetFav.setBackgroundResource(R.drawable.menu_favorite_normal);
					btnSetFav.setText(getResources().getString(R.string.add_to_favorites));
				}
			}
			
			AdMobBanner();
			
			btnSlTime.setOnClickListener(slTimeListener = new View.OnClickListener() {
	 		   @Override
	 		   public void onClick(View v) {
					// Shows the interstitial if one is loaded, and its hide callback then opens
					// the timer screen; otherwise the timer screen opens at once.
					if (appLovinSetTimer.isAdReadyToDisplay()) {
						appLovinSetTimer.show();
					} else {
						StartSoffActivity();
					}
	 		   }
	 		});
			
			btnSetFav.setOnClickListener(setFavListener = new View.OnClickListener() {
	 		   @Override
	 		   public void onClick(View v) {
	 			   
	 				// Toggles the current station's favorite flag in the database and switches the
	 				// button's look and label to match.
	 				if(favoritdane())
	 				{
	 					setujResetujOmiljenu(false);
	 					btnSetFav.setBackgroundResource(R.drawable.menu_favorite_normal);
	 					btnSetFav.setText(getResources().getString(R.string.add_to_favorites));
	 				}
	 				else
	 				{
	 					setujResetujOmiljenu(true);
	 					btnSetFav.setBackgroundResource(R.drawable.menu_favorite_pressed);
	 					btnSetFav.setText(getResources().getString(R.string.remove_from_favorites));
	 				}	           
	 		   }
	 		});
			
			btnBackLst.setOnClickListener(backLstListener = new View.OnClickListener() {
	 		   @Override
	 		   public void onClick(View v) {	 			   
			            onClickBack1Button(btnBackLst);
	 		   }
	 		});
			TextView titlepop = findViewById(R.id.titleTextView); 
			 titlepop.setTypeface(tf, Typeface.BOLD);	
			 
			TextView sleepTimer = findViewById(R.id.main_title); 
			 sleepTimer.setTypeface(tf, Typeface.BOLD);

		    String packageName = getPackageName();
		    // Drawables are resolved by name at run time; getIdentifier returns 0 when no drawable
		    // has that name.
		    pozSlikeAnimID = getResources().getIdentifier("rs_animation", "drawable", packageName);
		    neaktpozSlikeAnimID=getResources().getIdentifier("ekv_def", "drawable", packageName);
			rs_ekv = this.findViewById(R.id.rsanm);
			
			// The first run shows the idle image. Otherwise the animated drawable is started, and
			// the cast expects rs_animation to be an animation-list.
			if(pfile1==0)
			rs_ekv.setImageResource(neaktpozSlikeAnimID);
			else
			{
				rs_ekv.setImageResource(pozSlikeAnimID);
				rsAnim = (AnimationDrawable)rs_ekv.getDrawable();
				rsAnim.start();
			}

	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// A new layout is inflated for both orientations, so every view that initialize() and
		// onCreate look up has to be fetched again, with onCreate's listeners, the equalizer image
		// and the banner. The work is posted so that it runs after setContentView has finished.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			try 
			{
				setContentView(R.layout.playsxml);
				handler.post(new Runnable() {
					@Override
					public void run() 
					{
						initialize();
						// The equalizer drawable is moved from the old ImageView to the new one,
						// so a running animation keeps its state.
						ImageView oldEkv = rs_ekv;
						rs_ekv = findViewById(R.id.rsanm);
						rs_ekv.setImageDrawable(oldEkv.getDrawable());
						sltimeIndiktrView = findViewById(R.id.sltimeIndiktr);
						btnSlTime = findViewById(R.id.btnSleepTime);
						btnSlTime.setOnClickListener(slTimeListener);
						btnSetFav = findViewById(R.id.msetfavBut);
						btnSetFav.setOnClickListener(setFavListener);
						btnBackLst = findViewById(R.id.mstatBut);
						btnBackLst.setOnClickListener(backLstListener);
						AdMobBanner();

						// With one station or none, next and previous stay hidden, as in
						// onServiceConnected.
						if(radioService.getTotalStationNumber() <= 1)
						{
							nextButton.setEnabled(false);
							nextButton.setVisibility(View.INVISIBLE);
							previousButton.setEnabled(false);
							previousButton.setVisibility(View.INVISIBLE);
						}
						
						updateStatus();
						updateMetadata();
						updateAlbum();
					}
				});

			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Looks up the player controls, puts them in the stopped layout, ties the seek bar to the
	 * music stream volume and starts SrvRadio. It runs from onCreate and again from
	 * onConfigurationChanged after a new layout is set. Any exception is only printed.
	 */
	public void initialize() 
	{
		try 
		{
			displayAd = true;
			
			Resources res = getResources();
			
			STATUS_BUFFERING = res.getString(R.string.status_buffering);

			// Set Default values
			playButton = findViewById(R.id.PlayButton);
			pauseButton = findViewById(R.id.PauseButton);
			stopButton = findViewById(R.id.StopButton);
			nextButton = findViewById(R.id.NextButton);
			previousButton = findViewById(R.id.PreviousButton);

			pauseButton.setEnabled(false);
			pauseButton.setVisibility(View.INVISIBLE);
			playButton.setEnabled(true);
			stopButton.setEnabled(false);
			
			titleTextView = findViewById(R.id.titleTextView);
			albumTextView = findViewById(R.id.albumTextView);
			artistTextView = findViewById(R.id.artistTextView);
			trackTextView = findViewById(R.id.trackTextView);
			statusTextView = findViewById(R.id.statusTextView);
	        tVremLayout = findViewById(R.id.semafor_time);
            mTimerFormat = getResources().getString(R.string.timer_format);

			// Volume Control
			leftAm = (AudioManager) getSystemService(
					Context.AUDIO_SERVICE);
			// The bar's range is 0 to the stream's maximum, so progress maps one to one to volume
			// steps; with a maximum of 15, progress 7 sets volume 7.
			int maxVolume = leftAm
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = leftAm
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			volControl = findViewById(R.id.volumebar);
			volControl.setMax(maxVolume);
			volControl.setProgress(currentVolume);

			volControl.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
			{
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) 
				{
					// Flag 0 changes the volume without showing the system volume panel. This also
					// runs when the keys or the observer call setProgress, not only on touch.
					leftAm.setStreamVolume(AudioManager.STREAM_MUSIC,
							progress, 0);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) 
				{
					
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) 
				{
					
				}
			});

			Handler handler = new Handler();
		     // Watches system settings so that volume changes made elsewhere move the seek bar.
		     // Volume settings change at URIs below this one, so descendants are watched too.
		     mVolumeObserver = new ContentObserver(handler) 
		    {

		    	@Override
		    	public void onChange(boolean selfChange) 
		    	{
		    		super.onChange(selfChange);
		    		if (( volControl != null ) && ( leftAm != null ))
		    		{
		                
		    		int currentVolume = leftAm.getStreamVolume(AudioManager.STREAM_MUSIC);
		    		volControl.setProgress(currentVolume);
		    		}
		    	}
		    };
		    this.getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, mVolumeObserver);
			// Started as well as bound, so the service can keep running after this activity
			// unbinds.
			startService(new Intent(StrplActivity.this, SrvRadio.class));
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The volume keys move the seek bar one step instead of using the default handling, and
	 * returning true consumes the key. setProgress clamps to 0 through the maximum, and its
	 * listener applies the volume, so pressing up at the maximum changes nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		

	    // Looked up again because onConfigurationChanged may have replaced the layout.
	    volControl = this.findViewById(R.id.volumebar);
	    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) 
	    {
	        int pos = volControl.getProgress();
	        pos += 1;
	        volControl.setProgress(pos);
	        return true;
	    } 
	    else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) 
	    {
	        int pos = volControl.getProgress();
	        pos -= 1;
	        volControl.setProgress(pos);
	        return true;
	    } 
	    else
	        return super.onKeyDown(keyCode, event);
	}
	/**
	 * Draws the service's playing time as one image per character in tVremLayout, then redraws it
	 * every second. The TimerTask runs on a background thread, so each redraw is posted to a
	 * Handler created here on the calling main thread. For example, "01:23" becomes five images:
	 * 0, 1, a colon, 2 and 3. Each call creates a new Timer.
	 */
	public void updatePlayTimer()
	{
		final String timerVrednost = radioService.getPlayingTime();
		tVremLayout.removeAllViews();
        		for(int a=0;a<timerVrednost.length();a++){
                tVremLayout.addView(getSlkVrm(timerVrednost.charAt(a)));
                }
		final Handler handler = new Handler();
		timer = new Timer();
		TimerTask task = new TimerTask() {

		      @Override
		      public void run()
		      {
		          handler.post(new Runnable() {
		              public void run() {
                          final String timerVrednostDR = radioService.getPlayingTime();
                        	    tVremLayout.removeAllViews();
                               		for(int a1=0;a1<timerVrednostDR.length();a1++){
                                       tVremLayout.addView(getSlkVrm(timerVrednostDR.charAt(a1)));
                                       }


		              }
		          });
		      }
		  };

		  // The first redraw runs at once, then one runs every 1000 ms.
		  timer.schedule(task, 0, 1000); 
    }
	
	/**
	 * Starts the equalizer animation at once and asks the service to play; the buttons change only
	 * when the service broadcasts its new state.
	 */
	public void onClickPlayButton(View v) 
	{		
		rs_ekv.setImageResource(pozSlikeAnimID);
		rsAnim = (AnimationDrawable)rs_ekv.getDrawable();
		rsAnim.start();
		radioService.play();
	}

	public void onClickPauseButton(View v) 
	{
		rs_ekv.setImageResource(neaktpozSlikeAnimID);
		radioService.pause();
	}

	/**
	 * Unlike pause, stop also clears the metadata and refreshes the favorite button.
	 */
	public void onClickStopButton(View v) 
	{
		rs_ekv.setImageResource(neaktpozSlikeAnimID);
		radioService.stop();
		resetMetadata();
		updateDefaultCoverImage();
	}
	
	/**
	 * Sets the idle image and clears the metadata, then the service moves to the next station, so
	 * updateDefaultCoverImage reads the new station ID. Each press adds one to the count in
	 * "aclnFile".
	 */
	public void onClickNextButton(View v) 
	{	
		rs_ekv.setImageResource(neaktpozSlikeAnimID);
		resetMetadata();
		playNextStation();
        updateDefaultCoverImage();
	    {
		int aclnValueInt=Integer.valueOf(read("aclnFile").toString());
        int pozvanaValue2s=Integer.valueOf(read("pozvana5").toString());
        write(Integer.toString(aclnValueInt+1), "aclnFile");
        Log.i("PRITISNUT DALJE: ",Integer.toString(aclnValueInt+1));
       }
		
	}

	public void onClickPreviousButton(View v) 
	{		
		rs_ekv.setImageResource(neaktpozSlikeAnimID);
		resetMetadata();
		playPreviousStation();
        updateDefaultCoverImage();
        int aclnValueInt=Integer.valueOf(read("aclnFile").toString());
        int pozvanaValue2s=Integer.valueOf(read("pozvana5").toString());
        write(Integer.toString(aclnValueInt+1), "aclnFile");
        Log.i("PRITISNUT PRETHODNI: ",Integer.toString(aclnValueInt+1));
	}
	
	/**
	 * Stops the service and moves the index; nothing here starts playback of the new station.
	 */
	public void playNextStation() 
	{
		radioService.stop();
		radioService.setNextStation();
	}
	
	public void playPreviousStation() 
	{
		radioService.stop();
		radioService.setPreviousStation();
	}  
	
	/**
	 * Adds one to the count in "aclnFile" and picks the list screen from tipfrm2: 1 or an unknown
	 * value goes to PrimeActivity, 2 and 3 to InfrmActivity, 4 to PopularActivity. It then stops
	 * the radio service and its notification and leaves with the fade transition, which
	 * overridePendingTransition applies because it follows startActivity and finish.
	 */
	public void onClickBack1Button(View v)
	{
		
		int aclnValueInt=Integer.valueOf(read("aclnFile").toString());
        write(Integer.toString(aclnValueInt+1), "aclnFile");
  		switch(tipfrm2)
  		{
  	  	case 1:	
			in = new Intent(getApplicationContext(), PrimeActivity.class);
  	  	break;
  		case 2:	
		in = new Intent(getApplicationContext(), InfrmActivity.class);
	  	break;
  	   	case 3:
		in = new Intent(getApplicationContext(), InfrmActivity.class);
  	   	break;
  	  	case 4:		
			in = new Intent(getApplicationContext(), PopularActivity.class);
  	  	break;
  	   	default:
			in = new Intent(getApplicationContext(), PrimeActivity.class);
  	   	break;
  		}

		if (radioService != null)
		{
			radioService.exitNotification();
			radioService.stop();
			radioService.stopService( bindIntent );
		}
		
		startActivity(in);
        this.finish();
        overridePendingTransition (R.anim.fefin, R.anim.fefout);

	}
	
	public void updateDefaultCoverImage_ORG()
	{
		try
		{
			String stationImageName = "station_" + (radioService.getCurrentStationID() + 1);
			int drawableId = getResources().getIdentifier(stationImageName, "drawable", getPackageName());
			File file = new File(dir, allStationList.get(radioService.getCurrentStationID()).PICTURE_LINK); 
			albumTextView.setText("");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Refreshes the favorite button for the current station and clears the album line. In mode 1
	 * the station record is found by the service index directly. In other modes it is the
	 * favorites entry's ID minus one, because IDs count from 1 while list indices count from 0; a
	 * favorite with ID 5 is allStationList entry 4.
	 */
	public void updateDefaultCoverImage()
	{
		// Runs outside the try block, so an index past allStationList throws to the caller. The
		// substring keeps the text after "image_"; if that text is absent, indexOf gives -1 and
		// the substring starts at index 5.
		String slkURL = allStationList.get(radioService.getCurrentStationID()).getLinkSlike();
		String nazivSlike = slkURL.substring(slkURL.indexOf("image_")+6,slkURL.length());

		if(favoritdane())
		{
			btnSetFav.setBackgroundResource(R.drawable.menu_favorite_pressed);
			btnSetFav.setText(getResources().getString(R.string.remove_from_favorites));
		}
		else
		{
			btnSetFav.setBackgroundResource(R.drawable.menu_favorite_normal);
			btnSetFav.setText(getResources().getString(R.string.add_to_favorites));
		}
		
		try
		{
			String stationImageName = "station_" + (radioService.getCurrentStationID() + 1);
			int drawableId = getResources().getIdentifier(stationImageName, "drawable", getPackageName());
			File file;
			if(tipfrm2 == 1)
			{
				file = new File(dir, allStationList.get(radioService.getCurrentStationID()).adresaSlike); 
			}
			else
			{
				file = new File(dir, allStationList.get(allFavoriteList.get(radioService.getCurrentStationID()).getID()-1).adresaSlike); 
			}
			albumTextView.setText("");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Shows the album text. If there is a cover bitmap and some artist or track text, an album
	 * plus artist length over 50 blanks the album line; for example, 30 + 25 = 55. With no bitmap,
	 * or with both artist and track empty, it falls back to updateDefaultCoverImage, which also
	 * blanks the album line.
	 */
	public void updateAlbum() 
	{
		
		String album = radioService.getAlbum();
		String artist = radioService.getArtist();
		String track = radioService.getTrack();
		Bitmap bitmap = radioService.getAlbumCover();

		albumTextView.setText(album);
		if (bitmap != null && (!artist.equals("") || !track.equals("")))
		{
			if((radioService.getAlbum().length() + radioService.getArtist().length()) > 50)
			{
				albumTextView.setText("");
			}
		}
		else
		{
			updateDefaultCoverImage();
		}
	}
	
	/**
	 * Shows the artist and track from the service and always blanks the album line; updateAlbum is
	 * what fills it.
	 */
	public void updateMetadata() 
	{
		String artist = radioService.getArtist();
		String track = radioService.getTrack();

		artistTextView.setText(artist);
		trackTextView.setText(track);
		albumTextView.setText("");
	}

	/**
	 * Clears the service's metadata as well as the three text views.
	 */
	public void resetMetadata() 
	{
		
		radioService.resetMetadata();
		artistTextView.setText("");
		albumTextView.setText("");
		trackTextView.setText("");
	}
	
	/**
	 * The service is stopped only when it is neither playing nor preparing, so leaving the screen
	 * during playback keeps the radio going. The telephony listener, timer, local receiver and
	 * binding are released, then the drawable callbacks are cut across the whole view tree.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if((radioService !=null) && (radioService.isPlaying() == false) && (radioService.isPreparingStarted() == false))
		{
			radioService.stopService(bindIntent);			
		}
		if (telephonyManager != null)
		{
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		// The play timer, the sleep timer receiver and the binding end with this screen.
		if (timer != null)
			timer.cancel();
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mKrajTimerReceiver);
		unbindService(radioConnection);
		
	    unbindDrawables(findViewById(R.id.RootView));
	    Runtime.getRuntime().gc();		
	}
	
	  /**
	   * Walks the view tree depth first, clearing each background's callback and then emptying
	   * each ViewGroup, so the drawables no longer point at the views. An exception is printed and
	   * ends the walk at that point.
	   */
	  private void unbindDrawables(View view)
	  {
	      try
	      {
	          if ( view.getBackground() != null )
	          {
	              view.getBackground().setCallback(null);
	          }

	          if ( view instanceof ViewGroup )
	          {
	              for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
	              {
	                  unbindDrawables(((ViewGroup) view).getChildAt(i));
	              }

	              ((ViewGroup) view).removeAllViews();
	          }
	      }
	      catch (Exception e) 
	      {
	          e.printStackTrace();
	      }
	  }

	   /**
	    * Reads the first-run preference and the numbers in "aclnFile", "samojed", "pozvana5" and
	    * "pozvana30"; only the "aclnFile" value is logged. Each file has to parse as an integer or
	    * Integer.valueOf throws.
	    */
	   @Override
	   public void onStart()
	   {
	      super.onStart();
	      
	        Log.i("ONSTART PLAYR: ", "TU SAM");
	        SharedPreferences prefs = PreferenceManager
	              .getDefaultSharedPreferences(this);
		    // proveriti jel pokrenuta aplikacija prvi put. 
	        boolean wasRunLLBefore = prefs.getBoolean("tttfirst_run", true);
	    	int aclnValueInt=Integer.valueOf(read("aclnFile").toString());
            Log.d("Mire", "aclnValueInt"+aclnValueInt);

		    	int pfile1 = Integer.valueOf(read("samojed").toString());
				int pozvanaValue2s=Integer.valueOf(read("pozvana5").toString());
				int pozvanaValueNa30=Integer.valueOf(read("pozvana30").toString());

	   }
	  /**
	   * Removes the update receiver registered in onResume, so service broadcasts are not handled
	   * while the screen is paused.
	   */
	  @Override
	   protected void onPause() 
	 {
	      super.onPause();
	      
	      if(radioUpdateReceiver != null)
	         unregisterReceiver(radioUpdateReceiver);
	   }
	   
	   /**
	    * Matches the sleep timer indicator to SoffCounter.brojacJePokrenut, registers the receiver
	    * for each service state action, restarts playback stopped by a call and applies a pending
	    * station change.
	    */
	   @Override
	   protected void onResume() 
	   {
	      
	      
	      if (SoffCounter.brojacJePokrenut)
	      {
	    	  sltimeIndiktrView.setVisibility(View.VISIBLE);
	    	  btnSlTime.setBackgroundResource(R.drawable.menu_timer_pressed);
	      }
	      else
	      {
	    	  if(sltimeIndiktrView.getVisibility() == View.VISIBLE)
	    	  {
	    		  sltimeIndiktrView.setVisibility(View.INVISIBLE);
	    		  btnSlTime.setBackgroundResource(R.drawable.menu_timer_normal);
	    	  }
	      }
	      // The receiver object is reused across resumes; unregisterReceiver in onPause removes
	      // all its filters at once.
	      if(radioUpdateReceiver == null)
	         radioUpdateReceiver = new RadioUpdateReceiver();
	      registerReceiver(radioUpdateReceiver, new IntentFilter("CREATED"));
	      registerReceiver(radioUpdateReceiver, new IntentFilter("DESTROYED"));
	      registerReceiver(radioUpdateReceiver, new IntentFilter("STARTED"));
	      registerReceiver(radioUpdateReceiver, new IntentFilter("CONNECTING"));
	      registerReceiver(radioUpdateReceiver, new IntentFilter("START_PREPARING"));
	      registerReceiver(radioUpdateReceiver, new IntentFilter("PREPARED"));
	      registerReceiver(radioUpdateReceiver, new IntentFilter("PLAYING"));
	      registerReceiver(radioUpdateReceiver, new IntentFilter("PAUSED"));
	      registerReceiver(radioUpdateReceiver, new IntentFilter("STOPPED"));
	      registerReceiver(radioUpdateReceiver, new IntentFilter("COMPLETED"));
	      registerReceiver(radioUpdateReceiver, new IntentFilter("ERROR"));
	      registerReceiver(radioUpdateReceiver, new IntentFilter("BUFFERING_START"));
	      registerReceiver(radioUpdateReceiver, new IntentFilter("BUFFERING_END"));
	      registerReceiver(radioUpdateReceiver, new IntentFilter("METADATA_UPDATED"));
	      registerReceiver(radioUpdateReceiver, new IntentFilter("ALBUM_UPDATED"));
	   
	      // Playback that a call stopped is restarted here, and the flag is cleared so it happens
	      // once.
	      if(wasPlayingBeforePhoneCall)
	      {
	    	  radioService.play();
	    	  wasPlayingBeforePhoneCall = false;
	      }
	  	// "nestobre" holds the last chosen index. If it differs from the service's index, the
	  	// service is stopped and moved before playing; a stored 3 while station 1 plays switches
	  	// to station 3.
	  	int pozicija2 = Integer.valueOf(read("nestobre").toString());


		if( (radioService != null) && (isStationChanged == true) )
		{
			if(pozicija2 != radioService.getCurrentStationID())
			{
				radioService.stop();
				radioService.setCurrentStationID(pozicija2);
				resetMetadata();
				updateDefaultCoverImage();
			}

			// Plays even when the index was unchanged, so reopening the current station starts it
			// if it was stopped.
			if(radioService.isPlaying() == false)
				radioService.play();

			isStationChanged = false;
		}
			    
	      super.onResume();
	      
	      
	   }

	   /**
	    * Sets the station name only when the service has more than one station; otherwise the
	    * title is left unchanged. The status text is copied as it is, and the "No Connection"
	    * status also switches the equalizer to the idle image.
	    */
	   public void updateStatus() 
	   {
		   
		   String status = radioService.getStatus();

		   if(radioService.getTotalStationNumber() > 1)
		   {
			   String titleStation = radioService.getCurrentStationName();
			   try
			   {
				   titleTextView.setText(titleStation);

			   }
			   catch (Exception e) 
			   {
			   	e.printStackTrace();
			   }
		   }

		   try
		   {
			   if(status.equals("No Connection"))
				   rs_ekv.setImageResource(neaktpozSlikeAnimID);

			   statusTextView.setText(status);

		   }
		   catch (Exception e) 
		   {
			e.printStackTrace();
		   }
		   
	   }
		/**
		 * True if any Wi-Fi or mobile network reported by getAllNetworkInfo is both connected and
		 * available. Other network types are ignored, and a missing ConnectivityManager gives
		 * false.
		 */
		public boolean isOnline()
		{
		    boolean haveConnectedWifi = false;
		    boolean haveConnectedMobile = false;

		    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    if ( cm != null )
		    {
			    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			    for (NetworkInfo ni : netInfo) 
			    {
			        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
			            if (ni.isConnected() && ni.isAvailable())
			                haveConnectedWifi = true;
			        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
			            if (ni.isConnected() && ni.isAvailable())
			                haveConnectedMobile = true;
			    }
		    }

		    return haveConnectedWifi || haveConnectedMobile;
		}
	   
		   
	   
	   /**
	    * Maps each service state broadcast to a button layout. CONNECTING and START_PREPARING
	    * disable play and enable stop, and PLAYING shows pause for non-AAC stations. STARTED,
	    * PREPARED, STOPPED, COMPLETED, ERROR and DESTROYED show an enabled play button with stop
	    * disabled, while PAUSED keeps stop enabled. Each branch except CREATED and ALBUM_UPDATED
	    * calls updateStatus.
	    */
	   private class RadioUpdateReceiver extends BroadcastReceiver
	   {
		   
		   @Override
		   public void onReceive(Context context, Intent intent) 
		   {
			  String action = null;
		      // Below KitKat no action is handled; java.util.Objects needs API 19.
		      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			  action = intent.getAction();
		      if (Objects.equals(action, "CREATED"))
			  {
				  // nothing to do when the service is created
			  }
		      else if (Objects.equals(action, "DESTROYED"))
			  {
				  playButton.setEnabled(true);
				  pauseButton.setEnabled(false);
				  stopButton.setEnabled(false);
				  playButton.setVisibility(View.VISIBLE);
				  pauseButton.setVisibility(View.INVISIBLE);
		    	  updateDefaultCoverImage();
				  updateMetadata();
				  updateStatus();
			  }

		      else if (intent.getAction().equals("STARTED"))
			  {
				    pauseButton.setEnabled(false);
				    playButton.setVisibility(View.VISIBLE);
				 	pauseButton.setVisibility(View.INVISIBLE);
				 	playButton.setEnabled(true);
				 	stopButton.setEnabled(false);
					updateStatus();
			  }
		      else if (intent.getAction().equals("CONNECTING"))
			  {
				   	pauseButton.setEnabled(false);
				    playButton.setVisibility(View.VISIBLE);
				 	pauseButton.setVisibility(View.INVISIBLE);
				 	playButton.setEnabled(false);
				 	stopButton.setEnabled(true);
					updateStatus();
			  }
		      else if (intent.getAction().equals("START_PREPARING"))
			  {
				    pauseButton.setEnabled(false);
				    playButton.setVisibility(View.VISIBLE);
				 	pauseButton.setVisibility(View.INVISIBLE);
				 	playButton.setEnabled(false);
				 	stopButton.setEnabled(true);
					updateStatus();
			  }
		      else if (intent.getAction().equals("PREPARED"))
			  {
				  playButton.setEnabled(true);
				  pauseButton.setEnabled(false);
				  stopButton.setEnabled(false);
				  playButton.setVisibility(View.VISIBLE);
				  pauseButton.setVisibility(View.INVISIBLE);		    	  
					updateStatus();
			  }
		      else if (intent.getAction().equals("BUFFERING_START"))
			  {
					updateStatus();
			  }
		      else if (intent.getAction().equals("BUFFERING_END"))
			  {
					updateStatus();
			  }
		      else if (intent.getAction().equals("PLAYING"))
			  {
					// An AAC station gets no pause control here: play is disabled and stop
					// enabled, but the pause button stays hidden.
					if (radioService.getCurrentStationType().equals(TYPE_AAC))
					{
						playButton.setEnabled(false);
						stopButton.setEnabled(true);
					}
					else
					{
						playButton.setEnabled(false);
						pauseButton.setEnabled(true);
						stopButton.setEnabled(true);
						playButton.setVisibility(View.INVISIBLE);
						pauseButton.setVisibility(View.VISIBLE);
					}

					updateStatus();
			  }
		      else if (intent.getAction().equals("PAUSED"))
			  {
				  playButton.setEnabled(true);
				  pauseButton.setEnabled(false);
				  stopButton.setEnabled(true);
				  playButton.setVisibility(View.VISIBLE);
				  pauseButton.setVisibility(View.INVISIBLE);
					updateStatus();

			  }
		      else if (intent.getAction().equals("STOPPED"))
			  {
				  playButton.setEnabled(true);
				  pauseButton.setEnabled(false);
				  stopButton.setEnabled(false);
				  playButton.setVisibility(View.VISIBLE);
				  pauseButton.setVisibility(View.INVISIBLE);
					updateStatus();
			  }
		      else if (intent.getAction().equals("COMPLETED"))
			  {
				  playButton.setEnabled(true);
				  pauseButton.setEnabled(false);
				  stopButton.setEnabled(false);
				  playButton.setVisibility(View.VISIBLE);
				  pauseButton.setVisibility(View.INVISIBLE);
					updateStatus();
			  }
		      else if (intent.getAction().equals("ERROR"))
			  {
				  playButton.setEnabled(true);
				  pauseButton.setEnabled(false);
				  stopButton.setEnabled(false);
				  playButton.setVisibility(View.VISIBLE);
				  pauseButton.setVisibility(View.INVISIBLE);
					updateStatus();
			  }
		      else if (intent.getAction().equals("METADATA_UPDATED"))
			  {
				  // updateMetadata blanks the album line, and updateDefaultCoverImage refreshes
				  // the favorite button for what may be a new station.
				  updateMetadata();
					updateStatus();
					updateDefaultCoverImage();

			  }
		      else if (intent.getAction().equals("ALBUM_UPDATED"))
			  {
				  updateAlbum();
			  }
		    }
		   }
	}
		
	    /**
	     * Returns the whole content of a private app file as a String in the platform charset, or
	     * an empty string when the file is missing or reading fails. available() is taken as the
	     * file size, and the loop reads until read reports no more bytes.
	     */
	    public String read(String fileName)
	    {
	    	  String myData = "";
	    	  try {
	    	    FileInputStream fis = openFileInput(fileName);
	    	    int size = fis.available();
	    	    byte[] buffer = new byte[size];
	    	    while(fis.read(buffer) > 0)
	    	    ;
	    	    fis.close();
	    	    myData = myData + new String(buffer);
	    	    }
	    	  catch (FileNotFoundException e) {
	    	    e.printStackTrace();
	    	  }
	    	  catch (IOException e) {
	    	    e.printStackTrace();
	    	  }
			return myData;
	    }
	    
	    /**
	     * MODE_PRIVATE replaces the file's content, so each file holds only the last value
	     * written. Errors are only printed.
	     */
	    public void write(String text, String fileName)
	    {
	    	try {
	    	    FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);
	    	    fos.write(text.getBytes());
	    	    fos.close();
	    	    }
	    	  catch (FileNotFoundException e) {
	    	    e.printStackTrace();
	    	  }
	    	  catch (IOException e) {
	    	    e.printStackTrace();
	    	  }
	    }
	    
	    
      /**
       * Exits the same way as onClickBack1Button: it counts the press, picks the list screen from
       * tipfrm2, stops the radio service, then starts that screen and finishes with the fade
       * transition.
       */
      @Override
      public void onBackPressed() 
    {
		int aclnValueInt=Integer.valueOf(read("aclnFile").toString());

            write(Integer.toString(aclnValueInt+1), "aclnFile");
        	switch(tipfrm2)
        	{
      	  	case 1:	
    			in = new Intent(getApplicationContext(), PrimeActivity.class);
      	  	break;
      	  	case 2:	
    			in = new Intent(getApplicationContext(), InfrmActivity.class);
      	  	break;
      	   	case 3:	
    			in = new Intent(getApplicationContext(), InfrmActivity.class);
      	   	break;
      	  	case 4:		
    			in = new Intent(getApplicationContext(), PopularActivity.class);
      	  	break;
      	   	default:
    			in = new Intent(getApplicationContext(), PrimeActivity.class);
      	   	break;
      		}

    		if (radioService != null )
    		{
    			radioService.exitNotification();
    			radioService.stop();
    			radioService.stopService(bindIntent);
    		}

    		startActivity(in);
            this.finish();
            overridePendingTransition (R.anim.fefin, R.anim.fefout);
    		
             super.onBackPressed();
		
    }
    
  

    /**
     * In mode 1 the database ID is the service index plus one, so index 0 is ID 1; otherwise the
     * favorites entry at that index supplies the ID.
     */
    public boolean isItFavorite()
    {
    	boolean favorite;
    	
    	if(tipfrm2 == 1)
    		favorite = allStDatabase.isFavorite( radioService.getCurrentStationID() +1);
    	else
    		favorite = allStDatabase.isFavorite( allFavoriteList.get(radioService.getCurrentStationID()).getID());	
    	
    	
    	return favorite;
    }
    
    /**
     * Writes the favorite flag for the current station, finding its ID the same way as
     * isItFavorite.
     */
    public void placeFavoriteOnTheValue(boolean favorite)
    { 
    	
     if(tipfrm2 == 1 )
     {
    	allStDatabase.setFavorite( radioService.getCurrentStationID() + 1, favorite);
     }
     else
     {
    	 allStDatabase.setFavorite( allFavoriteList.get(radioService.getCurrentStationID()).getID(), favorite);
     }
    }
    
	/**
	 * Fetches the current station's record; outside mode 1 the ID comes from the favorites entry's
	 * favporeduvrati() rather than getID().
	 */
	public DStanStav returnStation()
	{
		if(tipfrm2 == 1)
		   return allStDatabase.returnStationWithId(radioService.getCurrentStationID() +1);
	   else
		   return allStDatabase.returnStationWithId(allFavoriteList.get(radioService.getCurrentStationID()).favporeduvrati());
		
	}
	/**
	 * In mode 1 the database is queried with the service's current index plus one, so index 0
	 * maps to ID 1. Otherwise the index points into the favorites list, whose entry gives the ID;
	 * an index past that list (podfile still 4 while the service plays all stations, as when the
	 * favorites are reached from the info screen) is no favorite.
	 */
	public boolean favoritdane()
	{
		boolean favorite;
		if(tipfrm2 == 1)
	    	favorite = allStDatabase.isFavorite( radioService.getCurrentStationID() +1);
		else
	    	favorite = radioService.getCurrentStationID() < allFavoriteList.size()
	    			&& allStDatabase.isFavorite( allFavoriteList.get(radioService.getCurrentStationID()).getID());
		return favorite;
	}
	
	/**
	 * Uses the same ID mapping as favoritdane; an index past the favorites list writes nothing.
	 */
	public void setujResetujOmiljenu(boolean vred)
	{
		if(tipfrm2 == 1)
			allStDatabase.setFavorite( radioService.getCurrentStationID() +1, vred);
		else if(radioService.getCurrentStationID() < allFavoriteList.size())
			allStDatabase.setFavorite( allFavoriteList.get(radioService.getCurrentStationID()).getID(), vred);
	}
	
	/**
	 * Creates a new banner each call and adds it to adViewCont. onConfigurationChanged calls it
	 * after a new layout is set, so the new container gets its own banner.
	 */
	private void AdMobBanner()
	{
		adView = new AdView(StrplActivity.this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getResources().getString(R.string.AdMob_Banner));
		AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        RelativeLayout view = findViewById(R.id.adViewCont);
        view.addView(adView);
	}
	
	/**
	 * Sets "frmtFile" to 1 and opens SoffActivity with GLILIFAV set to "1", using the new-task and
	 * clear-top flags.
	 */
	private void StartSoffActivity()
	{
		write("1", "frmtFile");
		Intent inSoffm = new Intent(this, SoffActivity.class);
		inSoffm.putExtra("GLILIFAV","1");
		inSoffm.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		inSoffm.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(inSoffm);
		
	}
	
    /**
     * Maps one character of the playing time to an ImageView. A digit gets its digit image on the
     * number background, a colon gets the colon image with no background, and any other character
     * gives an empty view. Sizes are raw pixels: 25 by 37 on phones and 50 by 80 on tablets.
     */
    private ImageView getSlkVrm(char cifra)
    {
        ImageView s = new ImageView(this);
    	ViewGroup.LayoutParams params;
    	if (!isTabletDevice())
    	{
		 params = new ViewGroup.LayoutParams(25, 37);
    	}
    	else
    	{
		 params = new ViewGroup.LayoutParams(50, 80);

    	}
		if(cifra != ':')
		{
      	     s.setBackgroundResource(R.drawable.background_number);	
		}
      	switch(cifra)
      	{
      		case ':':
      			s.setImageResource(R.drawable.colon);
      		break;
      		case '0':
      			s.setImageResource(R.drawable.number_0);
      		break;
      		case '1':
      			s.setImageResource(R.drawable.number_1);
      		break;
      		case '2':
      			s.setImageResource(R.drawable.number_2);
      		break;
      		case '3':
      			s.setImageResource(R.drawable.number_3);
      		break;
      		case '4':
      			s.setImageResource(R.drawable.number_4);
      		break;
      		case '5':
      			s.setImageResource(R.drawable.number_5);
      		break;
      		case '6':
      			s.setImageResource(R.drawable.number_6);
      		break;
      		case '7':
      			s.setImageResource(R.drawable.number_7);
      		break;
      		case '8':
      			s.setImageResource(R.drawable.number_8);
      		break;
      		case '9':
      			s.setImageResource(R.drawable.number_9);
      		break;

      		default:
      		break;
      		
      	}
    	
    	
    	s.setLayoutParams(params);
    	return s;
    }
                                                                                                                                                                                                                                                                                                                                               
     /**
      * Reads a boolean resource, so the answer follows whichever resource qualifier matches the
      * device.
      */
     public boolean isTabletDevice() 
      {
        return getResources().getBoolean(R.bool.isTablet);
      }
		/**
		 * Ringing and off-hook both record whether the radio was playing and then stop it;
		 * returning to idle plays again if it was playing.
		 */
		PhoneStateListener phoneStateListener = new PhoneStateListener(){

			@Override
			public void onCallStateChanged(int state, String incomingNumber)
			{
				if(state == TelephonyManager.CALL_STATE_RINGING)
				{
					wasPlayingBeforePhoneCall = radioService.isPlaying();
					radioService.stop();
				}
				else if(state == TelephonyManager.CALL_STATE_IDLE)
				{
					if(wasPlayingBeforePhoneCall)
						radioService.play();
				}
				else if(state == TelephonyManager.CALL_STATE_OFFHOOK)
				{
					wasPlayingBeforePhoneCall = radioService.isPlaying();
					radioService.stop();
				}
				super.onCallStateChanged(state, incomingNumber);
			}
			
		};
		
		/**
		 * onServiceConnected stores the service in the static field and plays a station chosen
		 * before the binding existed. It then hides next and previous for one station or none,
		 * refreshes the views, and starts the play timer and the service notification.
		 * onServiceDisconnected stops the timer and clears the field.
		 */
		private final ServiceConnection radioConnection = new ServiceConnection() {
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) 
			{
				radioService = ((SrvRadio.RadioBinder)service).getService();
				// A station chosen while no service was bound yet (onCreate and onResume found
				// radioService null) is played now.
				if (isStationChanged && tipformeString != null)
				{
					radioService.setTekuciTipfID(tipforme);
					// The index comes from "nestobre", which onCreate wrote from the POZICIJA
					// extra.
					radioService.setCurrentStationID(Integer.valueOf(read("nestobre")));
					radioService.play();
					isStationChanged = false;
				}
				
				if(radioService.getTotalStationNumber() <= 1)
				{
					nextButton.setEnabled(false);
					nextButton.setVisibility(View.INVISIBLE);
					previousButton.setEnabled(false);
					previousButton.setVisibility(View.INVISIBLE);
				}
				
				updateStatus();
				updateMetadata();
				updateAlbum();
                updatePlayTimer();

                radioService.showNotification();
			}
			
			@Override
			public void onServiceDisconnected(ComponentName name) 
			{
				if (timer != null)
					timer.cancel();
				radioService = null;
			}
		};
	
	
}
