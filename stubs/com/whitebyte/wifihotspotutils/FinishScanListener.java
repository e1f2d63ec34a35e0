/*
 * Stand-in for the hotspot library's listener (com.whitebyte.wifihotspotutils), which no registry
 * serves; written from the app's callers.
 */
package com.whitebyte.wifihotspotutils;

import java.util.ArrayList;

public interface FinishScanListener {

	// Called on the main thread with the hotspot's clients.
	void onFinishScan(ArrayList<ClientScanResult> clients);
}
