/*
 * Screen base class that keeps a bound SrvFvtRadio for its whole lifetime, and closes itself on
 * resume once the shared exit flag is set.
 */
package com.fentalia.freedancemusic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Base screen that binds to SrvFvtRadio when created and unbinds when destroyed. The hardware
 * volume keys control music volume while it is shown.
 */
public class EssenceFvtActivity extends Activity {
	
	private Intent bindIntent;
	
	private SrvFvtRadio fadioService;
	
	/**
	 * Static, so one value is shared by every instance of this class and its subclasses; each
	 * onCreate resets it to false.
	 */
	private static boolean isExitMenuClicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		isExitMenuClicked=false;
		
		bindIntent=new Intent(this,SrvFvtRadio.class);

		bindService(bindIntent,radioConnection,Context.BIND_AUTO_CREATE);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);	
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		 // Any screen of this type that comes back to the front finishes itself while the flag is
		 // true.
		 if(isExitMenuClicked)
		    	finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the bindService call in onCreate, so the connection ends with the screen.
		unbindService(radioConnection);
	}
	
	  private final ServiceConnection radioConnection = new ServiceConnection() {

		    @Override
		    public void onServiceConnected(ComponentName className, IBinder service) {
		    	
		    	// Set only between connect and disconnect. It is null before the first connection
		    	// and after the connection is lost, so any use must check it first.
		    	fadioService = ((SrvFvtRadio.FadioBinder) service).getService();
		    
		    }

		    @Override
		    public void onServiceDisconnected(ComponentName className) {

		    	fadioService = null;

		    }
		};


}
