/*
 * Stand-in for the hotspot library's client entry (com.whitebyte.wifihotspotutils), which no
 * registry serves; written from the app's callers.
 */
package com.whitebyte.wifihotspotutils;

public class ClientScanResult {

	private final String ipAddr;
	private final String hwAddr;
	private final String device;
	private final boolean reachable;

	public ClientScanResult(String ipAddr, String hwAddr, String device, boolean reachable) {
		this.ipAddr = ipAddr;
		this.hwAddr = hwAddr;
		this.device = device;
		this.reachable = reachable;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public String getHWAddr() {
		return hwAddr;
	}

	public String getDevice() {
		return device;
	}

	public boolean isReachable() {
		return reachable;
	}
}
