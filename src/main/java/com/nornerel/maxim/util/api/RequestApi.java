/*
 * Builds and sends the app's HTTP calls through one shared Volley queue. initialize creates the
 * singleton, puts a proxy-aware HurlStack under the queue and hands the queue to
 * RequestApiHandler. After that, each public method reads the server domain and the trial and
 * guest flags from PreferenceManager and assembles a URL, an optional JSON or multipart body and a
 * header map. It then passes these, with the caller's listener, to RequestApiHandler. Header maps
 * come from the private static helpers, which pair a fixed App-Version value with a bearer token,
 * credentials, a device id or a unique key. Billing calls use a separate billing domain, the alarm
 * calls use a caller-given ip and port, and the marketing calls use a fixed host.
 */
package com.nornerel.maxim.util.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.nornerel.maxim.entity.nornerel.FacilityTimeSlot;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.UserContact;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.util.SaveFileUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one shared instance whose only state is the Volley queue; every public method is an
 * instance method, but none reads mRequestQueue directly, because dispatch goes through
 * RequestApiHandler's static entry points.
 */
public class RequestApi {
    /**
     * Stays null until initialize runs, so getInstance returns null if called earlier; a later
     * initialize replaces it with a fresh instance and a fresh queue.
     */
    private static RequestApi mRequestApi;
    /**
     * Built in initialize with ProxyHurlStack as the transport and shared with
     * RequestApiHandler.setUp, so requests from every method below run on this one queue.
     */
    private RequestQueue mRequestQueue;


    /**
     * Must run, typically once with an application context, before any caller uses getInstance,
     * because the singleton and the handler's queue are both created only here.
     */
    public static void initialize(Context context) {
        ProxyHurlStack mProxyHurlStack = new ProxyHurlStack();
        mRequestApi = new RequestApi();
        // Volley.newRequestQueue with a custom stack makes the queue open its connections through
        // ProxyHurlStack.createConnection instead of the default HurlStack behaviour.
        mRequestApi.mRequestQueue = Volley.newRequestQueue(context, mProxyHurlStack);
        // Handing the same queue to RequestApiHandler is what lets the static initiate methods
        // used below enqueue work; if this step were skipped, those calls would have no queue set
        // up by this class.
        RequestApiHandler.setUp(mRequestApi.mRequestQueue);
    }


    /**
     * Returns whatever initialize last stored, or null before the first initialize; there is no
     * lazy creation here.
     */
    public static RequestApi getInstance() {
        return mRequestApi;
    }

