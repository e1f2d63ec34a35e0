/*
 * Tests the Main1 settings screen and the password that guards it. Before any save "1234" opens
 * it; after a save the master MAC takes over. Main1 keeps its seven fields, channel choice and
 * programming flag across new instances, and both its back button and the back key start Main.
 */
package com.renrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {

	@Test
	public void settingsTileNeedsThePassword() throws Exception {
		Main main = startMain();
		// "0000" is wrong and starts nothing; "1234" is accepted while no master MAC has been
		// saved.
		tile(main, R.id.btnconfig, "0000");
		assertNull(nextStarted(main));
		tile(main, R.id.btnconfig, "1234");
		assertEquals(Main1.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void addStoresTheFieldsAndTheMasterMacBecomesThePassword() throws Exception {
		saveSettings(R.id.btnIOT);
		assertEquals("Record added", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Main1 again = startMain1();
		assertEquals(MAC1, again.editMACID1.getText().toString());
		assertEquals(MAC2, again.editMACID2.getText().toString());
		assertEquals(MAC3, again.editMACID3.getText().toString());
		assertEquals(MASTER, again.editMMACID1.getText().toString());
		assertEquals("home", again.editMWSSID.getText().toString());
		assertEquals("secret", again.editMWPWD.getText().toString());
		assertEquals("iot1", again.editIOT.getText().toString());

		Main main = startMain();
		tile(main, R.id.btnconfig, "1234");
		// After the save, "1234" no longer opens the settings.
		assertNull(nextStarted(main));
		tile(main, R.id.btnconfig, MASTER);
		assertEquals(Main1.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void chosenChannelIsCheckedOnTheNextStart() {
		// For each choice, a fresh Main1 must show only that channel checked, so the stored choice
		// replaces the previous one.
		int[] channels = {R.id.btnWiFiHSpot, R.id.btnWiFi, R.id.btnIOT};
		for (int chosen : channels) {
			startMain1().findViewById(chosen).performClick();
			Main1 again = startMain1();
			for (int id : channels) {
				assertEquals(id == chosen, ((RadioButton) again.findViewById(id)).isChecked());
			}
		}
	}

	@Test
	public void programmingModeIsRestoredBothWays() {
		startMain1().isprogrammingEnable.performClick();
		Main1 checked = startMain1();
		assertTrue(checked.isprogrammingEnable.isChecked());
		// Clicking again unchecks the box, and the next instance restores it unchecked.
		checked.isprogrammingEnable.performClick();
		assertFalse(startMain1().isprogrammingEnable.isChecked());
	}

	@Test
	public void backButtonAndBackKeyStartMain() {
		Main1 settings = startMain1();
		settings.btnback.performClick();
		assertEquals(Main.class.getName(), nextStarted(settings).getComponent().getClassName());
		// Sends both key-down and key-up, a full back press.
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(Main.class.getName(), nextStarted(settings).getComponent().getClassName());
	}
}
