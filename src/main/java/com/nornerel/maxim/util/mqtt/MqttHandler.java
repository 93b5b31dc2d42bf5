/*
 * Keeps a single MqttAsyncClient per process behind a synchronized singleton: connect creates and
 * starts it, publish sends through it, and disconnect detaches and closes it. The client field
 * doubles as the state flag: null means no connection is made or pending, so connect, publish and
 * disconnect all test it. Paho runs its callbacks on its own threads, and the failure callback
 * takes the same lock before touching client. The static inUse flag is only stored and returned
 * here.
 */
package com.nornerel.maxim.util.mqtt;

import android.content.Context;

import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * One shared Paho connection to the broker in PreferenceManager.getMqttBrokerPreference. Calls
 * return at once; messages published while the connection is still being made are sent once it
 * is up.
 */
public class MqttHandler {

    private final static String TAG = "bc207_mqtt ";
    private static MqttHandler instance;
    /**
     * Static and not guarded by the lock; callers set and read it, and nothing in this class acts
     * on it.
     */
    private static boolean inUse = false;

    /**
     * Non-null from the start of a connect until a disconnect or a failed connect; guarded by this
     * object's lock.
     */
    private MqttAsyncClient client;

    private MqttHandler() {
    }

    public static synchronized MqttHandler getInstance() {
        if (instance == null) {
            instance = new MqttHandler();
        }
        return instance;
    }

    // true while a screen keeps the connection for itself, so others leave it open
    public static boolean isInUse() {
        return inUse;
    }

    public static void setInUse(boolean value) {
        inUse = value;
    }

    /**
     * An empty clientId gets a generated one. A call while connected or connecting does nothing.
     */
    public synchronized void connect(Context context, String clientId) {
        if (client != null) {
            return;
        }
        String broker = PreferenceManager.getMqttBrokerPreference(context);
        try {
            client = new MqttAsyncClient(broker,
                    clientId == null || clientId.equals("") ? MqttAsyncClient.generateClientId() : clientId,
                    new MemoryPersistence());
            // Buffering lets publish accept messages before the connection is up, or while
            // automatic reconnect is running; they are held in memory until the client can send
            // them.
            DisconnectedBufferOptions bufferOptions = new DisconnectedBufferOptions();
            bufferOptions.setBufferEnabled(true);
            client.setBufferOpts(bufferOptions);
            // Remembers this attempt's client so the failure callback can tell whether client
            // still belongs to it.
            final MqttAsyncClient connecting = client;

            MqttConnectOptions options = new MqttConnectOptions();
            // Clean session: the broker keeps no subscriptions or queued messages for this client
            // ID between connections.
            options.setCleanSession(true);
            // Automatic reconnect applies only after a first successful connect; a failed first
            // connect ends in onFailure instead.
            options.setAutomaticReconnect(true);
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogManager.ShowLog(TAG, "connected to " + broker);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogManager.ShowLog(TAG, "connect fail " + broker + " " + exception);
                    synchronized (MqttHandler.this) {
                        // Clears the field only if no disconnect and new connect replaced it in
                        // the meantime; otherwise a late failure would drop the newer client.
                        if (client == connecting) {
                            client = null;
                            close(connecting);
                        }
                    }
                }
            });
        } catch (MqttException | IllegalArgumentException e) {
            LogManager.ShowLog(TAG, "connect fail " + broker + " " + e);
            // Clears the field so that a later connect tries again.
            client = null;
        }
    }

    public synchronized void publish(String topic, String payload) {
        if (client == null) {
            LogManager.ShowLog(TAG, "publish without connection " + topic);
            return;
        }
        try {
            // QoS 1, delivered at least once, and not retained, so the broker keeps no copy for
            // later subscribers.
            client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            LogManager.ShowLog(TAG, "publish fail " + topic + " " + e);
        }
    }

    public synchronized void disconnect() {
        if (client == null) {
            return;
        }
        final MqttAsyncClient closing = client;
        // Cleared before the asynchronous disconnect finishes, so a connect right after this
        // starts a new client instead of being ignored.
        client = null;
        try {
            // A client that is still connecting or reconnecting is not connected; it is stopped at
            // once, since a graceful disconnect needs a live connection.
            if (closing.isConnected()) {
                closing.disconnect(null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        // The client is closed only once its disconnect has completed or failed.
                        close(closing);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        close(closing);
                    }
                });
            } else {
                // Zero quiesce time and zero wait: stops without waiting for work in progress.
                closing.disconnectForcibly(0, 0);
                close(closing);
            }
        } catch (MqttException e) {
            LogManager.ShowLog(TAG, "disconnect fail " + e);
        }
    }

    /**
     * A closed client cannot be reused, which is why connect always builds a new one.
     */
    private static void close(MqttAsyncClient mqttAsyncClient) {
        try {
            mqttAsyncClient.close();
        } catch (MqttException e) {
            LogManager.ShowLog(TAG, "close fail " + e);
        }
    }
}