    /**
     * Used only by checkVersion, which sends no token; the map carries just the App-Version header
     * with the fixed value written below.
     */
    private static Map<String, String> getAppVersionHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("App-Version", "1.0.16");
        return headers;
    }

    /**
     * Produces the Authorization value by concatenation, so a token "abc" gives "Bearer abc" and a
     * null token gives the literal "Bearer null"; App-Version is added alongside.
     */
    private static Map<String, String> getAuthorizationHeader(String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        headers.put("App-Version", "1.0.16");
        // The token is written to LogManager under the bc207_api tag each time a header map is
        // built.
        LogManager.ShowLog("bc207_api ", "show token " + token);
        return headers;
    }

    /**
     * Adds a Credentials header carrying the caller's string unchanged next to the bearer token;
     * used by every call that goes through the server's /app?url= routes and by the lobby, smart
     * service and intercom calls.
     */
    private static Map<String, String> getAuthorizationHeader(String token, String credentials) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        headers.put("Credentials", credentials);
        headers.put("App-Version", "1.0.16");
        LogManager.ShowLog("bc207_api ", "show token " + token);
        LogManager.ShowLog("bc207_api ", "show credentials " + credentials);
        return headers;
    }

    /**
     * Differs from the token-only overload by a Device header of the form "id " plus the stored
     * device IMEI; for example, an IMEI preference of "123" gives "id 123". groupInfo is the only
     * caller in this class.
     */
    private static Map<String, String> getAuthorizationHeader(Context context, String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        // PreferenceManager.getDeviceIMEI is read once for the header here and read again for the
        // log line below, so both reflect the preference at call time.
        headers.put("Device", "id " + PreferenceManager.getDeviceIMEI(context));
        headers.put("App-Version", "1.0.16");
        LogManager.ShowLog("bc207_api ", "show token " + token);
        LogManager.ShowLog("bc207_api ", "show device id " + PreferenceManager.getDeviceIMEI(context));
        return headers;
    }
    /**
     * Builds the same two headers as getAuthorizationHeader(token); it is kept separate for the
     * billing calls, which pass the stored billing login preference as the token.
     */
    private static Map<String, String> getAuthorizationHeaderBilling(String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        headers.put("App-Version", "1.0.16");
        LogManager.ShowLog("bc207_api ", "show token " + token);
        return headers;
    }

    /**
     * Sends no Authorization header at all; the caller's key goes out unchanged as Unique-Key.
     * loginBilling is the only user, feeding it the NextHub project key preference.
     */
    private static Map<String, String> getAuthorizationHeaderBillingUniqueKey(String uniqueKey) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Unique-Key", uniqueKey);
        headers.put("App-Version", "1.0.16");
        LogManager.ShowLog("bc207_api ", "show key " + uniqueKey);
        return headers;
    }

    // Opens connections through the system default proxy when one is configured.
    private static class ProxyHurlStack extends HurlStack {
        /**
         * Called by HurlStack for every request URL; it returns a connection that Volley then
         * configures and uses.
         */
        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            // Any failure in the proxy lookup, such as a URISyntaxException from toURI on a
            // malformed URL, is caught below so that the request still goes out through the direct
            // path.
            try {
                // ProxySelector.getDefault can return null when no selector is installed, which is
                // why the null check guards the select call.
                ProxySelector proxySelector = ProxySelector.getDefault();
                if (proxySelector != null) {
                    // select asks the system selector for proxies for this exact URI; with no
                    // proxy configured, the standard selector returns a list holding
                    // Proxy.NO_PROXY, which still opens a direct connection.
                    List<Proxy> proxies = proxySelector.select(url.toURI());

                    // Only the first proxy in the list is tried; any others the selector returns
                    // are ignored and never used as a fallback.
                    if (proxies.isEmpty() == false) {
                        return (HttpURLConnection) url.openConnection(proxies.get(0));
                    }
                }
            } catch (Exception e) {
                // The exception is only printed; control falls through to the plain openConnection
                // call below.
                e.printStackTrace();
            }

            // Reached when the selector is null, returns an empty list or throws, so a connection
            // is always returned unless openConnection itself throws an IOException.
            return (HttpURLConnection) url.openConnection();
        }
    }

    /**
     * Runs with no trial or guest check and no token, so it can be called before login; it sends a
     * POST with a null body, an application/json content type and only the App-Version header.
     */
    public void checkVersion(Context context, ApiRequestListener<String> apiRequestListener) {
        String serverDomain = PreferenceManager.getServerDomainPreference(context);
        RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                serverDomain + "/systemsettings/checkversionandroid", null,
                "application/json", getAppVersionHeader(), apiRequestListener);
    }

    /**
     * The request is built only when the trial preference is false; in trial mode the method
     * returns without sending anything, so the listener receives no callback.
     */
    public void forgotPassword(Context context, String email, ApiRequestListener<String> apiRequestListener) {
        // The guest flag is not checked here, so a guest user can still trigger this request.
        if (!PreferenceManager.getTrialPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("email", email);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/user/forgotpassword", body.toString(),
                    null, null, apiRequestListener);
        }
    }

    /**
     * Sent unless the user is logged in as guest; in trial mode the body also gains a tid field.
     * The phone argument is placed under the "pin" key, not "phone".
     */
    public void forgotPin(Context context, String userId, String phone, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                // The tid is put first so it exists before the user fields; if any put throws, the
                // remaining keys are skipped and the partly built body is still sent.
                if (PreferenceManager.getTrialPreference(context))
                    body.put("tid", PreferenceManager.getTrialIDPreference(context));
                body.put("user_id", userId);
                // Android's JSONObject.put removes the key when the value is null, so a null phone
                // leaves "pin" out of the body rather than sending JSON null.
                body.put("pin", phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/user/forgotpin", body.toString(),
                    null, null, apiRequestListener);
        }
    }

    /**
     * Not gated at all; a trial user gets "?tid=" plus the trial id appended, so a trial id of 5
     * yields a path ending in /tnc/101?tid=5.
     */
    public void tncDetail(Context context, ApiRequestListener<String> apiRequestListener) {
        String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/tnc/101";
        if (PreferenceManager.getTrialPreference(context)) {
            // The "?" is correct here because the base path carries no query string yet.
            fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
        }
        RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                fullUrl, null, null, null, apiRequestListener);
    }

    /**
     * Registration is skipped in trial mode; guests are not checked. The parameters are mapped by
     * position into form fields: fully_name goes to firstname, citizenship to lastname and address
     * to displayname.
     */
    public void signUpVerified(Context context, String email, String password, String fully_name,
                               String citizenship, String address, byte[] image, String phone, ApiRequestListener<String> apiRequestListener) {
        // Multipart parts are added in the order below, and the handler receives the builder
        // itself rather than a built entity.
        if (!PreferenceManager.getTrialPreference(context)) {
            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            // email.toLowerCase() requires a non-null email, otherwise a NullPointerException is
            // thrown here before any request is made; it also uses the default locale for the
            // lower-casing.
            multipartEntityBuilder.addPart("email", new StringBody(email.toLowerCase(), ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("password", new StringBody(password, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("firstname", new StringBody(fully_name, ContentType.TEXT_PLAIN.withCharset("UTF-8")));
            // The three name-like fields declare UTF-8 explicitly, while email, password and phone
            // use plain TEXT_PLAIN.
            multipartEntityBuilder.addPart("lastname", new StringBody(citizenship, ContentType.TEXT_PLAIN.withCharset("UTF-8")));
            multipartEntityBuilder.addPart("displayname", new StringBody(address, ContentType.TEXT_PLAIN.withCharset("UTF-8")));
            multipartEntityBuilder.addPart("phone", new StringBody(phone, ContentType.TEXT_PLAIN));

            // verified is always sent as the string "1", and code as an empty string, whatever the
            // caller passes.
            multipartEntityBuilder.addPart("verified", new StringBody(String.valueOf(1), ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("code", new StringBody("", ContentType.TEXT_PLAIN));

            // The picture part is added only for a non-null byte array; it is sent under the file
            // name "image.jpeg" whatever the real format is.
            if (image != null)
                multipartEntityBuilder.addPart("profile_picture", new ByteArrayBody(image, "image.jpeg"));


            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/auth/register", multipartEntityBuilder,
                    null, apiRequestListener);
        }
    }

    /**
     * The only call that goes through initiateLongerStandardApiRequest rather than the standard
     * entry point; it is sent regardless of the trial or guest flags and carries no Authorization
     * header.
     */
    public void userLogin(Context context, String email, String password, String locale, ApiRequestListener<String> apiRequestListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("password", password);
            // device_id comes from the stored IMEI preference, not from the caller.
            body.put("device_id", PreferenceManager.getDeviceIMEI(context));
            body.put("locale", locale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String serverDomain = PreferenceManager.getServerDomainPreference(context);
        // The body is sent as application/json text, with null headers, so only the handler's
        // defaults apply.
        RequestApiHandler.initiateLongerStandardApiRequest(String.class, context, Request.Method.POST,
                serverDomain + "/auth/login", body.toString(),
                "application/json", null, apiRequestListener);
    }

    /**
     * Skipped for guests. In trial mode "?tid=" is appended, so a trial id of 5 gives
     * /settings?tid=5, and the bearer token header is attached.
     */
    public void userSetting(Context context, String token, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/settings";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Sent with PUT and a JSON body; trial users are allowed and get a tid key, and guests are
     * skipped.
     */
    public void userChangePassword(Context context, String token, String oldPassword, String newPassword, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                if (PreferenceManager.getTrialPreference(context))
                    body.put("tid", PreferenceManager.getTrialIDPreference(context));
                body.put("old_password", oldPassword);
                body.put("new_password", newPassword);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.PUT,
                    serverDomain + "/user/changepassword", body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Posts the caller's JSON object to the same /settings path that userSetting reads with GET;
     * body must be non-null because toString is called on it.
     */
    public void userChangePin(Context context, String token, JSONObject body, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/settings";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    fullUrl, body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Both trial and guest users are skipped. The email part is read from ProfileManager's current
     * profile rather than from a parameter, so a profile must be loaded first.
     */
    public void userUpdateProfile(Context context, String token,
                                  String display_name, String fullname, String citizenship, String address, String mark, String symbol, boolean is_change_photo,
                                  ApiRequestListener<String> apiRequestListener) {
        // Both flags must be false; either one being true makes the method return silently.
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            if (is_change_photo) {
                // When is_change_photo is true, the image bytes are read from the saved file named
                // temp_image_profile, so that file must be written before this call.
                byte[] imageByteData = SaveFileUtil.getByteData(context, "temp_image_profile");
                multipartEntityBuilder.addPart("profile_picture", new ByteArrayBody(imageByteData, "image.jpeg"));
            }
            // getProfile().getEmail() is dereferenced directly, so a null profile throws here.
            multipartEntityBuilder.addPart("email", new StringBody(ProfileManager.getProfile().getEmail(), ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("displayname", new StringBody(display_name, ContentType.TEXT_PLAIN.withCharset("UTF-8")));
            multipartEntityBuilder.addPart("firstname", new StringBody(fullname, ContentType.TEXT_PLAIN.withCharset("UTF-8")));
            // By position, fullname becomes firstname and citizenship becomes lastname; only these
            // and displayname declare UTF-8.
            multipartEntityBuilder.addPart("lastname", new StringBody(citizenship, ContentType.TEXT_PLAIN.withCharset("UTF-8")));
            // The address argument is sent as the phone part, and mark and symbol below become the
            // landline prefix and number.
            multipartEntityBuilder.addPart("phone", new StringBody(address, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("landline_prefix", new StringBody(mark, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("landline_number", new StringBody(symbol, ContentType.TEXT_PLAIN));
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/user/update", multipartEntityBuilder,
                    getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * POST with a null body; the numeric user id travels in the query string, so 42 gives
     * checkPhoneVerification?user_id=42. No Authorization header is sent, and trial or guest users
     * are skipped.
     */
    public void userCheckVerification(Context context, int userId, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/auth/checkPhoneVerification?user_id=" + userId, null,
                    null, apiRequestListener);
        }
    }

    /**
     * Same shape as userCheckVerification, with the user id in the query string and no token, but
     * it targets updateOtpStatus.
     */
    public void updateOTPStatus(Context context, int userId, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/auth/updateOtpStatus?user_id=" + userId, null,
                    null, apiRequestListener);
        }
    }

    /**
     * lang is appended to the query as given, with no URL encoding, so a value containing "&" or
     * spaces changes the query the server sees.
     */
    public void updateLang(Context context, String lang, String token, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/user/locale?locale=" + lang, null,
                    getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Sends user_id and phone as a JSON body with no Authorization header; the int id is stored as
     * a JSON number.
     */
    public void userSendOTP(Context context, int userId, String phone, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("user_id", userId);
                body.put("phone", phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/auth/sendOtp", body.toString(),
                    "application/json", null, apiRequestListener);
        }
    }

    /**
     * Like userSendOTP but with the landline prefix and number added; any null string among them
     * drops its key because JSONObject.put removes null values.
     */
    public void userVerifyOTP(Context context, int userId, String phone, String landlinePrefix, String landlineNumber, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("user_id", userId);
                body.put("phone", phone);
                body.put("landline_prefix", landlinePrefix);
                body.put("landline_number", landlineNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/auth/verifyOtp", body.toString(),
                    "application/json", null, apiRequestListener);
        }
    }

    /**
     * Shares the /fcmlogs endpoint with panicDeactivate and panicAcknowledge; only the type string
     * distinguishes them, so that value must match what the server expects.
     */
    public void panicActivate(Context context, String token, String groupID, String latitude, String longitude, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                if (PreferenceManager.getTrialPreference(context))
                    body.put("tid", PreferenceManager.getTrialIDPreference(context));
                body.put("type", "panic_active");
                body.put("group_id", groupID);
                body.put("latitude", latitude);
                body.put("longitude", longitude);
                // notification_flag is fixed at 1 in all three panic calls.
                body.put("notification_flag", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/fcmlogs", body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Identical to panicActivate except that type is panic_deactivate; latitude and longitude are
     * passed through as strings.
     */
    public void panicDeactivate(Context context, String token, String groupID, String latitude, String longitude, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                if (PreferenceManager.getTrialPreference(context))
                    body.put("tid", PreferenceManager.getTrialIDPreference(context));
                body.put("type", "panic_deactivate");
                body.put("group_id", groupID);
                body.put("latitude", latitude);
                body.put("longitude", longitude);
                body.put("notification_flag", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/fcmlogs", body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Unlike the other two panic calls, this one sends no coordinates.
     */
    public void panicAcknowledge(Context context, String token, String groupID, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                if (PreferenceManager.getTrialPreference(context))
                    body.put("tid", PreferenceManager.getTrialIDPreference(context));
                body.put("type", "panic_acknowledge");
                body.put("group_id", groupID);
                body.put("notification_flag", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/fcmlogs", body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * The caller supplies the whole multipart builder; this method only adds the bearer header and
     * posts to /groups/ with the trailing slash.
     */
    public void groupRegistration(Context context, String token, MultipartEntityBuilder multipartEntityBuilder,
                                  ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/groups/", multipartEntityBuilder,
                    getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * GET on /groups/ with a null body and content type; skipped for trial and guest users, unlike
     * groupSingle, which allows trial.
     */
    public void groupList(Context context, String token, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    serverDomain + "/groups/", null,
                    null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Builds the same URL as groupInfo; the two differ only in that groupInfo also sends the
     * Device header.
     */
    public void groupSingle(Context context, String token, String group_id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/groups/" + group_id;
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Uses the context-taking header overload, so the request also carries "Device: id " plus the
     * stored IMEI.
     */
    public void groupInfo(Context context, String token, String group_id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/groups/" + group_id;
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, null, getAuthorizationHeader(context, token), apiRequestListener);
        }
    }

    /**
     * Runs even for guest users, since neither flag blocks it; the trial flag only decides whether
     * "?tid=" is appended.
     */
    public void groupType(Context context, String token, ApiRequestListener<String> apiRequestListener) {
        String domainUrl = PreferenceManager.getServerDomainPreference(context) + "/grouptypes";
        if (PreferenceManager.getTrialPreference(context)) {
            domainUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
        }
        RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                domainUrl, null, null, getAuthorizationHeader(token), apiRequestListener);
    }

    /**
     * is_change_photo is a boxed Boolean, so passing null throws a NullPointerException when it is
     * unboxed in the if below.
     */
    public void groupProfileUpdate(Context context, String token, String group_id, Boolean is_change_photo,
                                   String group_name, String group_desc, String group_type_id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            // The image is read from temp_image_groupinfo, which must already be saved before the
            // call when the flag is true.
            if (is_change_photo) {
                byte[] imageByteData = SaveFileUtil.getByteData(context, "temp_image_groupinfo");
                // The file name is the current millisecond count followed by "image.png", so at a
                // clock reading of 12345 it is "12345image.png".
                String title = System.currentTimeMillis() + "image.png";
                multipartEntityBuilder.addPart("profile_picture", new ByteArrayBody(imageByteData, title));
            }
            multipartEntityBuilder.addPart("name", new StringBody(group_name, ContentType.TEXT_PLAIN.withCharset("UTF-8")));
            multipartEntityBuilder.addPart("description", new StringBody(group_desc, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("group_type_id", new StringBody(group_type_id, ContentType.TEXT_PLAIN));
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/groups/" + group_id, multipartEntityBuilder,
                    getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Posts only group_id to the demote-self endpoint; the acting user is taken from the bearer
     * token rather than from the body.
     */
    public void groupDemoteSelf(Context context, String token, String group_id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("group_id", group_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/groupadmin/demoteself", body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Same body and headers as groupDemoteSelf, but sent to leavegroup.
     */
    public void groupLeaveGroup(Context context, String token, String group_id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("group_id", group_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/groupadmin/leavegroup", body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * The int user_id goes into the body as a JSON number while group_id stays a string.
     */
    public void groupRemoveMember(Context context, String token, int user_id, String group_id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("user_id", user_id);
                body.put("group_id", group_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/groupadmin/removemember", body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Same body layout as groupRemoveMember, sent to addadmin instead.
     */
    public void groupAddAdmin(Context context, String token, int user_id, String group_id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("user_id", user_id);
                body.put("group_id", group_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/groupadmin/addadmin", body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Allowed in trial mode, with a tid key added; the invitation id and status are sent as
     * strings through PUT.
     */
    public void groupUpdateInvitation(Context context, String token, String group_invitation_id, String status, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                if (PreferenceManager.getTrialPreference(context))
                    body.put("tid", PreferenceManager.getTrialIDPreference(context));
                body.put("group_invitation_id", group_invitation_id);
                body.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.PUT,
                    serverDomain + "/group/update", body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }

    }

    /**
     * Splits the contacts into three JSON arrays by which fields are non-empty, then sends them
     * with the group id and a member count.
     */
    public void groupSendInvitation(Context context, String token, String group_id, ArrayList<UserContact> userContacts,
                                    ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            JSONArray invite_registered_users = new JSONArray();
            JSONArray invite_emails = new JSONArray();
            JSONArray invite_phones = new JSONArray();
            try {
                // A contact can land in more than one array. For example, contact A with user id
                // "9" and empty email and phone, and contact B with only phone "555", give
                // registered ["9"], phones ["555"], emails [] and new_member_count 2.
                for (UserContact uc : userContacts) {
                    // Comparing with equals("") means a null user id, email or phone throws a
                    // NullPointerException, so the getters must return empty strings for absent
                    // values.
                    if (!uc.getUserID().equals(""))
                        invite_registered_users.put(uc.getUserID());
                    if (!uc.getEmail().equals(""))
                        invite_emails.put(uc.getEmail());
                    if (!uc.getPhone().equals(""))
                        invite_phones.put(uc.getPhone());
                }
                body.put("invite_emails", invite_emails);
                body.put("invite_registered_users", invite_registered_users);
                body.put("invite_phones", invite_phones);
                body.put("group_id", group_id);
                // The count is the list size, not the number of array entries, so a contact with
                // every field empty still counts.
                body.put("new_member_count", userContacts.size());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/group/invite", body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Reuses the /group/invite endpoint with a single registered user and a count of 1.
     */
    public void groupResendInvitation(Context context, String token, int user_id, String group_id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            ArrayList<String> userIds = new ArrayList<>();
            // The id is converted to a string, so 42 goes out as ["42"], unlike groupRemoveMember,
            // which sends a JSON number.
            userIds.add(String.valueOf(user_id));
            try {
                body.put("invite_registered_users", new JSONArray(userIds));
                body.put("group_id", group_id);
                body.put("new_member_count", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/group/invite", body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * The only group GET here that passes an application/json content type; trial users get
     * "?tid=" appended.
     */
    public void groupGetInvitation(Context context, String token, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String apiUrl = PreferenceManager.getServerDomainPreference(context) + "/group/pendinganswer";
            if (PreferenceManager.getTrialPreference(context))
                apiUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    apiUrl, null, "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * The invitation id is an int here, while groupUpdateInvitation takes it as a string, so the
     * JSON type of group_invitation_id differs between the two calls.
     */
    public void groupCancelInvitation(Context context, String token, int group_invitation_id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("group_invitation_id", group_invitation_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.PUT,
                    serverDomain + "/group/cancel", body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }


    /**
     * The group id goes in the query string, so "G1" yields group_temporary_transfer?group_id=G1.
     */
    public void groupTemporaryTransferStatus(Context context, String token, String groupID, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    serverDomain + "/group_temporary_transfer?group_id=" + groupID, null,
                    null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Posts the transfer window and recipient; the start and expiry dates are sent as the caller
     * formatted them.
     */
    public void groupTemporaryTransferInvitation(Context context, String token, String groupID, String startDate,
                                                 String expireDate, String name, String email, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("group_id", groupID);
                body.put("start_date", startDate);
                body.put("expire_date", expireDate);
                body.put("name", name);
                body.put("email", email);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/group_temporary_transfer", body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * The transfer id goes in the path and only status goes in the body.
     */
    public void groupTemporaryUpdateInvitation(Context context, String token, String id, String status, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.PUT,
                    serverDomain + "/group_temporary_transfer/" + id, body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * PUT with no body; the transfer id alone in the path selects which transfer the reminder is
     * for.
     */
    public void groupTemporaryTransferReminder(Context context, String token, String id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.PUT,
                    serverDomain + "/group_temporary_transfer_reminder/" + id, null,
                    null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * The catch is for Exception, and the body still goes out empty if the put fails.
     */
    public void groupTemporaryExtendTransfer(Context context, String token, String id, String expireDate, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("expire_date", expireDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.PUT,
                    serverDomain + "/group_temporary_transfer_extend/" + id, body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * DELETE on the same path that groupTemporaryUpdateInvitation updates with PUT.
     */
    public void groupTemporaryRevokeTransfer(Context context, String token, String id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.DELETE,
                    serverDomain + "/group_temporary_transfer/" + id, null,
                    null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Lists pending temporary transfers for the token's user; no group id is passed.
     */
    public void groupPendingTemporaryRequest(Context context, String token, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    serverDomain + "/group_temporary_transfer_pending", null,
                    null, getAuthorizationHeader(token), apiRequestListener);
        }
    }


    /**
     * Mirrors groupTemporaryTransferStatus for the permanent transfer endpoint.
     */
    public void permanentTransferStatus(Context context, String token, String groupID, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    serverDomain + "/group_permanent_transfer?group_id=" + groupID, null,
                    null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Like the temporary invitation but with no expiry date.
     */
    public void groupPermanentTransferInvitation(Context context, String token, String groupID, String startDate,
                                                 String name, String email, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("group_id", groupID);
                body.put("start_date", startDate);
                body.put("name", name);
                body.put("email", email);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/group_permanent_transfer", body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * PUT of a status to the permanent transfer identified in the path.
     */
    public void groupPermanentUpdateInvitation(Context context, String token, String id, String status, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.PUT,
                    serverDomain + "/group_permanent_transfer/" + id, body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * PUT with no body, matching the temporary reminder call.
     */
    public void groupPermanentTransferReminder(Context context, String token, String id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.PUT,
                    serverDomain + "/group_permanent_transfer_reminder/" + id, null,
                    null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * DELETE on the permanent transfer path.
     */
    public void groupPermanentRevokeTransfer(Context context, String token, String id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.DELETE,
                    serverDomain + "/group_permanent_transfer/" + id, null,
                    null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * GET of pending permanent transfers, with no parameters other than the token.
     */
    public void groupPermanentPendingRequest(Context context, String token, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    serverDomain + "/group_permanent_transfer_pending", null,
                    null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Sends the transfer code in the body and the transfer id in the path.
     */
    public void groupPermanentTransferCode(Context context, String token, String transferCode, String id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("transfer_code", transferCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.PUT,
                    serverDomain + "/group_permanent_transfer_code/" + id, body.toString(),
                    "application/json", getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Joins the group ids into a bracketed comma list and sends it as a query value along with the
     * token and credentials headers.
     */
    public void groupLobbyConfig(Context context, String token, String credentials, ArrayList<Group> data, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            StringBuilder groupCodes = new StringBuilder();
            groupCodes.append("[");
            // The first id is written without a comma and later ones are preceded by one, so ids 3
            // and 8 give "[3,8]" and an empty list gives "[]".
            for (int i = 0; i < data.size(); i++) {
                if (i == 0)
                    groupCodes.append(data.get(i).getGroupID());
                else {
                    groupCodes.append(",");
                    groupCodes.append(data.get(i).getGroupID());
                }
            }

            // The closing bracket is appended even for an empty list.
            groupCodes.append("]");

            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            String groupCodeCombined = groupCodes.toString();
            // The list is appended without URL encoding, after "/app?url=/api/lobby?group_code=",
            // so the server receives brackets and commas literally.
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    serverDomain + "/app?url=/api/lobby?group_code=" + groupCodeCombined, null,
                    null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * Uses the seven-argument form of initiateStandardApiRequest, the same shape used for
     * multipart builders, here with a null body.
     */
    public void smartServiceNearMe(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    serverDomain + "/app?url=/smartservices", null,
                    getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * The type id is appended to the inner query as given.
     */
    public void intercomCommunityData(Context context, String token, String credentials, String group_community_type_id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    serverDomain + "/app?url=/modules?group_community_type_id=" + group_community_type_id, null,
                    getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * Sends no Authorization header, yet trial and guest users are still skipped.
     */
    public void intercomCallChecker(Context context, String code, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("code", code);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/intercom_app_prod", body.toString(),
                    "application/json", null, apiRequestListener);
        }
    }

    /**
     * Bypasses the stored server domain: the URL is built from the caller's ip and port over plain
     * http with no token, so the target host depends entirely on those arguments.
     */
    public void D4UAlarmStatus(Context context, String ip, String port, String tenantCode, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            // For ip "hub", port "80" and tenant "T1", the parts join as http, then hub, a colon,
            // 80 and the path alarm_details/T1.
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    "http://" + ip + ":" + port + "/alarm_details/" + tenantCode, null,
                    "application/json", null, apiRequestListener);
        }
    }

    /**
     * Same URL shape as D4UAlarmStatus but with the arm path; it still uses GET.
     */
    public void D4UAlarmArm(Context context, String ip, String port, String tenantCode, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    "http://" + ip + ":" + port + "/alarm_arm/" + tenantCode, null,
                    "application/json", null, apiRequestListener);
        }
    }

    /**
     * Disarm also uses GET, with the tenant code at the end of the path.
     */
    public void D4UAlarmDisarm(Context context, String ip, String port, String tenantCode, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    "http://" + ip + ":" + port + "/alarm_disarm/" + tenantCode, null,
                    "application/json", null, apiRequestListener);
        }
    }

    /**
     * Trial users get "?tid=" after "/app?url=/modules", so a trial id of 5 gives
     * /app?url=/modules?tid=5.
     */
    public void communityModule(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/modules";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * Sends booking fields as multipart, with the selected slots packed into one JSON string part.
     */
    public void facilityBookingRequest(Context context, String token, String credentials, String name, String email, ArrayList<FacilityTimeSlot> facilityTimeSlotArrayList,
                                       ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            JSONArray jsonArray = new JSONArray();

            // The trial id is converted with String.valueOf before being wrapped in a UTF-8 text
            // part.
            if (PreferenceManager.getTrialPreference(context))
                multipartEntityBuilder.addPart("tid", new StringBody(String.valueOf(PreferenceManager.getTrialIDPreference(context)),
                        ContentType.TEXT_PLAIN.withCharset("UTF-8")));
            multipartEntityBuilder.addPart("name", new StringBody(name, ContentType.TEXT_PLAIN.withCharset("UTF-8")));
            multipartEntityBuilder.addPart("email", new StringBody(email, ContentType.TEXT_PLAIN));

            // Each slot contributes an object with id, post_reservation_id and date; for example,
            // one slot with id 4 and post reservation 10 becomes
            // [{"id":4,"post_reservation_id":10,"date":…}].
            for (int i = 0; i < facilityTimeSlotArrayList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", facilityTimeSlotArrayList.get(i).getID());
                    jsonObject.put("post_reservation_id", facilityTimeSlotArrayList.get(i).getPostReservationID());
                    jsonObject.put("date", facilityTimeSlotArrayList.get(i).getDate());
                    // The object is added only after all three puts succeed, so a slot whose put
                    // throws is left out of the array instead of being sent partly filled.
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // An empty slot list serialises to "[]", and the booking is still posted.
            String data = jsonArray.toString();

            multipartEntityBuilder.addPart("slot", new StringBody(data, ContentType.TEXT_PLAIN.withCharset("UTF-8")));
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/app?url=/makereservations", multipartEntityBuilder,
                    getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * PUT with no body; the reservation id is in the inner path, and trial users get "?tid="
     * appended after it.
     */
    public void facilityBookingCancel(Context context, String token, String credentials, String reservationID, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/reservation/cancel/" + reservationID;
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.PUT,
                    fullUrl, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * The page number is already in the inner query, so the trial id joins with "&", giving
     * /app?url=/reservation_history?page=2&tid=5.
     */
    public void facilityBookingHistory(Context context, String token, String credentials, int page, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/reservation_history?page=" + page;
            if (PreferenceManager.getTrialPreference(context)) {
                // Because the outer URL already has "?url=", this "&tid" becomes a separate
                // top-level parameter beside url.
                fullUrl += "&tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * An overload keyed by a String history id instead of an int page; the id goes in the path and
     * trial uses "?tid=".
     */
    public void facilityBookingHistory(Context context, String token, String credentials, String historyID, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/reservation_history/" + historyID;
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * The date is appended to the inner path after the reservation id as given, then the trial id
     * joins with "&".
     */
    public void facilityBookingTimeSlot(Context context, String token, String credentials, String reservationID, String date, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/postreservations/" +
                    reservationID + "?date=" + date;
            if (PreferenceManager.getTrialPreference(context)) {
                // With reservation "R1", date D and trial id 5, the URL ends in
                // /postreservations/R1?date=D&tid=5.
                fullUrl += "&tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * Calls a top-level path rather than /app?url=, so only the token header is sent, without
     * credentials.
     */
    public void facilityBookingHistoryPayable(Context context, String token, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/reservation_payable";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Trial and guest users are both skipped, and no tid is ever appended.
     */
    public void cctvList(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    serverDomain + "/app?url=/api/config", null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * Trial users get "?tid=" after the inner path, so a trial id of 5 gives
     * /app?url=/api/usermanual?tid=5; the content type is application/json.
     */
    public void libraryUserManual(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/usermanual";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, "application/json", getAuthorizationHeader(token, credentials),
                    apiRequestListener);
        }
    }

    /**
     * Same shape as libraryUserManual, but for the floorplan path.
     */
    public void libraryFloorPlan(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/floorplan";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, "application/json", getAuthorizationHeader(token, credentials),
                    apiRequestListener);
        }
    }

    /**
     * Same shape as the other library calls, for onlineform.
     */
    public void libraryOnlineForm(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/onlineform";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, "application/json", getAuthorizationHeader(token, credentials),
                    apiRequestListener);
        }
    }

    /**
     * Same shape, for renovationform.
     */
    public void libraryRenovationForm(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/renovationform";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, "application/json", getAuthorizationHeader(token, credentials),
                    apiRequestListener);
        }
    }

    /**
     * Same shape, for the contact path.
     */
    public void libraryManagementContact(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/contact";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, "application/json", getAuthorizationHeader(token, credentials),
                    apiRequestListener);
        }
    }

    /**
     * Same shape, for usefulcontact.
     */
    public void libraryUsefulContact(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/usefulcontact";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, "application/json", getAuthorizationHeader(token, credentials),
                    apiRequestListener);
        }
    }

    /**
     * Same shape, for meetingminute.
     */
    public void libraryMeetingMinute(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/meetingminute";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, "application/json", getAuthorizationHeader(token, credentials),
                    apiRequestListener);
        }
    }

    /**
     * Same shape, for houserule.
     */
    public void libraryHouseRule(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/houserule";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, "application/json", getAuthorizationHeader(token, credentials),
                    apiRequestListener);
        }
    }

    /**
     * Fetches the categories that generalFeedbackSubmitForm takes as category_id, with the same
     * trial suffix rule.
     */
    public void generalFeedbackCategory(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/complaint/categories";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, "application/json", getAuthorizationHeader(token, credentials),
                    apiRequestListener);
        }
    }

    /**
     * The response is typed JSONObject, so the listener gets a parsed object instead of a raw
     * string.
     */
    public void generalFeedbackSubmitForm(Context context, String token, String credentials, String subject, String description,
                                          String category_id, byte[] feedback_picture, ApiRequestListener<JSONObject> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            JSONObject feedback_object = new JSONObject();

            if (PreferenceManager.getTrialPreference(context)) {
                multipartEntityBuilder.addPart("tid", new StringBody(String.valueOf(PreferenceManager.getTrialIDPreference(context)),
                        ContentType.TEXT_PLAIN.withCharset("UTF-8")));
            }
            // The image part is added only when bytes are given, so the form can be sent without a
            // picture.
            if (feedback_picture != null) {
                multipartEntityBuilder.addPart("image", new ByteArrayBody(feedback_picture, "image.jpeg"));
            }
            try {
                feedback_object.put("subject", subject);
                feedback_object.put("description", description);
                feedback_object.put("category_id", category_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The subject, description and category go in one UTF-8 part named "feedback" holding
            // a JSON string, rather than as separate fields.
            multipartEntityBuilder.addPart("feedback", new StringBody(feedback_object.toString(), ContentType.TEXT_PLAIN.withCharset("UTF-8")));
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            // JSONObject.class tells the handler which response type to produce for the listener.
            RequestApiHandler.initiateStandardApiRequest(JSONObject.class, context, Request.Method.POST,
                    serverDomain + "/app?url=/api/complaint", multipartEntityBuilder,
                    getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * tenant_id and mode are already in the inner query, so the trial id joins with "&".
     */
    public void visitorList(Context context, String token, String credentials, String tenant_id, String mode, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {

            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/visitors?tenant_id=" +
                    tenant_id + "&mode=" + mode;
            if (PreferenceManager.getTrialPreference(context)) {
                // With tenant "T", mode "M" and trial id 5, the URL ends in
                // /visitors?tenant_id=T&mode=M&tid=5.
                fullUrl += "&tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * Uses the token-only header on a top-level path; trial users are allowed with "?tid=".
     */
    public void visitorCard(Context context, String token, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {

            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/visitor_card";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Adds history=1 to the same path visitorCard uses, but trial users are skipped here.
     */
    public void visitorCardHistory(Context context, String token, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    serverDomain + "/visitor_card?history=1", null, null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * PUT of an invitation id and a status; the int id is sent as a JSON number.
     */
    public void visitorInvitationResponse(Context context, String token, String credentials, int id, String status, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("invitation_id", id);
                body.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.PUT,
                    serverDomain + "/app?url=/visitors_invitation", body.toString(),
                    "application/json", getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * Fills a visitor record for one guest; email and phone are sent as empty strings rather than
     * omitted.
     */
    public void visitorAddVisitor(Context context, String token, String credentials, String title, String name, String dateIn, String dateOut, String tenant_id, String carPlateNo, String durationOfStay, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                if (PreferenceManager.getTrialPreference(context))
                    body.put("tid", PreferenceManager.getTrialIDPreference(context));
                body.put("title", title);
                body.put("name", name);
                // Empty strings are kept by JSONObject.put, so these keys always appear in the
                // body.
                body.put("email", "");
                body.put("phone", "");
                body.put("date_in", dateIn);
                body.put("date_out", dateOut);
                // The visitor count is the string "1", not the number 1.
                body.put("number_of_visitors", "1");
                body.put("tenant_id", tenant_id);
                body.put("car_plate_number", carPlateNo);
                body.put("duration_of_stay", durationOfStay);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/app?url=/visitors", body.toString(),
                    "application/json", getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * DELETE with the visitor id in the inner path and the trial id after "?".
     */
    public void visitorCancelInvitation(Context context, String token, String credentials, int visitorID, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/visitors/" + visitorID;
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.DELETE,
                    fullUrl, null, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }


    /**
     * GET of the bill statement; there is no trial suffix, because trial users are blocked.
     */
    public void paymentBillStatement(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String domainURL = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    domainURL + "/app?url=/billstatement", null,
                    null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * The transaction id is appended to the inner path as given.
     */
    public void paymentTxnStatus(Context context, String token, String credentials, String TxnId, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String domainURL = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    domainURL + "/app?url=/customer_txn/" + TxnId, null,
                    null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * POSTs with a null body; the pin argument is placed in the URL path, on the same path that
     * paymentTxnStatus reads.
     */
    public void paymentTxnSubmit(Context context, String token, String credentials, String pin, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String domainURL = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    domainURL + "/app?url=/customer_txn/" + pin, null,
                    null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * The float total is boxed as a double by JSONObject.put.
     */
    public void paymentTransaction(Context context, String token, String credentials, float total, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                // Android's put(String, double) throws for NaN or infinite values; that is caught
                // below, and "{}" is posted instead.
                body.put("total", total);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String domainURL = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    domainURL + "/app?url=/makepayment", body.toString(),
                    "application/json", getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * Guests are skipped, but trial users are not, and no tid is added to these defect calls.
     */
    public void defectList(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    serverDomain + "/app?url=/api/defect/index", null,
                    null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * The case number is placed in the inner path.
     */
    public void defectCases(Context context, String token, String credentials, String caseNum, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    serverDomain + "/app?url=/api/defect/list/" + caseNum, null,
                    null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * The defect id is placed in the inner path.
     */
    public void defectDetails(Context context, String token, String credentials, String id, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    serverDomain + "/app?url=/api/defect/detail/" + id, null,
                    null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * An overload with all-string fields; the group id and client code come from GroupManager's
     * selected group, so a group must be selected or getSelectedGroup() returns null and this
     * throws.
     */
    public void defectStore(Context context, String token, String credentials, String DuCode,
                            String name, String issue, String status, String defectSrf, String subLocation,
                            String defectCategory, String mainDefect, String defectDescription, String coorX, String coorY,
                            ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String url = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/defect/store";
            // getSelectedGroup() is called twice; both values should come from the same group as
            // long as the selection does not change in between.
            String groupCode = GroupManager.getSelectedGroup().getClientCode();
            String groupID = GroupManager.getSelectedGroup().getID();
            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            multipartEntityBuilder.addPart("lzz_unit", new StringBody(groupID, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("project_code", new StringBody(groupCode, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("unitId", new StringBody(DuCode, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("name", new StringBody(name, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("issue", new StringBody(issue, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("status", new StringBody(status, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("srfNo", new StringBody(defectSrf, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("location", new StringBody(subLocation, ContentType.TEXT_PLAIN));
            // By position, subLocation is sent as location, defectCategory as defect and
            // mainDefect as subdefect.
            multipartEntityBuilder.addPart("defect", new StringBody(defectCategory, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("subdefect", new StringBody(mainDefect, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("defectDesc", new StringBody(defectDescription, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("x", new StringBody(coorX, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("y", new StringBody(coorY, ContentType.TEXT_PLAIN));

            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    url, multipartEntityBuilder,
                    getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * An overload with int codes and an optional image; its positional mapping differs from the
     * string overload.
     */
    public void defectStore(Context context, String token, String credentials,
                            String defectSrf, int defectCategory, int mainDefect,
                            int selectedCode, String defectDescription, String coorX, String coorY, byte[] image,
                            ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String url = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/defect/store";
            String groupCode = GroupManager.getSelectedGroup().getClientCode();
            String groupID = GroupManager.getSelectedGroup().getID();
            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            // srfNo is added only when it is non-null and non-empty; the TextUtils.isEmpty check
            // also covers null by itself.
            if (defectSrf != null && !TextUtils.isEmpty(defectSrf)) {
                multipartEntityBuilder.addPart("srfNo", new StringBody(defectSrf, ContentType.TEXT_PLAIN));
            }

            multipartEntityBuilder.addPart("lzz_unit", new StringBody(groupID, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("project_code", new StringBody(groupCode, ContentType.TEXT_PLAIN));
            // Here defectCategory becomes location, mainDefect becomes defect and selectedCode
            // becomes subdefect, each sent as the int's decimal text.
            multipartEntityBuilder.addPart("location", new StringBody(String.valueOf(defectCategory), ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("defect", new StringBody(String.valueOf(mainDefect), ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("subdefect", new StringBody(String.valueOf(selectedCode), ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("defectDesc", new StringBody(defectDescription, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("x", new StringBody(coorX, ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("y", new StringBody(coorY, ContentType.TEXT_PLAIN));

            if (image != null) {
                multipartEntityBuilder.addPart("image", new ByteArrayBody(image, "image.jpeg"));
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    url, multipartEntityBuilder,
                    getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * Fetches the options used to fill the defect form.
     */
    public void defectFormOption(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    serverDomain + "/app?url=/api/defect/create", null,
                    null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * The group code is placed in the inner path, and trial users get "?tid=" after it.
     */
    public void inboxList(Context context, String token, String credentials, String group_code, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/noticeboard/getList/" + group_code;
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * The page is in the query, so the trial id joins with "&", giving /notification?page=2&tid=5.
     */
    public void notificationList(Context context, String token, int page, ApiRequestListener<String> apiRequestListener) {

        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/notification?page=" + page;
            if (PreferenceManager.getTrialPreference(context)) {
                // "&" is used because "?page=" already opened the query.
                fullUrl += "&tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * PUT with no body on the notification id; the response type is JSONObject.
     */
    public void notificationMarker(Context context, String token, String id, ApiRequestListener<JSONObject> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/notification/" + id;
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(JSONObject.class, context, Request.Method.PUT,
                    fullUrl, null, null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * The group id is in the query, so the trial id joins with "&".
     */
    public void calendarSchedule(Context context, String token, String groupID, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/calendar/schedule?group_id=" + groupID;
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "&tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * Uses a fixed marketing host that does not depend on the stored domain, has no gating and
     * sends no auth header; it calls the seven-argument form with null body and headers.
     */
    public void smartMarketingHome(Context context, ApiRequestListener<String> apiRequestListener) {
        String fullUrl = "https://www.marketing-portal.example//home";
        RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                fullUrl, null, null, apiRequestListener);
    }

    /**
     * The int block id is appended to the query.
     */
    public void smartMarketingContentList(Context context, int blockId, ApiRequestListener<String> apiRequestListener) {
        String fullUrl = "https://www.marketing-portal.example//contentlist?block_id=" + blockId;
        RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                fullUrl, null, null, null, apiRequestListener);
    }

    /**
     * The int content id is appended to the query.
     */
    public void smartMarketingContentDetail(Context context, int contentId, ApiRequestListener<String> apiRequestListener) {
        String fullUrl = "https://www.marketing-portal.example//content?content_id=" + contentId;
        RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                fullUrl, null, null, null, apiRequestListener);
    }

    /**
     * The form id is placed in the path.
     */
    public void smartMarketingContactForm(Context context, int formId, ApiRequestListener<String> apiRequestListener) {
        String fullUrl = "https://www.marketing-portal.example//form/" + formId;
        RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                fullUrl, null, null, null, apiRequestListener);
    }

    /**
     * disclaimer_checked is sent as "Y" whatever the caller passes.
     */
    public void smartMarketingSubmitContactForm(Context context, int formId, String userId, String userResponse, String userEmail, String userDisplayName, ApiRequestListener<String> apiRequestListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("form_id", formId);
            // The value is fixed, so this method cannot record an unchecked disclaimer.
            body.put("disclaimer_checked", "Y");
            body.put("response", userResponse);
            body.put("user_id", userId);
            body.put("email", userEmail);
            body.put("display_name", userDisplayName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                "https://www.marketing-portal.example//form/", body.toString(),
                "application/json", null, apiRequestListener);
    }

    /**
     * formId is sent under the key content_id, and the user id under userid with no underscore.
     */
    public void smartMarketingSubmitForm(Context context, int formId, String userId, String answer, String userEmail, String userDisplayName, ApiRequestListener<String> apiRequestListener) {
        JSONObject body = new JSONObject();
        try {
            // The key name here does not match the parameter name.
            body.put("content_id", formId);
            body.put("userid", userId);
            body.put("answer", answer);
            body.put("email", userEmail);
            body.put("display_name", userDisplayName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                "https://www.marketing-portal.example//content", body.toString(),
                "application/json", null, apiRequestListener);
    }

    /**
     * The user id goes in the query without encoding.
     */
    public void smartMarketingBookmarkList(Context context, String userId, ApiRequestListener<String> apiRequestListener) {
        String fullUrl = "https://www.marketing-portal.example//bookmark?userid=" + userId;
        RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                fullUrl, null, null, null, apiRequestListener);
    }

    /**
     * POSTs the content id and user id as JSON to the bookmark path.
     */
    public void smartMarketingBookmarkContent(Context context, int contentId, String userId, ApiRequestListener<String> apiRequestListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("content_id", contentId);
            body.put("userid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                "https://www.marketing-portal.example//bookmark", body.toString(),
                "application/json", null, apiRequestListener);
    }

    /**
     * DELETE with both ids in the query rather than in a body.
     */
    public void smartMarketingDeleteBookmark(Context context, int contentId, String userId, ApiRequestListener<String> apiRequestListener) {
        String fullUrl = "https://www.marketing-portal.example//bookmark?userid=" + userId + "&content_id=" + contentId;
        RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.DELETE,
                fullUrl, null, null, null, apiRequestListener);
    }

    /**
     * Trial users get "?tid=" after the inner vacant_possession path.
     */
    public void vpAppointment(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/vacant_possession/client";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * The caller's JSONArray is nested as is under checklist, and getUUID is sent under groupcode.
     */
    public void vpChecklistSubmit(Context context, String token, String credentials, int id,
                                  JSONArray jsonArray, String getUUID, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                if (PreferenceManager.getTrialPreference(context))
                    body.put("tid", PreferenceManager.getTrialIDPreference(context));
                body.put("vacant_id", id);
                // Putting a JSONArray nests it as an array in the output, not as a quoted string.
                body.put("checklist", jsonArray);
                body.put("groupcode", getUUID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/app?url=/api/vacant_possession/client/post/checklist", body.toString(),
                    "application/json", getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * The path order is date, then id, so date D and id 12 give /timeslot/D/12.
     */
    public void vpTimeSlot(Context context, String token, String credentials, int id, String dateTime, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            // The date is placed in the path without encoding, so a value with "/" adds path
            // segments.
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/vacant_possession/client/timeslot/" + dateTime + "/" + id;
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * Posts the chosen slot id and date for the vacant id.
     */
    public void vpTimeSlotSubmit(Context context, String token, String credentials, int id, int selectedSlot, String dateTime, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                if (PreferenceManager.getTrialPreference(context))
                    body.put("tid", PreferenceManager.getTrialIDPreference(context));
                body.put("vacant_id", id);
                body.put("timeslot_id", selectedSlot);
                body.put("appointment_date", dateTime);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/app?url=/api/vacant_possession/client/timeslot/", body.toString(),
                    "application/json", getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * Posts the representative's details together with the vacant id.
     */
    public void vpRepresentativeSubmit(Context context, String token, String credentials, int id, String representativeName,
                                       String representativeEmail, String representativePhone,
                                       String representativeIdentityNo,
                                       ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                if (PreferenceManager.getTrialPreference(context))
                    body.put("tid", PreferenceManager.getTrialIDPreference(context));
                body.put("vacant_id", id);
                body.put("name", representativeName);
                body.put("email", representativeEmail);
                body.put("phone", representativePhone);
                body.put("identity_no", representativeIdentityNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/app?url=/api/vacant_possession/representative/add", body.toString(),
                    "application/json", getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * The title is appended as given; the parameter name suggests the caller encodes it first.
     */
    public void constructionInfo(Context context, String token, String credentials, String encodedTitleText, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/construction/mobile/" + encodedTitleText;
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * GET of the gallery list, with the usual "?tid=" suffix.
     */
    public void constructionGallery(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/construction/mobile/gallery/list";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * GET of the partner path under /app?url=.
     */
    public void vapInfo(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/partner";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }


    /**
     * Uses the seven-argument form with a null body; the group id goes in the query, with the
     * token header only.
     */
    public void getEbossInfo(Context context, String groupId, String token, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getTrialPreference(context) && !PreferenceManager.getLoginAsGuestPreference(context)) {
            String domainUrl = PreferenceManager.getServerDomainPreference(context) + "/eboss/debtorCode?groupId=" + groupId;
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    domainUrl, null, getAuthorizationHeader(token), apiRequestListener);
        }
    }

    /**
     * GET of the car park index, with the "?tid=" suffix for trial users.
     */
    public void carParkList(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/api/carpark/index";
            if (PreferenceManager.getTrialPreference(context)) {
                fullUrl += "?tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * Sends the parking id as a number and the plate as a string.
     */
    public void postPlateNo(Context context, String token, String credentials, int parkingId, String carNo, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                if (PreferenceManager.getTrialPreference(context))
                    body.put("tid", PreferenceManager.getTrialIDPreference(context));
                body.put("parking_id", parkingId);
                body.put("car_plate_no", carNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/app?url=/api/carpark/store", body.toString(),
                    "application/json", getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * The phone value is sent as phone_no, and the response type is JSONObject.
     */
    public void carParkRentSubmitForm(Context context, String token, String credentials,
                                      String name, String email, String phone,
                                      int category, String description, ApiRequestListener<JSONObject> apiRequestListener) {

        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                if (PreferenceManager.getTrialPreference(context))
                    body.put("tid", PreferenceManager.getTrialIDPreference(context));
                body.put("name", name);
                body.put("email", email);
                body.put("phone_no", phone);
                body.put("category", category);
                body.put("description", description);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getServerDomainPreference(context);
            // JSONObject.class selects a parsed-object response for the listener.
            RequestApiHandler.initiateStandardApiRequest(JSONObject.class, context, Request.Method.POST,
                    serverDomain + "/app?url=/api/carpark/carparkRent", body.toString(),
                    "application/json", getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }

    /**
     * Uses the billing domain and sends the project key as Unique-Key, with no bearer token.
     */
    public void loginBilling(Context context, String email, ApiRequestListener<String> apiRequestListener){
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("email", email);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The billing domain preference is separate from the main server domain used by the
            // other calls.
            String serverDomain = PreferenceManager.getBillingServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/login", body.toString(),
                    "application/json", getAuthorizationHeaderBillingUniqueKey(PreferenceManager.getNextHubProjectKeyPreference(context)), apiRequestListener);
        }
    }
    /**
     * Needs a stored billing login token, which is read from getLoginBillingPreference for the
     * Authorization header.
     */
    public void getBillings(Context context, int page, String status, ApiRequestListener<String> apiRequestListener){
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("nexthub_project_id", PreferenceManager.getNextHubProjectIdPreference(context));
                body.put("nexthub_unit_id", PreferenceManager.getNextHubUnitIdPreference(context));
                body.put("page", page);
                body.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getBillingServerDomainPreference(context);
            // If that preference is null, the header reads "Bearer null".
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/sales", body.toString(),
                    "application/json", getAuthorizationHeaderBilling(PreferenceManager.getLoginBillingPreference(context)), apiRequestListener);
        }
    }

    /**
     * Sends the project id and sale id to prepare a payment, using the same billing token as
     * getBillings.
     */
    public void getCheckout(Context context, int saleId, ApiRequestListener<String> apiRequestListener){
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            JSONObject body = new JSONObject();
            try {
                body.put("nexthub_project_id", PreferenceManager.getNextHubProjectIdPreference(context));
                body.put("sale_id", saleId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String serverDomain = PreferenceManager.getBillingServerDomainPreference(context);
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.POST,
                    serverDomain + "/payment-gateway/prepare-transaction", body.toString(),
                    "application/json", getAuthorizationHeaderBilling(PreferenceManager.getLoginBillingPreference(context)), apiRequestListener);
        }
    }

    /**
     * The inner path has no query of its own, but the trial id is joined with "&".
     */
    public void getQRBookingSetting(Context context, String token, String credentials, ApiRequestListener<String> apiRequestListener) {
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            String fullUrl = PreferenceManager.getServerDomainPreference(context) + "/app?url=/qr_booking_settings";
            if (PreferenceManager.getTrialPreference(context)) {
                // With trial id 5, the URL ends in /app?url=/qr_booking_settings&tid=5, so tid
                // becomes a separate top-level parameter beside url.
                fullUrl += "&tid=" + PreferenceManager.getTrialIDPreference(context);
            }
            RequestApiHandler.initiateStandardApiRequest(String.class, context, Request.Method.GET,
                    fullUrl, null, getAuthorizationHeader(token, credentials), apiRequestListener);
        }
    }
}
