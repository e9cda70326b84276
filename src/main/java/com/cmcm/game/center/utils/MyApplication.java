/*
 * Keeps the app instance and every registered SDK screen so that exit can finish them all.
 */
package com.cmcm.game.center.utils;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: holds the game center screens so that exit can close them all.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set only here, so getInstance returns null until the application has been created;
		// DBAction depends on it.
		instance = this;
	}

	public void addActivity(Activity act) {
		activities.add(act);
	}

	public void exit() {
		for (Activity act : activities) {
			act.finish();
		}
		// This is the only place where entries are removed.
		activities.clear();
	}
}
