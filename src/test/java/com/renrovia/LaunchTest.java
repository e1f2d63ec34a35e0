/*
 * Starts the app the way the launcher does, by resolving the package's MAIN/LAUNCHER activity and
 * building it with that intent. The first test brackets the splash delay between 1.9 s and 2.1 s,
 * follows its intent into Main, and prints each tile's label while checking that it has a click
 * listener. The second test stops the splash at 1 s and shows that Main is started only after the
 * splash comes back to the foreground.
 */
package com.renrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does, from the manifest's launcher activity (the README's start command). */
public class LaunchTest extends AppTest {

	@Test
	public void launcherShowsSplashThenMainWithSixTiles() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);

		// Builds the activity from the class name the package manager resolved, with the launch
		// intent, rather than naming SplashActivity directly.
		Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		assertNotNull(splash.findViewById(R.id.imageView1));
		System.out.println("Started " + launcher.activityInfo.name + ", showing activity_splash");
		// The 1900 ms and 200 ms steps bracket the splash delay: the splash must still be open
		// with nothing started at 1.9 s, and finished by 2.1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(splash.isFinishing());
		assertNull(nextStarted(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());

		Intent next = nextStarted(splash);
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		int[] tiles = {R.id.flDoor1, R.id.flDoor2, R.id.flDoor3, R.id.flDoor4, R.id.flDoor5, R.id.btnconfig};
		StringBuilder shown = new StringBuilder("Main shows its tiles:");
		for (int id : tiles) {
			// Each tile is a ViewGroup whose first child is its TextView label.
			android.view.ViewGroup tile = main.findViewById(id);
			assertTrue(tile.hasOnClickListeners());
			shown.append(" [").append(((TextView) tile.getChildAt(0)).getText()).append("]");
		}
		System.out.println(shown);
	}

	@Test
	public void splashLeftEarlyStartsMainOnlyOnceBack() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		splash.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// Three seconds in the stopped state pass the delay, yet nothing is started.
		assertNull(nextStarted(splash.get()));

		splash.restart().resume();
		// The start comes within 2.1 s of resuming.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(Main.class.getName(), nextStarted(splash.get()).getComponent().getClassName());
	}
}
