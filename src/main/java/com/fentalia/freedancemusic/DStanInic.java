/*
 * Startup screen that decides whether to refresh the station list from the network before opening
 * StrplActivity. onCreate reads two small private files, "dbchck" and "needupdate". It then either
 * starts thdForUpd, goes straight on to StrplActivity, or shows the no-internet dialog. The worker
 * thread parses the XML feed through ManagehXml and rebuilds tbl_rstations in one transaction,
 * keeping the favorite and bad-vote flags, then downloads missing station images to external
 * storage. It reports its outcome to the main-thread handler with one of the THRD1 codes, and the
 * handler updates the status files, opens StrplActivity or shows a toast, and finishes the
 * activity.
 */
package com.fentalia.freedancemusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DStanInic extends Activity {
	
	
	
	/**
	 * Message codes sent from thdForUpd to handler; each one selects one branch of handleMessage.
	 */
	public static final int THRD1ENDED=1;
	public static final int THRD1INTERRUPTED=2;
	public static final int THRD1INTERRUPTED_problem_with_the_base=3;
	public static final int THRD1INTERRUPTED_because_the_same_version=4;
	
	private TextView tv;
	/**
	 * Set to true in onDestroy, before the activity's teardown.
	 */
	public boolean unistena=false;
	
	
	/**
	 * Decided in onCreate from the "dbchck" file: false only when that file holds something other
	 * than "" or "dbempty0".
	 */
	boolean dbIsEmpty=true;
	
	boolean goodParsing=true;
	
	// Period of refreshing data from the internet, in seconds (24 hours)
		private static int PERIOD_FOR_UPDATE= 24*3600;
	
	
	
	

	private DStanAll allStDatabase;
	
    /**
     * True when the "needupdate" file holds "1"; it is combined with isOnline to decide whether
     * thdForUpd runs.
     */
    private boolean updateTime=false;
     
    /********* detection version *******************/
	/******* check version and content ************/
    int aktuelnaVerzija;
    
	int trenutnaVerzija;
	
	/** for pasing Xml */
	SAXParserFactory spf;
	
	SAXParser sp;

	XMLReader xr;

	ManagehXml myXMLUpr;
	
	final static private String TAG_SNAME = "ime", TAG_SSTREAM = "stream",TAG_GENRE="genre",TAG_SWEBSOFFIC="link",TAG_PICTURE_LINK="spicture_link",TAG_VERSION="verzija";
	
	private static final String CALC_IMGADR="CALC_IMGADR";
	
	// database 
	private static final String TABLE_RSTATIONS = "tbl_rstations";
	
	/**
	 * Column names of tbl_rstations, used as ContentValues keys when the thread inserts the new
	 * rows.
	 */
	private static final String KEY_SID = "id";
	private static final String KEY_SNAME = "station_title";
	private static final String KEY_SSTREAM = "stream";
	private static final String KEY_SDARLING = "favorite";
	private static final String KEY_SWEBSOFFIC = "link";
	private static final String KEY_SGENRE = "genre"; 
	private static final String KEY_SPICTURE_LINK = "spicture_link";
	private static final String KEY_ACTIVE = "SACTIVE";
	private static final String KEY_DATEOF_UPDATE="DATEOF_UPDATE";
	private static final String KEY_ALARM_APPOINTED="alarm_appointed";
	private static final String KEY_LAST_VERSION="LAST_VERSION";
	private static final String KEY_TAGS="STAGS";
	
	private static final String KEY_VZXMLA="verzxmla";
	private static final String KEY_STATIONS = "rstations";
	
	private static final String KEY_THEBADVOTED="THEBADVOTED";
	
	/**
	 * Refilled from the database after the rebuild, so the image loop knows each row's ID for
	 * setAdressOfImage.
	 */
	private ArrayList<DStanStav> listingStanica;
	          
	
	
	
	@Override
	
	protected void onDestroy() { 
		unistena=true;
		super.onDestroy();
	    // Closes the DStanAll helper created in onCreate.
	    this.allStDatabase.close();
	}



	
	String mojkriterijumzaupdate;
	
	
	
	ImageView anmloader;
	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
        // Window features must be requested before setContentView, so the title bar and fullscreen
        // settings come first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
        setContentView(R.layout.init_loaddb);
        
        // Needs the layout set just above, because it looks up the loader image by id.
        pokreniAnimacijuZaLoader();
        
        
                
        tv=findViewById(R.id.txt_forload);
        tv.setText("Checking for app updates.");
        
		
		 //**** bilder require for activity ****//  
        
        
        
        builder=new AlertDialog.Builder(this);
		// Dialog for the case with no update and an empty database. It cannot be dismissed with
		// back, and its button stops the loader and closes the screen, since there is nothing to
		// show.
		builder.setMessage(this.getResources().getString(R.string.nema_interneta))
		.setCancelable(false)
		.setPositiveButton(this.getResources().getString(R.string.ok),
				            new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				zaustaviAnimacijuZaLoader();
				
				DStanInic.this.finish();

			}
		});
		
		
		
		//Reading the contents of the dbchck
		String dtst=read("dbchck");
		// read returns "" when the file does not exist, so a first launch counts as empty. So does
		// the "dbempty0" marker that the thread writes after a database failure.
		if((!dtst.equals(""))&&(!dtst.equals("dbempty0")))
		{
			dbIsEmpty=false;
			Log.i("new_look","base is charged");
			
		}
		else
		{
			dbIsEmpty=true;
			Log.i("new_look","database is empty, the value in the database is: "+dtst);
		}
		
		this.listingStanica=new ArrayList<DStanStav>();
		
    	// Must exist before the thread starts, since the thread reads and rewrites the stations
    	// through it.
    	this.allStDatabase= new DStanAll(this);
        
		// The value of which is read the "update ön start"//
		String UpdatefromInternet=read("needupdate");
		
		// A missing file means first launch: "1" is stored and used at once, so this launch tries
		// an update.
		if(UpdatefromInternet.equals(""))
		{   
				Log.i("new_look","initialisation first open the application");
				write("1", "needupdate");
				UpdatefromInternet="1";
		}
		
		
		Log.i("new_look","values of needupdate  "+UpdatefromInternet);
		
       
        if(UpdatefromInternet.equals("1"))
        {
        	updateTime=true;
        }
        else
        {
        	updateTime=false;
        }
        
		// An update needs both the flag and a connected WIFI or MOBILE network; otherwise existing
		// data is used if there is any. Example: flag "1", offline, dbchck "1" opens StrplActivity
		// directly; flag "1", offline, dbchck missing shows the dialog.
		if(updateTime&&isOnline())
		{
			
			tv.setText(this.getResources().getString(R.string.ucitavanje_podataka));
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor(Color.BLACK);
			
				// thdForUpd is a field created with the activity, so it can be started only once
				// per instance.
				this.thdForUpd.start();
				Log.i("new_look","initiates a first thread to check whether the required update");
		}
		else
		{   
		
				if(!dbIsEmpty)
				{
					 Intent launchFgActivity=new Intent(this, StrplActivity.class);
					 
					 Log.i("ovde", "not need update, db not empty move KeyAct");
					 startActivity(launchFgActivity);
					
					 DStanInic.this.finish();
					 
					 
				}
				else
				{
					Log.i("new_look","db is empty, call builder dialog");
					builder.show();
				}
				
		}
        
        
	}
	
		
	/**
	 * Created while the activity is constructed on the main thread, so it handles messages on that
	 * thread and may touch views and start activities on the worker's behalf.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what)
			{


			case THRD1ENDED:
				
				// Marks the database as filled, so the next launch opens StrplActivity even when
				// offline.
				write("1", "dbchck");
				
				
				Intent launchFgActivity1=new Intent(getApplicationContext(), StrplActivity.class);
				 
				startActivity(launchFgActivity1);
				 
				zaustaviAnimacijuZaLoader();
				
				  // finish only schedules closing; the writes below still run in this same call.
				  DStanInic.this.finish();
					
			
				
				write("1", "wrt_img_first_time");
				// Copies the value kept in "allPostUpdTmp" into "allPostUpd"; if the source file
				// is missing, read gives "" and the target is emptied.
				write(read("allPostUpdTmp"), "allPostUpd");

				
				break;
			case THRD1INTERRUPTED:
				
				
				// Parsing failed, so another update is requested on the next launch; old data is
				// still used when present.
				write("1", "needupdate");
				
				if(!dbIsEmpty)
				{					
					 Intent launchFgActivity2=new Intent(getApplicationContext(), StrplActivity.class);
					 
					 startActivity(launchFgActivity2);
					
					 DStanInic.this.finish();
					
				}
				else
				{
				Toast.makeText(getApplicationContext(), DStanInic.this.getResources().getString(R.string.problem_during_download), Toast.LENGTH_LONG).show();
				
				zaustaviAnimacijuZaLoader();
					
				DStanInic.this.finish();
				
				Log.i("zasto", "setuje");
				
				}
				
				break;
			
			
			case THRD1INTERRUPTED_problem_with_the_base:
				
				// The database rebuild failed. The thread has already set "dbchck" to "dbempty0",
				// so the next launch needs the network again.
				write("1", "needupdate");
				
				Toast.makeText(getApplicationContext(), DStanInic.this.getResources().getString(R.string.problem_during_download), Toast.LENGTH_LONG).show();
				
				zaustaviAnimacijuZaLoader();
				
				DStanInic.this.finish();
				
				Log.i("zasto", "setuje");
				
				break;
				
				
                  
				// Sent for any SAXException, including one raised while the handler parses. The
				// database is left as it was, "needupdate" is not touched, and StrplActivity
				// opens.
				case THRD1INTERRUPTED_because_the_same_version:
				
				Intent launchFgActivitythethreehendler=new Intent(getApplicationContext(), StrplActivity.class);
					 
				startActivity(launchFgActivitythethreehendler);
				 
				 zaustaviAnimacijuZaLoader();
					
				  DStanInic.this.finish();
					
					
					
					
					break;
					
			
			
			
			default:
				
				break;
			}
			
			
		}
	};
	

//***************************************************************	
	private Thread thdForUpd=new Thread()
	{
		public void run()
		{
			
			
			try {
				// The parser objects are kept in fields; only xr and myXMLUpr are used after
				// setup.
				spf = SAXParserFactory.newInstance();
				sp = spf.newSAXParser();
				xr = sp.getXMLReader();
				try {
					// External entity loading is turned off. A parser that does not know a feature
					// throws SAXNotRecognizedException, a SAXException subclass, which the inner
					// catch ignores so parsing still goes ahead.
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException notSupported) {
					// the parser may not support these features
				}
				myXMLUpr = new ManagehXml(getApplicationContext());
				
				
				xr.setContentHandler(myXMLUpr);
				
				
				// The feed address can be overridden with the "stations.url" system property,
				// otherwise the default URL is used. parse(String) treats it as a system ID and
				// opens it itself.
				String feedUrl=System.getProperty("stations.url", "https://content.example/s/stations/dance.xml");
				
			
			
				xr.parse(feedUrl);
			} 
			
			 catch (SAXException sax) {
			    	
	            	Log.i("sax", "aborted parsing");
					handler.sendEmptyMessage(THRD1INTERRUPTED_because_the_same_version);
	            	
					return;
					
			    }
			
			
			catch (Exception e) {
					
				Log.i("greska", "doslo do greske prilikom parsiranja");
				// Any other failure, such as parser creation or network and I/O errors while
				// reading the feed, ends here with THRD1INTERRUPTED.
				handler.sendEmptyMessage(THRD1INTERRUPTED);
				return;
			}
	
			
			
			
			//**************************************************************************************	
			//**************************************************************************************
			//************************ If the code comes here XML was successfully parsed **********
			
		
			
			
			
			//*************************  note that fills values  **************************************
			// Filled by ManagehXml while xr.parse ran.
			ArrayList<DStanStav> f_listaRadioStanica=myXMLUpr.listaRadioStanica;
			
			
					try {
						
						//*******************************************************************************	
						//*******************************************************************************
						//***************************Update the new values in the database**************
						// The old rows are kept in memory before clearing. Favorite and bad-vote
						// flags can then be carried over to the new rows by matching the stream
						// URL. The clearing is part of the transaction, so a failure keeps them.
						ArrayList<DStanStav> favs_temp=allStDatabase.giveAllStations();
						
						// favs_temp was read before the transaction and the clearing, so it still
						// holds the old flags.
						allStDatabase.returnAPointerToTheBase().beginTransaction();
						
						DStanInic.this.allStDatabase.clearAllStations();
							
							
						String favState;
		                   
							
							
						for(int i=0;i<f_listaRadioStanica.size();i++)
						{
								
							// Only entries whose aktivna is "1" are stored; inactive feed entries
							// are dropped, and so are their old flags.
							if(f_listaRadioStanica.get(i).aktivna.equals("1"))
							{
								String imes=f_listaRadioStanica.get(i).IME;
								String stream=f_listaRadioStanica.get(i).STREAM;
								String picture_link=f_listaRadioStanica.get(i).PICTURE_LINK;
								String active=f_listaRadioStanica.get(i).aktivna;
								String web=f_listaRadioStanica.get(i).website;
								String genre=f_listaRadioStanica.get(i).GENRE;
								String time=f_listaRadioStanica.get(i).dateOfLastUpdate;
								
								
									ContentValues cv=new ContentValues();
									
									
										cv.put(KEY_SNAME, imes);
										cv.put(KEY_SSTREAM, stream);
										cv.put(KEY_SPICTURE_LINK, picture_link);
										cv.put(KEY_SGENRE, genre);			
										cv.put(KEY_ACTIVE,active );
										// Defaults for a new row: favorite and bad vote start at
										// "0" and are raised below only from a matching old row.
										cv.put(KEY_SDARLING, "0");
										cv.put(KEY_SWEBSOFFIC, web);
										cv.put(KEY_DATEOF_UPDATE,time);
										cv.put(KEY_ALARM_APPOINTED, "0");
										cv.put(KEY_LAST_VERSION, 0);
										cv.put(KEY_TAGS, "");
										cv.put(KEY_THEBADVOTED, "0");
										cv.put(KEY_VZXMLA, "1");
										
										// Every old row is checked, and a match can only turn a
										// flag on. Example: old row A (stream s, favorite "1") and
										// old row B (stream s, bad "1") both match a new row with
										// stream s, so that row gets favorite "1" and bad vote
										// "1".
										for(int i1=0;i1< favs_temp.size();i1++)
										{
											if((favs_temp.get(i1).getStream().equals(stream)))
											{
												favState=favs_temp.get(i1).FAVORITE;
													
												if(favState.equals("1"))
												{
													cv.put(KEY_SDARLING, "1");
													
												}
												if((favs_temp.get(i1).bad_strm.equals("1")))
												{
													cv.put(KEY_THEBADVOTED, "1");
													
												}
												
											}
											
										}
										//and add updated value
										allStDatabase.returnAPointerToTheBase().insert(TABLE_RSTATIONS, null, cv);
										
									
									
								}
							}
						
						// Reached only after every insert has finished, so endTransaction commits
						// the clearing and the inserts together.
						allStDatabase.returnAPointerToTheBase().setTransactionSuccessful();
						allStDatabase.returnAPointerToTheBase().endTransaction();
								
							//*******************************************************************************	
							//*******************************************************************************
				
							File sdCard = Environment.getExternalStorageDirectory();
							// Image folder named after R.string.app_name_eng under external
							// storage; mkdirs just returns false when the folder already exists.
							File dir = new File (sdCard.getAbsolutePath() + "/"+DStanInic.this.getResources().getString(R.string.app_name_eng));
					        
							     dir.mkdirs();
							     Log.i("Putanja", sdCard.getAbsolutePath() + "/"+DStanInic.this.getResources().getString(R.string.app_name_eng));
					
					
					// Read again so each station carries the ID the database gave it on insert.
					DStanInic.this.listingStanica=DStanInic.this.allStDatabase.giveAllStations();
						 	
						  
				      
						// Used only for the log lines below.
						String allPostUpd=read("allPostUpd");
						          
						         
						
						Log.i("cell_to_cell", "date off allPostUpd----------->"+allPostUpd);
						Log.i("cell_to_cell", "------------------------------------");
						
						for(int imt=0;imt<listingStanica.size();imt++)
						{
							
							Log.i("cell_to_cell", "------------------------------------");
							Log.i("cell_to_cell", listingStanica.get(imt).getSName());
							Log.i("cell_to_cell", listingStanica.get(imt).getStream());
							Log.i("cell_to_cell", listingStanica.get(imt).getGenre());
							Log.i("cell_to_cell", listingStanica.get(imt).getLinkSlike());
							
							Log.i("cell_to_cell", listingStanica.get(imt).getFavorite());
							Log.i("cell_to_cell", listingStanica.get(imt).getLink());
							Log.i("cell_to_cell", listingStanica.get(imt).dateOfLastUpdate);
							
							
							
							
							String adresasklj = listingStanica.get(imt).getLinkSlike();
							// The file name is the text after the first "image_" in the picture
							// link. Example: ".../image_house.png" gives "house.png", taken from
							// the index of "image_" plus its 6 characters.
							int idx = adresasklj.indexOf("image_");  
							String chopped = adresasklj.substring(idx+6, adresasklj.length());
							
							Log.i("start_indx", "name_of_image---->"+chopped);
							Log.i("start_indx", "adr in db---->"+listingStanica.get(imt).getLinkSlike());
							Log.i("cell_to_cell", "------------------------------------");
							
																	
							// The name is stored for the row before any download, so it is
							// recorded even when the download below is skipped or fails.
							allStDatabase.setAdressOfImage(listingStanica.get(imt).ID, chopped);
							
							
							 File file = new File(dir, chopped);
							 
							 
							try{
							 
							// Comparing canonical paths with dir plus a separator skips any name
							// that resolves outside the image folder, such as one containing "..".
							if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
								{
									Log.i("indekspocetka", "Image name outside of the image folder----->"+chopped);
								
								continue;
								}
							 
							// An existing file is kept, so each image name is downloaded once; a
							// changed picture under the same name is not fetched again.
							if (file.exists())
								{
								
									Log.i("indekspocetka", "Image has already been entered----->"+chopped);
								
								continue;
								}
								else{
								
									Log.i("indekspocetka", "Upisuje sliku----->"+chopped);

								}

								// Fetches the picture link, decodes it into a Bitmap and writes it
								// out as PNG. PNG is lossless and ignores the quality value 100.
								URL url = new URL(listingStanica.get(imt).getLinkSlike());
							    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
							    connection.setDoInput(true);
							    connection.connect();
							    InputStream input = connection.getInputStream();
							    Bitmap myBitmap = BitmapFactory.decodeStream(input);
							    input.close();
							    
							    FileOutputStream out = new FileOutputStream(file);
							    myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							    out.close();
							    connection.disconnect();
							    
							    
							    
							    // Frees the pixel memory at once, since this loop decodes one
							    // bitmap per station.
							    myBitmap.recycle();
							 
							
							}catch(Exception e)
							{
							  
							 // A failure for one station is only logged, so the other images and
							 // the THRD1ENDED message still follow.
							 Log.i("greskaneka", e.toString());
							}
						}
						
						
						
						// Sent even when some images failed to download.
						handler.sendEmptyMessage(THRD1ENDED);
						return;
									
							
				     }
				     catch(Exception e)
				     {
				    	// Any failure while rebuilding or reading the database marks it empty for
				    	// the next launch. A failure inside the transaction rolls it back.
				    	if (allStDatabase.returnAPointerToTheBase().inTransaction())
				    		allStDatabase.returnAPointerToTheBase().endTransaction();
				    	Log.i("merror", e.toString()); 
				    	Log.i("merror", "goes here");
				    	write("dbempty0", "dbchck");
				    	
				    	handler.sendEmptyMessage(THRD1INTERRUPTED_problem_with_the_base);
				    	return;
				     }
		
			
			
		}
	};
	
	
	
	/**
	 * Returns true if any WIFI or MOBILE network reports being both connected and available. With
	 * no ConnectivityManager it returns false.
	 */
	public boolean isOnline() {
	    
		
		ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    boolean online=false;
	    
	    
	    if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            for (NetworkInfo anInfo : info) {
                if ((anInfo.getTypeName().equalsIgnoreCase("WIFI")
                        || anInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                        && (anInfo.isConnected()) && (anInfo.isAvailable())) {
                    online=true;
                }
            }
        }
        return online;
	    
	 }
	
	
	
	

    /************* Will allow us to write the file *************************/      

	public void write(String tekst, String imefajla)
	{
			
		try {
			
			// MODE_PRIVATE replaces the whole file on each call. Errors are only printed, so
			// callers cannot tell that a write was lost.
			FileOutputStream fos = openFileOutput(imefajla, Context.MODE_PRIVATE);
			
			fos.write(tekst.getBytes());
			
			fos.close();
			
		} catch (FileNotFoundException e) {
		
			e.printStackTrace();
		
		} catch (IOException e) {
		
			e.printStackTrace();
		}
		      
	}


	
	
	/******************** capable of reading file ************************/
	
	public String read(String imefajla)


	{
		// Stays "" when the file is missing or cannot be read, and callers treat that as "not
		// set".
		String tekst="";
	    
		FileInputStream ois;

		try {
			ois = openFileInput(imefajla);

			// The buffer is sized from available() before reading, and the loop repeats read until
			// it returns 0 or -1. An empty file gives a zero-length buffer and the result "".
			byte[] postoji1 = new byte[ois.available()];

			while ((ois.read(postoji1)) > 0) {
	        }
			ois.close();

			// Decodes with the platform default charset, the same one getBytes uses in write.
			tekst = tekst + new String(postoji1);
		}
		
			catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return tekst;

	}
       
	/**
	 * Built in onCreate before any path can show it.
	 */
	AlertDialog.Builder builder;
	public void pokreniAnimacijuZaLoader()
	{
		RotateAnimation r1;
		
		
		// Pivots at the centre of the view (half its width and height). One turn takes 700 ms and
		// repeats until zaustaviAnimacijuZaLoader is called.
		r1=new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
										    .5f, Animation.RELATIVE_TO_SELF, .5f);
		
		r1.setRepeatCount(Animation.INFINITE);
		r1.setDuration(700);
		anmloader=findViewById(R.id.ImageView02);
		
		anmloader.startAnimation(r1);
		
	}
	
	
	
	
	public void zaustaviAnimacijuZaLoader()
	{
	
		
		// Clearing the animation stops the spin; relies on anmloader having been set by
		// pokreniAnimacijuZaLoader in onCreate.
		anmloader.setAnimation(null);
		
	}
	
	
}
