package com.caldavio.cadrumkit;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavio.cadrumkit.core.AppGlobal;

/**
 * This class shows how to use this application. <br>
 * One of each layout including text and image shown according to {@link #selectedButtonId} <br>
 * Set up height and width of each layout and font scale by using the {@link AppGlobal} application and its methods. <br>
 * Implements {@link View.OnClickListener} class and its method {@link #onClick(View)} controls related to three buttons {@link #btnHelpDrum}, {@link #btnHelpMenu}, {@link #btnHelpMixer} for showing each layout of {@link #layoutHelpDrum}, {@link #layoutHelpMenu}, {@link #layoutHelpMixer}
 * Implements {@link View.OnTouchListener} class and its method {@link #onTouch(View, MotionEvent)} control input for actions related to back button
 */

public class HelpActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	LinearLayout layoutHelpContent;
	LinearLayout layoutHelpButtons;
	LinearLayout layoutHelpTitle;
	LinearLayout layoutHelpDescription;
	LinearLayout layoutHelpDrum;
	LinearLayout layoutHelpMenu;
	LinearLayout layoutHelpMixer;
	TextView btnHelpDrum;
	TextView btnHelpMenu;
	TextView btnHelpMixer;
	AppGlobal appGlobal;
	ImageView imgHelp;
	Drawable img;
	Drawable imgEmpty;
	/**
	 * This holds the id of the last clicked button. It starts at 0, which no
	 * resource id equals, so the first click always refreshes the view, even on the drum button.
	 */
	private int selectedButtonId;
	
	/**
	 * This method sets height, width and text size of the layout according to the screen size so that
	 * users can easily see and use it on various devices.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		appGlobal = (AppGlobal)this.getApplicationContext();

		layoutHelpContent = findViewById(R.id.layoutHelpContent);

		final ViewGroup.LayoutParams params = this.layoutHelpContent.getLayoutParams();
		if(params != null) {
			params.width = this.appGlobal.getScreenWidth();
			params.height = this.appGlobal.getScreenHeight();
		}

		layoutHelpTitle = findViewById(R.id.layoutHelpTitle);
		layoutHelpDescription = findViewById(R.id.layoutHelpDescription);
		layoutHelpButtons = findViewById(R.id.layoutHelpButtons);
		layoutHelpDrum = findViewById(R.id.layoutHelpDrum);
		layoutHelpMenu = findViewById(R.id.layoutHelpMenu);
		layoutHelpMixer = findViewById(R.id.layoutHelpMixer);

		btnHelpDrum = findViewById(R.id.btnHelpDrum);
		btnHelpMenu = findViewById(R.id.btnHelpMenu);
		btnHelpMixer = findViewById(R.id.btnHelpMixer);

		imgHelp = findViewById(R.id.imgHelp);
		final ViewGroup.LayoutParams imgParms = this.imgHelp.getLayoutParams();
		if(imgParms != null)  {
            // Only the width is scaled, to the screen width divided by 1.8 (1080 px gives 600 px).
            // The height stays as the layout defines it.
            imgParms.width = (int)(this.appGlobal.getScreenWidth() / 1.8);
		}

		//Set the image you want when the button of each 'Help' is pressed or not
		img = this.getResources().getDrawable(R.drawable.select);
		if(img !=  null) {
			// setCompoundDrawables draws with these bounds rather than the intrinsic size, so they
			// must be set before attaching. The marker is square: 8.5 × screen scale, e.g. scale
			// 2.0 gives 17 px.
			img.setBounds(0, 0, (int)(8.5*this.appGlobal.getScreenScale()),(int)(8.5*this.appGlobal.getScreenScale()));
		}

		imgEmpty = this.getResources().getDrawable(R.drawable.select_empty);
		if(imgEmpty !=  null) {
			imgEmpty.setBounds(0, 0, (int)(8.5*this.appGlobal.getScreenScale()),(int)(8.5*this.appGlobal.getScreenScale()));
		}

		//Status when the page opens
		btnHelpDrum.setCompoundDrawables(null,null, img,null);
		btnHelpMenu.setCompoundDrawables(null,null, imgEmpty,null);
		btnHelpMixer.setCompoundDrawables(null,null, imgEmpty,null);

		//Set 'OnClickListener' to each button to react when the button is pressed
		btnHelpDrum.setOnClickListener(this);
		btnHelpMenu.setOnClickListener(this);
		btnHelpMixer.setOnClickListener(this);

		// Touches on the whole content area are checked for the back gesture.
		layoutHelpContent.setOnTouchListener(this);
		this.appGlobal.scaleTextSize(layoutHelpContent,this.appGlobal.getFontScale());
	}

	/**
	 * This method controls each layout appears when each button is pressed and the image on the button changes 
	 * from unselected button to selected button. For example, {@link #layoutHelpDrum} appears when {@link #btnHelpDrum}
	 * is pressed.
	 */
	@Override
	public void onClick(View view) {
		final int buttonId = view.getId();

		// A repeated click on the selected button changes nothing.
		if(buttonId != selectedButtonId) {
			selectedButtonId = buttonId;

			// All three markers are cleared first, because the clicked view is one of them and is
			// marked again next.
			btnHelpDrum.setCompoundDrawables(null,null, imgEmpty,null);
			btnHelpMenu.setCompoundDrawables(null,null, imgEmpty,null);
			btnHelpMixer.setCompoundDrawables(null,null, imgEmpty,null);
			((TextView)view).setCompoundDrawables(null,null, img,null);

			// Hiding all three before showing one keeps at most one help section visible.
			layoutHelpDrum.setVisibility(View.GONE);
			layoutHelpMenu.setVisibility(View.GONE);
			layoutHelpMixer.setVisibility(View.GONE);

			switch(buttonId) {
			case R.id.btnHelpDrum: layoutHelpDrum.setVisibility(View.VISIBLE); break;
			case R.id.btnHelpMenu: layoutHelpMenu.setVisibility(View.VISIBLE); break;
			case R.id.btnHelpMixer: layoutHelpMixer.setVisibility(View.VISIBLE); break;

			default: break;
			}
		}
	}

	/**
	 * This method controls input action for back button
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(appGlobal.getBack(event)){
			super.onBackPressed();
		}
		return false;
	}
}
