/*
 * Full-screen launch activity that starts the game and server helper sessions, then waits for
 * startGameScene to be called. That method runs the native server sync on a background thread, and
 * onBeginSyncWithServer then hands off to SlotsCasino with the launch extras. The hangUp flag is
 * set in onStop and cleared in onRestart. While it is set, a start request is held back until the
 * activity is shown again.
 */
package com.evsara.apphelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.telvetra.cmcm.R;
import com.telvetra.cmcm.SlotsCasino;
import com.evsara.snsutils.SNSServerHelper;

public class SnsLoadingActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        SNSGameHelper.getHelper().testNativeMethod();
        
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.activity_sns_loading);
        
        startCheckingGameStatus();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		hangUp = true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		hangUp = false;
		if( startGameOnHangUp ){
			startGameOnHangUp = false;
			startGameScene();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_sns_loading, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		
		// Only the first back event (repeat count 0) ends the app, and it kills the whole process
		// rather than finishing the activity. Repeats from a held key fall through to the default
		// handling.
		if ( keyCode == KeyEvent.KEYCODE_BACK &&
			 event.getRepeatCount() == 0) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0); 
			ret = true;
		}else
			ret = super.onKeyDown(keyCode, event);
		

		return ret;
	}
	
	private void startCheckingGameStatus()	{
		SNSGameHelper.getHelper().initSession(this);
		SNSServerHelper.getHelper().initSession(this);
	}
	
	//
	// Start Game
	//
	boolean hangUp = false;
	/**
	 * Set when a start request arrives while the activity is stopped. onRestart clears it and
	 * starts the game exactly once.
	 */
	boolean startGameOnHangUp = false;
	/**
	 * The sync runs on a new thread, so this method returns at once and never blocks the caller.
	 */
	public void startGameScene(){
		if( hangUp ){
			startGameOnHangUp = true;
		}else{
			new Thread(){
				@Override
				public void run() {
					SNSGameHelper.getHelper().beginSyncWithServerNative();
				}
			}.start();
		}
	}
	
	/**
	 * Copies any launch extras so the casino activity sees them, and tags it as coming from
	 * "logo". It then finishes, so back navigation does not return to the loading screen.
	 */
	public void onBeginSyncWithServer(){
		
		Intent intent = new Intent();  
        intent.setClass(this, SlotsCasino.class);  
        Bundle bundle = this.getIntent().getExtras();  
        if (bundle != null)  
            intent.putExtras(bundle);  
    	
        intent.putExtra("fromActivity","logo");
        startActivity(intent);  
        finish();
	}
}
