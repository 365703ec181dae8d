/*
 * Shows a full-screen splash layout, then after 1.5 seconds starts TRGame and finishes itself so
 * Back does not return to the splash.
 */
package com.torvovo.trgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.torvovo.ccz.R;

import show.sdk.core.launch.ShowLauncher;

import unnamed.sarkozy;

public class WelcomeActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {

		sarkozy.toast(WelcomeActivity.this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_layout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The delay runs on the main thread's looper and is never cancelled, so TRGame still
		// starts if the splash is left earlier.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				Intent intent = new Intent(WelcomeActivity.this,TRGame.class);
				startActivity(intent);
				finish();
			}
		}, 1500);

		super.onCreate(savedInstanceState);
		ShowLauncher.Createshow(WelcomeActivity.this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		ShowLauncher.Resumeshow(WelcomeActivity.this);
	}


}
