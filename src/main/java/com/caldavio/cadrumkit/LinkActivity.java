package com.caldavio.cadrumkit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.caldavio.cadrumkit.core.AppGlobal;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class shows a page with links to an app.
 * When users click a designed area of the page, the app page opens. 
 * Two link areas and a close button are placed in {@link #layoutLinkButtonContent} and {@link #layoutLinkContent}
 * If users don't choose anything in 10 seconds, return to Main page
 */

public class LinkActivity extends Activity {
	
	/**
	 * Layouts holding the link page and its buttons
	 */
	FrameLayout layoutLinkContent;
	FrameLayout layoutLinkButtonContent;
	/**
	 * Link button and close button
	 */
	Button buttonPiano;
	Button buttonClose;
	/**
	 * Timer which schedules the {@link TimerTask} returning to the main page.
	 */
	Timer timer;
	/**
	 * This is set once a link area is used. It stops the timer task from navigating and makes
	 * onRestart return to the main page.
	 */
	private boolean isShow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link);
		final AppGlobal appGlobal = (AppGlobal)this.getApplicationContext();
		layoutLinkContent = findViewById(R.id.layoutLinkContent);
		layoutLinkButtonContent = findViewById(R.id.layoutLinkButtonContent);
		
		layoutLinkButtonContent.getLayoutParams().width = appGlobal.getScreenWidth();
		layoutLinkButtonContent.getLayoutParams().height = appGlobal.getScreenHeight();
		
		buttonPiano = new Button(this);
		buttonPiano.setBackgroundColor(Color.TRANSPARENT);
		//Decide where the clickable button will be located on the screen in terms of size of the screen
		buttonPiano.setX(appGlobal.getScreenWidth() * 0.1f);
		buttonPiano.setY(appGlobal.getScreenHeight() * 0.32f);
		// Both dimensions come from the screen width, so the area keeps its 0.19:0.18 ratio
		// whatever the height.
		buttonPiano.setLayoutParams(new LinearLayout.LayoutParams((int)(appGlobal.getScreenWidth() * 0.19f),(int)(appGlobal.getScreenWidth() * 0.18f)));
		buttonPiano.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				isShow = true;
				//Go to the link of app when a link area is pressed or touched
				final Intent adLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.caldavio.classicapiano"));
				startActivity(adLinkIntent);
			}
		});
		layoutLinkButtonContent.addView(buttonPiano);
		
		final Button buttonGoogle = new Button(this);
		buttonGoogle.setBackgroundColor(Color.TRANSPARENT);
		buttonGoogle.setX(appGlobal.getScreenWidth() * 0.38f);
		buttonGoogle.setY(appGlobal.getScreenHeight() * 0.56f);
		buttonGoogle.setLayoutParams(new LinearLayout.LayoutParams((int)(appGlobal.getScreenWidth() * 0.28f),(int)(appGlobal.getScreenWidth() * 0.18f)));
		buttonGoogle.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				isShow = true;
				//Go to the link of app when a link area is pressed or touched
				final Intent adLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.caldavio.classicapiano"));
				startActivity(adLinkIntent);
			}
		});
		layoutLinkButtonContent.addView(buttonGoogle);
		
		buttonClose = new Button(this);
		buttonClose.setBackgroundColor(Color.TRANSPARENT);
		buttonClose.setX(0);
		buttonClose.setY(0);
		buttonClose.setLayoutParams(new LinearLayout.LayoutParams((int)(appGlobal.getScreenWidth() * 0.16f),(int)(appGlobal.getScreenWidth() * 0.12f)));
		buttonClose.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				//Cancel the timer if the button of closing link activity page is pressed
				timer.cancel();
				final Intent intent = new Intent(LinkActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		layoutLinkContent.addView(buttonClose);
		
		try {
			timer = new Timer();
			final TimerTask task = new TimerTask(){
				// This runs on the timer's own thread, not the UI thread.
				public void run() {
					if (!isShow){
						//Go to main page if there is no selection from users
						final Intent intent = new Intent(LinkActivity.this, MainActivity.class);
						startActivity(intent);
						// Cancelling inside the task lets the current run finish and then ends the
						// timer thread.
						timer.cancel();
						finish();
					}
				}
			};
			//Return to main page after 10 seconds
			timer.schedule(task, 10 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
			}
	}
	
	/**
	 * Go to main page when a user comes back after opening a link
	 */
	 @Override
	  public void onRestart() {
		 super.onRestart();
		 // onRestart only runs after the activity was stopped, such as when returning from an
		 // opened link.
		 if(isShow){
			 final Intent intent = new Intent(this, MainActivity.class);
			 startActivity(intent);
			 timer.cancel();
			 finish();
		 }
	 }

	/**
	 * Leaving the page before the 10 seconds pass cancels the timer, so it opens no main page later.
	 */
	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

}
