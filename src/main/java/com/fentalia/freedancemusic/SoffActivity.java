/*
 * Sleep-timer screen. Three wheels pick hours, minutes and seconds, and the start button turns
 * them into a SoffCounter that counts down in half-second ticks. The counter reports back through
 * local broadcasts named sleeper_time_broadcast, and the inner receiver shows the remaining time
 * or resets the button when the countdown ends. Running state lives in static fields of
 * SoffCounter and in swoffTimeCounter, so reopening the screen during a countdown shows the cancel
 * label. The back button reads frmtFile to choose between StrplActivity and StrplFvtActivity.
 */
package com.fentalia.freedancemusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SoffActivity extends Activity implements View.OnClickListener {
	
	private Typeface tf;	
	private Button tasterKreniStani, soffNazadT;
	private TextView txtVrednTmr;	
	private int selektSate,selektMinute,selektSekunde;
    /**
     * Each array holds the decimal strings of its own indexes: 0 to 23 for hours and 0 to 59 for
     * the other two. So the selected index and the parsed value are equal.
     */
    private String[] satiniz = new String[24];
    private final String [] minutiniz = new String[60];
    private final String [] sekundeniz = new String [60];
    /**
     * Static so the running counter outlives this activity. SoffCounter clears it in onFinish.
     */
    public static SoffCounter swoffTimeCounter;
	private SwoffTmBroadcast mSTimeBroadcast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.swtchoff_rs);
		
		//font za sve tekstove u aktiviti i dugmeta
		tf = Typeface.createFromAsset(getAssets(), "fonts/verdana.ttf");
		// dugme za pokretanje i zaustavljanje tajmera
		tasterKreniStani= this.findViewById(R.id.btnSetCancel);
		tasterKreniStani.setTypeface(tf,Typeface.BOLD);
		txtVrednTmr = findViewById(R.id.sltimeIndiktr);
		txtVrednTmr.setTypeface(tf,Typeface.BOLD);
		// dugme za povratak na listu stanica
		soffNazadT = findViewById(R.id.btnBackFrm);
		soffNazadT.setTypeface(tf,Typeface.BOLD);		
		
		// vrednosti za sate, minute i sekunde
        for (int i = 0; i <= 23; i++) {
        	satiniz[i] = ""+i;
        }
        
        for(int i=0;i<60;i++)
			minutiniz[i]=""+i;
        
        for(int i=0;i<60;i++)
			sekundeniz[i]=""+i;
        
        initWheel1_hours(R.id.trak1);
        initWheel2_minutes(R.id.trak2);
        initWheel3_sec(R.id.trak3);
        getWheel(R.id.trak1).setCurrentItem(0);
        getWheel(R.id.trak2).setCurrentItem(0);
        getWheel(R.id.trak3).setCurrentItem(0);
        
        tasterKreniStani.setOnClickListener(this);
        soffNazadT.setOnClickListener(this);
        
        // SoffCounter sets this flag in its constructor and clears it in onFinish, and the cancel
        // path clears it too. A new instance of this screen therefore sees a countdown still
        // running and offers cancel instead of start.
        if (SoffCounter.brojacJePokrenut)
 			tasterKreniStani.setText(R.string.cancel_timer);
        
        // prima odbrojavanje od SoffCounter-a
        mSTimeBroadcast = new SwoffTmBroadcast();
		// Registered on the application context. It is removed in onDestroy and also before
		// leaving through the back button.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mSTimeBroadcast,
			      new IntentFilter("sleeper_time_broadcast"));
        }
		
		private void initWheel1_hours(int id) {
			final WheelView wheel1 = getWheel(id);
			wheel1.setViewAdapter(new ArrayWheelAdapter<>(this, satiniz));
			wheel1.setCurrentItem(0);
			wheel1.addScrollingListener(scrlVList);
		}
		
		private void initWheel2_minutes(int id ) {
			final WheelView wheel2 = getWheel(id);
			wheel2.setViewAdapter(new ArrayWheelAdapter<>(this, minutiniz));
			wheel2.setCurrentItem(0);
			wheel2.addScrollingListener(scrlVList);
		}
		
		private void initWheel3_sec(int id) {
			final WheelView wheel3 = getWheel(id);
			wheel3.setViewAdapter(new ArrayWheelAdapter<>(this, sekundeniz));
			wheel3.setCurrentItem(0);
			wheel3.addScrollingListener(scrlVList);
		}
		
		OnWheelScrollListener scrlVList = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Only the end of a scroll updates the stored values. Until a wheel is scrolled,
				// its field keeps the default 0.
				updateStatus();
			}

			public void onScrollEnds(WheelView wheel) {
			}

			public void onScrollStarts(WheelView wheel) {
			}
		};
		
		/**
		 * stores the values selected on the wheels
		 */
		private void updateStatus() {
			
			// getCurrentItem gives the index, and the parsed text equals it. For example, minute
			// index 30 gives 30.
			String strSatiniz1 = satiniz[getWheel(R.id.trak1).getCurrentItem()];
			selektSate = Integer.parseInt(strSatiniz1);
			
			String strMinutiniz2 = minutiniz[getWheel(R.id.trak2).getCurrentItem()];
			selektMinute = Integer.parseInt(strMinutiniz2);
			
			String strSekundeniz3 = sekundeniz[getWheel(R.id.trak3).getCurrentItem()];
			selektSekunde = Integer.parseInt(strSekundeniz3);
		}
		
		private WheelView getWheel(int id) {
			return findViewById(id);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
		}
		
		@Override
		public void onClick(View view) {
			
			 if (view.equals(tasterKreniStani)) {  	
				if (!SoffCounter.brojacJePokrenut) {
					// All three are 0 when no wheel was moved or each was scrolled back to zero.
					// No counter is started in that case.
					if (selektSate == 0 && selektMinute == 0 && selektSekunde == 0) {
	        			Toast.makeText(getApplicationContext(), "Please select duration", Toast.LENGTH_SHORT).show();
	        		}
					else {
						tasterKreniStani.setText(R.string.cancel_timer);
						// The static context must be set before the constructor runs, because the
						// constructor calls start and every tick broadcasts through this context.
						SoffCounter.activity = getApplicationContext();
						// Total in milliseconds using int arithmetic. For example, 1 h 30 min 0 s
						// gives 3,600,000 + 1,800,000 = 5,400,000. The largest pick, 23:59:59, is
						// 86,399,000, well within int range. The 500 ms interval requests two
						// ticks per second.
						swoffTimeCounter = new SoffCounter(selektSate*3600*1000 + selektMinute*60*1000+ selektSekunde*1000,500);
					}
		        } else {
		        	//ako ponovo stisne kada je pokrenut timer
		        	swoffTimeCounter.cancel();
		        	// cancel stops further ticks and the call to onFinish. So the flag is cleared
		        	// here by hand and the display is reset.
		        	SoffCounter.brojacJePokrenut = false;
		        	swoffTimeCounter = null;
		        	txtVrednTmr.setText("00:00:00");
		        	tasterKreniStani.setText(R.string.set_timer);
		        }
			 }
			
			if (view.equals(soffNazadT)) {
				LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
				String fileRead = read("frmtFile");
        		int value = Integer.valueOf(fileRead.toString()).intValue();
				Intent intent;
            	
            	// A frmtFile value of 2 returns to StrplFvtActivity; 1 and any other integer
            	// return to StrplActivity. The file must hold an integer for valueOf to parse it.
            	switch (value) {
            	case 1: intent = new Intent(getApplicationContext(), StrplActivity.class); break;
            	case 2: intent = new Intent(getApplicationContext(), StrplFvtActivity.class); break;
            	default : intent = new Intent(getApplicationContext(), StrplActivity.class);
            	}
				// CLEAR_TOP closes any activities stacked above an existing instance of the
				// target, and finish closes this screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		}
		
		public String read(String filename)
		 {
			String s="";
			try
			{
				FileInputStream fileInputStream = openFileInput(filename);

				// Select how much data to read
				byte []a = new byte [fileInputStream.available()];

				// The array was sized by available(). Once the first read fills it, the next read
				// asks for zero bytes and returns 0, which ends the loop. A missing file leaves s
				// as "".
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
		
		private class SwoffTmBroadcast extends BroadcastReceiver {
			// prikaz preostalog vremena, ili vracanje dugmeta kad tajmer istekne
			@Override
			public void onReceive(Context context, Intent intent) {
				// onFinish sets timer_finished before its last broadcast, so this branch handles
				// the end of the countdown. Every other broadcast comes from onTick after
				// timerValue has been refreshed.
				if (SoffCounter.timer_finished) {
					tasterKreniStani.setText(R.string.set_timer);
					swoffTimeCounter = null;
				}
				else
					txtVrednTmr.setText(SoffCounter.timerValue);
			}
		}

	}
