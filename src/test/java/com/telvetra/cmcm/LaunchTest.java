/*
 * Follows the start from SnsLoadingActivity to SlotsCasino and the player's login, printing each
 * step to standard output. The second test checks that a game-scene start asked for while the
 * loading screen is stopped starts nothing until the screen restarts.
 */
package com.telvetra.cmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evsara.apphelper.SnsLoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command: the launcher through loading to the game screen and the
 * player's login, printing what it reaches.
 */
public class LaunchTest extends StandInTest {

	@Test
	public void launcherOpensGameScreenAndLogsIn() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("campaign", "winter");
		final SnsLoadingActivity loading = Robolectric.buildActivity(SnsLoadingActivity.class, launch).setup().get();
		System.out.println("start: loading screen shown");
		// The loading screen finishes itself once it has opened the game screen.
		await(() -> loading.isFinishing());
		Intent next = shadowOf(loading).getNextStartedActivity();
		System.out.println("start: loading screen closed, opened " + next.getComponent().getShortClassName()
				+ " fromActivity=" + next.getStringExtra("fromActivity") + " campaign=" + next.getStringExtra("campaign"));
		assertEquals(SlotsCasino.class.getName(), next.getComponent().getClassName());
		// The game screen's intent gets "fromActivity" set to "logo" and the launch's "campaign"
		// extra unchanged.
		assertEquals("logo", next.getStringExtra("fromActivity"));
		assertEquals("winter", next.getStringExtra("campaign"));

		Robolectric.buildActivity(SlotsCasino.class, next).setup();
		await(() -> log("SnsCmcm").contains("loginSuccess"));
		System.out.println("start: game screen shown; player logged in: " + log("SnsCmcm").trim());
	}

	@Test
	public void gameSceneDueWhileStoppedStartsOnRestart() throws Exception {
		ActivityController<SnsLoadingActivity> c = Robolectric.buildActivity(SnsLoadingActivity.class).setup();
		final SnsLoadingActivity loading = c.get();
		// getNextStartedActivity also removes the intent it returns. So this wait uses up the
		// automatic start, and the queue is empty before the call below.
		await(() -> shadowOf(loading).getNextStartedActivity() != null);
		c.pause().stop();
		loading.startGameScene();
		// Gives a delayed start time to run, then runs anything posted to the main looper; nothing
		// may be started while the screen is stopped.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(loading).getNextStartedActivity());
		// The held-back start is expected to happen on restart.
		c.restart();
		await(() -> shadowOf(loading).getNextStartedActivity() != null);
	}
}
