package com.tordenor.nonogram;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Recommend extends Activity{
	/**
	 * The button fields are set in onCreate and cleared in onDestroy, and no other code in the
	 * class reads them.
	 */
	private Button b1=null;
	private Button b2=null;
	private Button b3=null;
	private Button b4=null;
	private Button b5=null;
	private Button b6=null;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_recommend);

		// This is the two-letter language code of the current locale, such as ja, and it decides
		// below whether the sixth button is wired.
		String smartphonelang=getResources().getConfiguration().locale.getLanguage();

		TextView text = (TextView)findViewById(R.id.recommend_title_area);
		text.setText(R.string.recommend_button_title);//Title

		b1= (Button)findViewById(R.id.recommend_button_1);
	    b1.setOnClickListener(b1_listener);
		b2= (Button)findViewById(R.id.recommend_button_2);
	    b2.setOnClickListener(b2_listener);
		b3= (Button)findViewById(R.id.recommend_button_3);
	    b3.setOnClickListener(b3_listener);
		b4= (Button)findViewById(R.id.recommend_button_4);
	    b4.setOnClickListener(b4_listener);
		b5= (Button)findViewById(R.id.recommend_button_5);
	    b5.setOnClickListener(b5_listener);
		// For any other language b6 stays null, so that button, if the layout shows it, does
		// nothing when tapped.
		if(smartphonelang.equals("ja")==true){
			b6= (Button)findViewById(R.id.recommend_button_6);
		    b6.setOnClickListener(b6_listener);
		}
	}
	/**
	 * Nulls the button fields and removes every child of the root layout, so the views and the
	 * listeners they hold are released with the activity; the null check covers a layout without
	 * that root id.
	 */
	@Override
	public void onDestroy(){
		  super.onDestroy();
		  b1=null;
		  b2=null;
		  b3=null;
		  b4=null;
		  b5=null;
		  b6=null;
		  LinearLayout layoutroot = (LinearLayout)findViewById(R.id.recommend_root);
		  if(layoutroot != null){
			  layoutroot.removeAllViews();
		  }
	}

	/**
	 * The listeners differ only in the package id inside the URI; startActivity throws
	 * ActivityNotFoundException when nothing on the device handles the market scheme.
	 */
	View.OnClickListener b1_listener=new View.OnClickListener(){
	@Override
	  public void onClick(View v){
		Uri uri = Uri.parse("market://details?id=com.example.npw");
		Intent i = new Intent(Intent.ACTION_VIEW,uri);
	    startActivity(i);
	  }
	};
	View.OnClickListener b2_listener=new View.OnClickListener(){
	@Override
	  public void onClick(View v){
		Uri uri = Uri.parse("market://details?id=com.example.wordsearch");
		Intent i = new Intent(Intent.ACTION_VIEW,uri);
	    startActivity(i);
	  }
	};
	View.OnClickListener b3_listener=new View.OnClickListener(){
	@Override
	  public void onClick(View v){
		Uri uri = Uri.parse("market://details?id=com.example.blockpuzzle");
		Intent i = new Intent(Intent.ACTION_VIEW,uri);
	    startActivity(i);
	  }
	};
	View.OnClickListener b4_listener=new View.OnClickListener(){
	@Override
	  public void onClick(View v){
		Uri uri = Uri.parse("market://details?id=com.example.goishihiroi");
		Intent i = new Intent(Intent.ACTION_VIEW,uri);
	    startActivity(i);
	  }
	};
	View.OnClickListener b5_listener=new View.OnClickListener(){
	@Override
	  public void onClick(View v){
		Uri uri = Uri.parse("market://details?id=com.example.rensa");
		Intent i = new Intent(Intent.ACTION_VIEW,uri);
	    startActivity(i);
	  }
	};
	View.OnClickListener b6_listener=new View.OnClickListener(){
		@Override
		  public void onClick(View v){
			Uri uri = Uri.parse("market://details?id=com.example.crossword");
			Intent i = new Intent(Intent.ACTION_VIEW,uri);
		    startActivity(i);
		}
	};

	/**
	 * Sets the screen name before sending so the app-view hit is recorded for this screen, and
	 * switches advertising id collection on for the tracker each time.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	    // The cast throws ClassCastException unless the application object is an AnalyticsApp.
	    Tracker t = ((AnalyticsApp) getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
	    t.enableAdvertisingIdCollection(true);
	    t.setScreenName("Recommend");
	    t.send(new HitBuilders.AppViewBuilder().build());
	}
	@Override
	protected void onRestart() {
	  super.onRestart();
	  Tracker t = ((AnalyticsApp) getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
	  t.enableAdvertisingIdCollection(true);
	  t.setScreenName("Recommend");
	  t.send(new HitBuilders.AppViewBuilder().build());
	}
}
