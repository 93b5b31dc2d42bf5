/*
 * Wraps HttpURLConnection and plain sockets behind a few synchronous calls. The public HTTP
 * methods differ only in the verb and in the Authorization and Token headers they pass to execute.
 * execute does the request, reads the body as UTF-8 text and turns any exception into an empty
 * string. Socket calls go through sendSocket, which also records the panel's address and
 * credentials in static fields. executePanelHttpPost later reads those fields, so that call only
 * works after a direct-mode send in the same process.
 */
package com.nornerel.maxim.util.facade;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.nornerel.maxim.entity.nornerel.GroupAlarm;
import com.nornerel.maxim.entity.smarthome.SmartHomePanel;
import com.nornerel.maxim.manager.nornerel.LogManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Blocking HTTP and socket calls for the facades; run them off the main thread. Every String
 * call returns the response body, or "" when the request fails.
 *
 * HTTP: a token goes out as "Authorization: Bearer {token}". Panel requests carry
 * "Authorization: Basic {username:password}" and the panel's token in a "Token" header.
 *
 * Direct mode talks to the panel itself over TCP at its ip and port: the first line is
 * "$token,{token},{salt}", then the text command; the panel answers with one line. The panel
 * last reached this way also serves executePanelHttpPost.
 */
public class SimpleHttpClient {

    private final static String TAG = "bc207_http ";
    /**
     * Milliseconds, used both for connecting and for reading on HTTP and socket calls, so an
     * unresponsive host can block a call for up to 15 s in each phase.
     */
    private final static int TIMEOUT = 15000;

    /**
     * Static, so shared by every instance and overwritten by each socket call; null until the
     * first one.
     */
    private static String panelHost, panelPort, panelToken, panelSalt;

    public SimpleHttpClient() {
    }

    public String executeHttpGet(String url) {
        return execute("GET", url, null, null, null);
    }

    public String executeHttpGet(String url, String token) {
        return execute("GET", url, null, bearer(token), null);
    }

    public String executeHttpPost(String url, String token, String body) {
        return execute("POST", url, body, bearer(token), null);
    }

    public String executePanelHttpPut(String url, String body, String authToken, String username, String password) {
        return execute("PUT", url, body, basic(username, password), authToken);
    }

    // the panel description (XML) of the panel last reached in direct mode
    public String executePanelHttpPost() {
        // No socket call has been made yet in this process, so there is no panel to ask.
        if (panelHost == null) {
            return "";
        }
        // Here the Basic credential is built from the stored token and salt: token T and salt S
        // give the Base64 of T:S. The token also goes in the Token header.
        return execute("POST", "http://" + panelHost + ":" + panelPort + "/conf/panel", "{\"resType\":\"xml\"}",
                basic(panelToken, panelSalt), panelToken);
    }

    // sends a command to the smart-home panel, or to the alarm panel when no smart-home panel is given
    public void SendDataWithToken(String command, SmartHomePanel smartHomePanel, GroupAlarm groupAlarm) {
        // The smart-home panel takes precedence when both are given; with both null nothing is
        // sent.
        if (smartHomePanel != null) {
            sendSocket(smartHomePanel.getServerUrl(), smartHomePanel.getPort(), smartHomePanel.getToken(), smartHomePanel.getSalt(), command, false);
        } else if (groupAlarm != null) {
            sendSocket(groupAlarm.getServerUrl(), groupAlarm.getPort(), groupAlarm.getToken(), groupAlarm.getSalt(), command, false);
        }
    }

    // sends a command to the alarm panel and returns its one-line answer
    public String SendDataWaitResultWithTokenv2(String command, GroupAlarm groupAlarm) {
        // groupAlarm must not be null here.
        return sendSocket(groupAlarm.getServerUrl(), groupAlarm.getPort(), groupAlarm.getToken(), groupAlarm.getSalt(), command, true);
    }

    public Bitmap getBitmapFromURL(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoInput(true);
            InputStream inputStream = connection.getInputStream();
            // decodeStream returns null for data it cannot decode, so a null result means either a
            // failed request or an unreadable image.
            return BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            LogManager.ShowLog(TAG, "get bitmap fail " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * authorization fills the Authorization header and token the Token header; either may be null
     * to leave that header out. A null body sends no body; otherwise it goes as UTF-8 JSON.
     */
    private String execute(String method, String url, String body, String authorization, String token) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestProperty("Accept", "application/json");
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            if (token != null) {
                connection.setRequestProperty("Token", token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes("UTF-8"));
                outputStream.close();
            }
            // getResponseCode sends the request, including any body written above, and waits for
            // the status.
            int code = connection.getResponseCode();
            // Status 400 and above carries its body on the error stream, so an error response
            // still returns its text; for example, a 404 with a JSON error body returns that body.
            // getErrorStream can be null when there is no body, which gives "".
            InputStream inputStream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String response = inputStream == null ? "" : read(inputStream);
            LogManager.ShowLog(TAG, method + " " + url + " " + code);
            return response;
        } catch (Exception e) {
            LogManager.ShowLog(TAG, method + " " + url + " fail " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Opens a fresh connection for each command; try-with-resources closes the socket on every
     * path.
     */
    private String sendSocket(String host, String port, String token, String salt, String command, boolean waitResult) {
        // Stored before connecting, so even a failed attempt becomes the panel that
        // executePanelHttpPost uses next.
        panelHost = host;
        panelPort = port;
        panelToken = token;
        panelSalt = salt;
        try (Socket socket = new Socket()) {
            // A port that is not a number throws NumberFormatException, which is caught below and
            // returned as "".
            socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            OutputStream outputStream = socket.getOutputStream();
            // A single write: the token line ending in a newline, then the command exactly as
            // given, with nothing appended.
            outputStream.write(("$token," + token + "," + salt + "\n" + command).getBytes("UTF-8"));
            outputStream.flush();
            // Nothing is read here, and the socket closes as the method returns.
            if (!waitResult) {
                return "";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // readLine blocks until a line end, the end of the stream or the read timeout; a
            // stream that closes with no data gives null, which is returned as "".
            String line = reader.readLine();
            return line == null ? "" : line;
        } catch (Exception e) {
            LogManager.ShowLog(TAG, "panel " + host + ":" + port + " fail " + e);
            return "";
        }
    }

    private static String read(InputStream inputStream) throws java.io.IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
        inputStream.close();
        // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
        // across two reads is still decoded whole.
        return outputStream.toString("UTF-8");
    }

    /**
     * A token abc gives Bearer abc; a null token leaves the header out.
     */
    private static String bearer(String token) {
        return token == null ? null : "Bearer " + token;
    }

    /**
     * Both null means no Authorization header. For example, username a and password b give a:b,
     * encoded as Basic YTpi; NO_WRAP keeps the value on one header line.
     */
    private static String basic(String username, String password) {
        if (username == null && password == null) {
            return null;
        }
        String credential = username + ":" + password;
        return "Basic " + Base64.encodeToString(credential.getBytes(), Base64.NO_WRAP);
    }
}
