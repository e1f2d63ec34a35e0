/*
 * Checks Main's start-up. Main toasts whether the broker at the stored loopback address answered,
 * and it asks for read-storage permission with request code 123, then toasts the user's answer.
 */
package com.renrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MainStartTest extends AppTest {

	@Test
	public void startToastsWhetherTheBrokerAnswered() throws Exception {
		Main main = startMain();
		// No broker is running yet, so the connection fails; the activity stays open instead of
		// finishing.
		assertEquals("Error connecting the server.", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		startBroker();
		// A second Main, started with the broker up, connects and toasts success.
		startMain();
		assertEquals("Connected to the server.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void asksForPermissionsAndToastsTheAnswer() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		assertEquals(123, request.requestCode);
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);

		// Calls the result callback directly, first with a grant and then with a denial, to check
		// both toasts.
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals("Permission granted now you can read the storage", ShadowToast.getTextOfLatestToast());
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
	}
}
