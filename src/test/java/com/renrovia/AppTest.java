package com.renrovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/** What the tests share: the broker address set to loopback, and how a user drives the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * The device MACs and the master MAC that saveSettings stores. Once saved, MASTER also serves
	 * as the tile password, as SettingsTest checks.
	 */
	static final String MAC1 = "aa:bb:cc:00:00:01", MAC2 = "aa:bb:cc:00:00:02", MAC3 = "aa:bb:cc:00:00:03";
	static final String MASTER = "aa:bb:cc:00:00:99";

	Application app;
	Server broker;
	HttpServer device;
	/**
	 * The device's handler thread appends to this list while the test thread reads it, so it uses
	 * a copy-on-write list.
	 */
	final List<String> paths = new CopyOnWriteArrayList<>();

	@Before
	public void pointBrokerAtLoopback() {
		app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the address is already stored when an activity built
		// later in the same test reads it.
		app.getSharedPreferences("HTTP_HELPER_PREFS", Context.MODE_PRIVATE).edit()
				.putString(Main.PREF_IP, "127.0.0.1").commit();
	}

	@After
	public void stopServers() {
		// Each server is optional, because only some tests start a broker or a device.
		if (broker != null) broker.stopServer();
		if (device != null) device.stop(0);
	}

	void startBroker() throws Exception {
		Properties p = new Properties();
		p.setProperty("host", "127.0.0.1");
		p.setProperty("port", "1883");
		p.setProperty("persistence_enabled", "false");
		p.setProperty("telemetry_enabled", "false");
		p.setProperty("websocket_port", "disabled");
		broker = new Server();
		broker.startServer(p);
	}

	// A device on 127.0.0.1:80 that records each path and answers one line.
	void startDevice() throws Exception {
		// A backlog of 0 lets the platform choose its default queue length.
		device = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		device.createContext("/", exchange -> {
			// The raw path keeps any percent-escapes exactly as sent, so tests compare the literal
			// command string, such as "/WAT_ON/RUN_MODE/DMA*…".
			paths.add(exchange.getRequestURI().getRawPath());
			byte[] reply = "DONE\n".getBytes();
			// The declared length must equal the body's byte count (5 here) for the response to be
			// complete.
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		device.start();
	}

	Main1 startMain1() {
		// setup() runs the activity through create, start and resume, so its views and listeners
		// exist on return.
		return Robolectric.buildActivity(Main1.class).setup().get();
	}

	// Saves all seven settings through Main1's Add, and clicks the channel's radio button.
	void saveSettings(int channel) {
		Main1 settings = startMain1();
		settings.editMACID1.setText(MAC1);
		settings.editMACID2.setText(MAC2);
		settings.editMACID3.setText(MAC3);
		settings.editMMACID1.setText(MASTER);
		settings.editMWSSID.setText("home");
		settings.editMWPWD.setText("secret");
		settings.editIOT.setText("iot1");
		// Add stores the seven fields first; clicking the radio button afterwards stores the
		// channel choice on its own, as SettingsTest shows.
		settings.btnAdd.performClick();
		settings.findViewById(channel).performClick();
	}

	// Starts Main with the phone's Wi-Fi address on loopback, so that a Wi-Fi start scans 127.0.0.x.
	Main startMain() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class);
		// The connection info is installed on the WifiManager before setup(), so it is already
		// there when the activity's creation code reads the phone's address.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf((WifiManager) controller.get().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		Main main = controller.setup().get();
		// the permission request comes first
		shadowOf(main).getNextStartedActivity();
		return main;
	}

	// Clicks a tile and answers its password dialog.
	void tile(Main main, int tileId, String password) {
		main.findViewById(tileId).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(password);
		// Door4 and Door5 confirm through the dialog's positive button, while the other tiles use
		// a btnOk view inside the dialog's layout.
		if (tileId == R.id.flDoor4 || tileId == R.id.flDoor5) {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} else {
			dialog.findViewById(R.id.btnOk).performClick();
		}
		// Runs the work the click posted, so its toast or started activity is visible to the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent nextStarted(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	// Lets the main looper and background work run until the condition holds, 60 s at most.
	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 600 rounds of 100 ms give the bound. Each round idles the main looper first, so results
		// posted from background threads are delivered, then sleeps so those threads can progress.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// Checks once more, so the caller gets the real state even when the loop ended on its
		// count.
		return condition.getAsBoolean();
	}
}
