package com.caldavio.cadrumkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caldavio.cadrumkit.core.AppGlobal;

/**
 * This class allows to show the About panel. <br>
 * To get started, it takes the {@link AppGlobal} application context <br>
 * to set the height and width of layoutAboutContent via
 * {@link android.view.ViewGroup.LayoutParams} 
 * and also to scale the font
 */

public class AboutActivity extends Activity implements View.OnTouchListener {
	
	AppGlobal appGlobal;	
	LinearLayout layoutAboutContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// The cast only succeeds if AppGlobal is the application class; any other application
		// object throws ClassCastException here.
		this.appGlobal = (AppGlobal)this.getApplicationContext();
		
		layoutAboutContent = findViewById(R.id.layoutAboutContent);
		
		//Set container include screen size
		final ViewGroup.LayoutParams params = this.layoutAboutContent.getLayoutParams();
		// The size is written into the existing params before the first layout pass, so the
		// container fills the screen size AppGlobal reports.
		if(params != null) {
			params.width = this.appGlobal.getScreenWidth();
			params.height = this.appGlobal.getScreenHeight();
		}
		
		layoutAboutContent.setOnTouchListener(this);
		this.appGlobal.scaleTextSize(this.layoutAboutContent,this.appGlobal.getFontScale());
	}

	/**
	 * This method controls the movements for input for back button
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(appGlobal.getBack(event)){
			super.onBackPressed();
		}
		// Returning false leaves the event unconsumed, so the layout's own touch handling still
		// runs.
		return false;
	}
}
