/*
 * Tests the commands Main's tiles send on each of the three channels. The Wi-Fi tests wait for the
 * subnet scan's "Done" toast, point a tile's address at loopback, and compare the paths the HTTP
 * device logged. The hotspot test feeds a temporary ARP table through the wifihotspotutils.arp
 * property, which an @After hook clears. The IoT test subscribes to WiFiLOCK on the in-process
 * broker and checks the published payloads in order.
 */
package com.renrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The five tiles' commands over Wi-Fi, the hotspot and IoT, to devices and a broker on loopback. */
public class CommandsTest extends AppTest {

	/**
	 * Suffix of each run-mode path. For example, the Door2 path is "/WAT_ON" + RUN + MAC2 + "/",
	 * which gives "/WAT_ON/RUN_MODE/DMA*aa:bb:cc:00:00:99/DEVMaa:bb:cc:00:00:02/".
	 */
	static final String RUN = "/RUN_MODE/DMA*" + MASTER + "/DEVM";

	// Starts Main in Wi-Fi mode and waits for its subnet scan (about 20 s).
	Main startWifiMain() throws Exception {
		saveSettings(R.id.btnWiFi);
		startDevice();
		Main main = startMain();
		assertTrue(waitFor(() -> ShadowToast.showedToast("Done")));
		return main;
	}

	@Test
	public void wifiTilesSendToTheirDeviceAndToastTheReply() throws Exception {
		Main main = startWifiMain();
		// Set once the scan has finished, so Door2 sends to the loopback device.
		main.ipbuffer2 = "127.0.0.1";
		tile(main, R.id.flDoor2, MASTER);
		assertTrue(waitFor(() -> ShadowToast.showedToast("DONE")));
		assertEquals(List.of("/WAT_ON" + RUN + MAC2 + "/"), paths);

		ShadowToast.reset();
		tile(main, R.id.flDoor3, MASTER);
		// Door3 toasts the target address right away; its request reaches the device later, so the
		// test then waits for a second path.
		assertTrue(ShadowToast.showedToast("127.0.0.1"));
		assertTrue(waitFor(() -> paths.size() == 2));
		assertEquals("/WAT_OF" + RUN + MAC2 + "/", paths.get(1));
	}

	@Test
	public void programmingModeSendsSsidAndPassword() throws Exception {
		// Turns programming mode on in a Main1 of its own; the flag persists into the saveSettings
		// call inside startWifiMain.
		startMain1().isprogrammingEnable.performClick();
		Main main = startWifiMain();
		main.ipbuffer1 = "127.0.0.1";
		tile(main, R.id.flDoor1, MASTER);
		assertTrue(waitFor(() -> paths.size() == 1));
		// The path carries the saved SSID "home", password "secret" and IoT id "iot1" from
		// saveSettings, in the order MASTER, SSID, PASS, IOTT, DEVM.
		assertEquals("/PROGRAM_MODE/DMA*" + MASTER + "/MAC1" + MASTER + "/SSIDhome//PASSsecret/IOTTiot1/DEVM" + MAC1 + "/", paths.get(0));
	}

	@Test
	public void wrongPasswordSendsNothing() throws Exception {
		Main main = startWifiMain();
		main.ipbuffer1 = "127.0.0.1";
		// "1234" is rejected here because saveSettings has already made the master MAC the
		// password.
		tile(main, R.id.flDoor1, "1234");
		assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
		// The one-second pause gives any stray background request time to reach the device before
		// the test checks that none came.
		Thread.sleep(1000);
		assertTrue(paths.isEmpty());
	}

	@After
	public void forgetArpTable() {
		// Clearing the property sends later tests back to the default table, /proc/net/arp.
		System.clearProperty("wifihotspotutils.arp");
	}

	@Test
	public void hotspotSendsToTheClientWithTheSavedMac() throws Exception {
		File arp = File.createTempFile("arp", ".txt");
		arp.deleteOnExit();
		Files.writeString(arp.toPath(), "IP address       HW type     Flags       HW address            Mask     Device\n"
				+ "127.0.0.1        0x1         0x2         " + MAC1 + "     *        lo\n"
				+ "127.0.0.2        0x1         0x0         " + MAC2 + "     *        lo\n");
		System.setProperty("wifihotspotutils.arp", arp.getPath());
		saveSettings(R.id.btnWiFiHSpot);
		startDevice();
		Main main = startMain();
		WifiManager wifi = (WifiManager) main.getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration own = new WifiConfiguration();
		own.SSID = "phone";
		own.preSharedKey = "phone-pass";
		// The phone's own hotspot configuration; after each hotspot command the test expects its
		// SSID and key unchanged.
		wifi.setWifiApConfiguration(own);

		hotspotTile(main, R.id.flDoor1);
		assertTrue(waitFor(() -> ShadowToast.showedToast("DONE")));
		assertEquals(List.of("/LOC_ON" + RUN + MAC1 + "/"), paths);
		assertEquals("phone", wifi.getWifiApConfiguration().SSID);

		hotspotTile(main, R.id.flDoor2);
		// MAC2's ARP row is incomplete, so no client matches and nothing new reaches the device.
		assertTrue(waitFor(() -> ShadowToast.showedToast("WiFi Device Not Found")));
		assertEquals(1, paths.size());
		assertEquals("phone", wifi.getWifiApConfiguration().SSID);
		assertEquals("phone-pass", wifi.getWifiApConfiguration().preSharedKey);
	}

	// The click returns at once; the scan follows once the hotspot's seven seconds have passed.
	void hotspotTile(Main main, int tileId) {
		long start = System.nanoTime();
		tile(main, tileId, MASTER);
		// A 5 s bound shows that the click does not block for the hotspot's 7 s. idleFor then
		// advances the looper clock so the delayed scan runs.
		assertTrue(System.nanoTime() - start < 5_000_000_000L);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
	}

	@Test
	public void iotTilesPublishOnWiFiLock() throws Exception {
		saveSettings(R.id.btnIOT);
		startBroker();
		List<String> received = new CopyOnWriteArrayList<>();
		// Connects and subscribes before Main starts, so no publish is missed. Its fixed client id
		// differs from the generated id the app uses.
		MqttClient subscriber = new MqttClient("tcp://127.0.0.1:1883", "test-subscriber", new MemoryPersistence());
		subscriber.connect();
		subscriber.subscribe("WiFiLOCK", (topic, message) -> received.add(new String(message.getPayload())));
		Main main = startMain();
		assertTrue(ShadowToast.showedToast("Connected to the server."));

		tile(main, R.id.flDoor1, MASTER);
		tile(main, R.id.flDoor5, MASTER);
		assertTrue(waitFor(() -> received.size() == 2));
		assertEquals(List.of("http://LOC_ON/DMA*" + MASTER + "/RUN_MODE/DEVM" + MAC1 + "/",
				"http://PWR_OF/DMA*" + MASTER + "/RUN_MODE/DEVM" + MAC3 + "/"), received);
		subscriber.disconnect();
	}
}
