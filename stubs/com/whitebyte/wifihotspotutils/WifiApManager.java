/*
 * Stand-in for the hotspot library's manager (com.whitebyte.wifihotspotutils), which no registry
 * serves; written from the app's callers. The hotspot radio is a device and is not rebuilt: its
 * switch asks the platform's WifiManager for the hidden calls of the same names, and answers false
 * where the platform has none. The client list is read for real from the kernel's ARP table
 * (/proc/net/arp, or the file named by the system property wifihotspotutils.arp).
 */
package com.whitebyte.wifihotspotutils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

public class WifiApManager {

	private static final int REACHABLE_TIMEOUT_MS = 300;
	// ARP flag of a complete entry
	private static final int ATF_COM = 0x2;

	private final Context context;
	private final WifiManager wifiManager;

	public WifiApManager(Context context) {
		this.context = context;
		this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isWifiApEnabled() {
		try {
			return (Boolean) wifiManager.getClass().getMethod("isWifiApEnabled").invoke(wifiManager);
		} catch (Exception e) {
			Log.e("WifiApManager", "isWifiApEnabled", e);
			return false;
		}
	}

	public boolean setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled) {
		try {
			return (Boolean) wifiManager.getClass()
					.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
					.invoke(wifiManager, wifiConfig, enabled);
		} catch (Exception e) {
			Log.e("WifiApManager", "setWifiApEnabled", e);
			return false;
		}
	}

	// Reads the clients off the main thread and hands them to the listener on the main thread.
	public void getClientList(final boolean onlyReachables, final FinishScanListener finishListener) {
		final Handler mainHandler = new Handler(context.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<ClientScanResult> result = readClients(onlyReachables);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						finishListener.onFinishScan(result);
					}
				});
			}
		}).start();
	}

	private ArrayList<ClientScanResult> readClients(boolean onlyReachables) {
		ArrayList<ClientScanResult> result = new ArrayList<ClientScanResult>();
		String table = System.getProperty("wifihotspotutils.arp", "/proc/net/arp");
		try (BufferedReader br = new BufferedReader(new FileReader(table))) {
			br.readLine(); // the header
			String line;
			while ((line = br.readLine()) != null) {
				// IP address, HW type, flags, HW address, mask, device
				String[] fields = line.trim().split(" +");
				if (fields.length < 6 || (Integer.decode(fields[2]) & ATF_COM) == 0) {
					continue;
				}
				boolean reachable = true;
				if (onlyReachables) {
					reachable = InetAddress.getByName(fields[0]).isReachable(REACHABLE_TIMEOUT_MS);
				}
				if (reachable) {
					result.add(new ClientScanResult(fields[0], fields[3], fields[5], reachable));
				}
			}
		} catch (IOException | NumberFormatException e) {
			Log.e("WifiApManager", "getClientList", e);
		}
		return result;
	}
}
