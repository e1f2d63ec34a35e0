package com.renrovia;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The connection to the MQTT broker that carries the IoT commands.
 */
public class MQTTUtils {

	private static MqttClient client;

	// Opens a client to tcp://<server>:1883, in place of the one a previous start opened, and
	// answers whether it connected.
	public static boolean connect(String server) {
		try {
			if (client != null) {
				if (client.isConnected()) {
					client.disconnect();
				}
				client.close();
			}
			client = new MqttClient("tcp://" + server + ":1883", MqttClient.generateClientId(), new MemoryPersistence());
			client.connect();
			return true;
		} catch (MqttException e) {
			Log.e("MQTT", "connect", e);
			return false;
		}
	}

	// Publishes the payload on the topic through the client that connect opened.
	public static void pub(String topic, String payload) {
		try {
			client.publish(topic, payload.getBytes(), 0, false);
		} catch (MqttException e) {
			Log.e("MQTT", "publish", e);
		}
	}
}
