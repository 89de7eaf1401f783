/*
 * Handles push registration with Google Cloud Messaging or Amazon Device Messaging and sends the
 * resulting registration id both to a web server and to the Unity game. Several small settings are
 * kept in shared preferences: the enabled and background flags, the game id and the server URL.
 * The static fields context, gcm, regId, appId and listener are shared by every call and by the
 * background registration thread. The register methods must run before onRegistrationReceived can
 * build a useful request, because that request reads the saved game id and URL. The class also
 * cancels posted notifications and hands out saved notification-click data, each item only once.
 */
package com.veldatro.plugins.pushnotification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.amazon.device.messaging.ADM;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.veldatro.plugins.utilities.DeviceUtility;
import com.veldatro.plugins.utilities.NetworkUtil;
import com.veldatro.plugins.utilities.RGDebugTags;
import com.veldatro.plugins.utilities.Util;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

public class RGPushNotification implements PushNotificationListener,KeyConstants,RGDebugTags {

	/**
	 * Holds the sender id last passed to registerForGCM, and getApplicationId returns it.
	 */
	private static String appId = null;
	private static final String TAG = "RG_GCM: ";
	/**
	 * Most entry points overwrite this field, so it holds the context of the most recent caller.
	 */
	protected static Context context = null;
	private static GoogleCloudMessaging gcm = null;
	public static final String EXTRA_MESSAGE = "message";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String PROPERTY_REG_ID = "registration_id";
	/**
	 * Written by the UI-thread runnable, from preferences, and by the registration thread, from
	 * the server.
	 */
	private static String regId = null;

	/**
	 * Callbacks on this default instance run onRegistrationReceived, so a new id goes to the
	 * server and to Unity.
	 */
	private static PushNotificationListener listener = new RGPushNotification();

	/**
	 * @param val
	 *            true for activate or false for deactivate push notifications
	 */
	public static void setPushNotificationState(final Context context, final boolean val) {
		RGPushNotification.context = context;
		showLog("Setting push notification state: " + val);
		// Enabled is stored as 1 and disabled as 2; isNotificationEnabled treats any value except
		// 2 as enabled, so only an explicit false disables.
		Util.putIntInSharedPref(context,
				"rg_is_push_notification_enabled", val ? 1 : 2);
	}

	
	

	/**
	 * @return true if activated else false is return
	 */
	public static boolean isNotificationEnabled(final Context context) {
		RGPushNotification.context = context;
		final int val = Util.getIntFromSharedPref(context,
				"rg_is_push_notification_enabled");
		return val != 2;
		
	}
	
	/**
	 * Rewrites every value except 2 as 1, turning an unset or unexpected value into an explicit
	 * enabled state; registerForGCM calls this first.
	 */
	private static void SetNotificationState(Context context)
	{
		RGPushNotification.context = context;
			
		int val = Util.getIntFromSharedPref(context,"rg_is_push_notification_enabled");
			
		if (val == 2) {
			showLog("PushNotification is Disabled");
		}else{
			showLog("PushNotification is Enable");
			RGPushNotification.setPushNotificationState(context, true);
		}
		
	}
	
	
	/**
	* @param value true(App in background) or false(App not in background)
	*/
	
	public static void setIsGameInBackground(Context context,boolean value)
	{
		RGPushNotification.context = context;
		try
		{
			RGPushNotification.showLog("Set App in Background: "+value);
			// Stored as 1 or 0; isAppInBackground reports true for any positive value.
			final int intValue = value ? 1 : 0;
			Util.putIntInSharedPref(context, "rg_push_isAppInBackground", intValue);
		}
		catch (Exception e)
		{
			RGPushNotification.showLog("Set App in Background: true, occured Exception");
			// If saving fails, the flag falls back to 0, which means foreground.
			Util.putIntInSharedPref(context, "rg_push_isAppInBackground", 0);
		}
	}
	
	
	/**
	 * @return true if App is in Background else false is return
	 */
	public static boolean isAppInBackground(Context context)
	{
		RGPushNotification.context = context;
		try
		{
			final int val = Util.getIntFromSharedPref(context,"rg_push_isAppInBackground");
			return val > 0;
		}
		catch (Exception e)
		{		
			e.printStackTrace();
		}
		// Reached only when reading the preference throws.
		return false;
	}
	
	/**
	 *Call this method to get a registration id for application from google server
	 *using the GCM project id as sender id.
	 *The registration runs on the UI thread of the given Activity.
	 *@return null
	 */
	public static String registerForGCM(final Context context,final String senderId,String gameId,String url) {
		SetNotificationState(context);
		RGPushNotification.context = context;
		RGPushNotification.listener = new RGPushNotification();
		appId = senderId;
		saveGameId(context, gameId);
		savePushNotificationURL(context, url);

		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		final Activity activity = (Activity) context;

		activity.runOnUiThread(new Runnable() {
			
			public void run() {
				
				// Without Play Services regId keeps its current value, so the listener below may
				// get null; onRegistrationReceived then skips the server and sends "" to Unity.
				if(DeviceUtility.checkPlayServices(context)){
					/* Start Getting Registration Id */
					gcm = GoogleCloudMessaging.getInstance(context);
					regId = getRegistrationId(context);
					// The id is missing when nothing is stored or the app version has changed.
					// registerWithGCM then works on its own thread, so the listener call below
					// runs first with the old value, and the thread reports the new id again when
					// it finishes.
					if (regId == null || regId == "") {
						registerWithGCM(context, senderId);
					}
				}else{
					Log.w(TAG, "RG_GCM: No valid Google Play Services Found");
				}
				listener.onRegistrationReceived(context, regId);
				showLog("Saved Registration Id" + regId);
			}
		});

		// The id is never returned here; it is delivered only through the listener and Unity.
		return null;
	}
	
	
	public static String registerForADM(final Context context,String gameId,String url)
	{
			RGPushNotification.showLog("Registering for Amazon Push Notification");
			RGPushNotification.context = context;
			saveGameId(context, gameId);
			savePushNotificationURL(context, url);
			// Without ADM nothing is registered or sent, though the game id and URL are already
			// saved.
			if(!DeviceUtility.isADMAvailable()){
				showErrorLog("ADM is Not Available in This Device");
				return null;
			}
			ADM adm = new ADM(context);
			// Registration starts only when ADM holds no id. The id reported below is whatever is
			// stored under rg_reg_id.
			if (adm.getRegistrationId() == null) {
			    adm.startRegister(); 
			}
			String regId = Util.getStringFromPref(context, "rg_reg_id");
			ADMManager.sendRegIdToRelianceServer(context,regId);
			return null;
	}

	/**
	 * Call this method to unregister the application from the gcm server.
	 * */
	public static void unregisterFromGCM(final Context context) {
		gcm = GoogleCloudMessaging.getInstance(context);
		
		try {			
			// If this throws, the stored id and regId are left unchanged and the listener is not
			// called.
			gcm.unregister();
			// The stored id is dead now, so the next registerForGCM registers anew.
			getSharedPref(context).edit().remove(PROPERTY_REG_ID).commit();
			regId = null;
			listener.onUnregistrationReceived(context);
		} catch (IOException e) {
			showErrorLog(e.getMessage());			
		}
	}
	
	
	public static void unregisterFromADM(Context context)
	{
		try
		{
			ADM adm = new ADM(context);
			adm.startUnregister();
			// As for GCM, the next registerForADM must not report the dead id.
			Util.putStringInSharedPref(context, "rg_reg_id", null);
		}
		catch (Exception e)
		{
			showErrorLog(e.getMessage());
		}
		
	}
	

	@Override
	public void onRegistrationReceived(Context context, String registrationId) {
		
		RGPushNotification.context = context;
		showLog("new Registration Id " + registrationId);
		// The game id and URL come from preferences written by registerForGCM or registerForADM,
		// so one of them must have run earlier.
		sendRegIdToRelianceServer(context, registrationId,getGameId(context),getPushNotificationURL(context));

		sendRegIdToUnity(registrationId);
	}

	@Override
	public void onUnregistrationReceived(Context context) {
		showLog("Unregistered from GCM Successfully");
	}
	
	
	/**
	 * Sends nothing for a null or empty id. The URL is the base string followed directly by the
	 * script name, so the base must end with its own path separator. Model, manufacturer and
	 * language are URI-encoded; the other values are appended as they are.
	 */
	private static void sendRegIdToRelianceServer(Context context, String registrationId, String gameId,String pushNotiUrl) {

		if (registrationId != null && !registrationId.isEmpty()) {

			StringBuilder sb = new StringBuilder();
			sb.append(pushNotiUrl).append("enterDetailsAndroid1.0.php")
			.append("?app=").append(DeviceUtility.getAppVersionName(context))
			.append("&dev=").append(Uri.encode(Build.MODEL))
			.append("&os=").append("Android_v").append(Build.VERSION.SDK_INT) 
			.append("&reg=").append(registrationId)
			.append("&imi=").append(DeviceUtility.getAndroidId(context))
			.append("&manf=").append(Uri.encode(Build.MANUFACTURER)) 
			.append("&sdk=").append(Build.VERSION.SDK_INT)
			.append("&lan=").append(Uri.encode(Locale.getDefault().getLanguage()))
			.append("&gid=").append(gameId);

			NetworkUtil.sendGetRequestToURL(sb.toString());

		} else {
			showErrorLog("Reg Id is null or empty");
		}
	}

	/**
	 * A null or empty id becomes "", so Unity always receives a non-null string.
	 */
	private static void sendRegIdToUnity(String msg) {
		
			if (msg != null && !msg.isEmpty()) {
				RGUnityController.onRemoteRegistration(msg);
			} else {				
				RGUnityController.onRemoteRegistration("");
			}
	}
	
	private static void registerWithGCM(final Context context,final String senderId) {
		// GoogleCloudMessaging.register blocks on the network, so it runs on a new thread and not
		// on the UI thread that started it.
		new Thread(new Runnable() {

			public void run() {
				showLog("Start Registration with google Server");
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}

					showLog("GCM Project ID:"+senderId);					
					regId = gcm.register(senderId);
					showLog("Device Registered Successfully, \n" + regId);
					
					// The id is stored together with the current version code before the listener
					// runs, so a later getRegistrationId finds a matching pair.
					storeRegId(context, regId);
					
					if (listener != null) {
						listener.onRegistrationReceived(context, regId);
					}

				} catch (Exception e) {
					// A failure is only logged; regId keeps its earlier value because the
					// assignment never ran.
					showLog("Erorr in registration "
							+ (e.getMessage() != null ? e.getMessage() : ""));
				}
			}
		}).start();
	}
	
	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private static void storeRegId(Context context, String regId) {
		int appversion = DeviceUtility.getAppVersionCode(context);
		showLog("Saving reg Id on App version: " + appversion);
		SharedPreferences prefs = getSharedPref(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		// getRegistrationId compares this version with the running one and discards the id after
		// an app update.
		editor.putInt(PROPERTY_APP_VERSION, appversion);
		editor.commit();
		showLog("Saved New Reg Id successfully");
	}
	
	private static String getRegistrationId(Context context) {
		final SharedPreferences prefs = getSharedPref(context);
		// A missing key yields "", and "" is treated the same as null.
		final String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId == null || registrationId.equals("")) {
			showLog("Registration Not Found");
			return null;
		}
		// Integer.MIN_VALUE is never a real version code, so a missing version always forces a new
		// registration.
		final int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		final int currentVersion = DeviceUtility.getAppVersionCode(context);
		if (registeredVersion != currentVersion) {
			showLog("App version Changed, Will register again");
			return null;
		}
		return registrationId;
	}
	
	/**
	 * Clear Notification
	 */
	public static void clearNotification(final Context context){
		// cancelAll removes every notification this app has posted, of either kind.
		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notiManager.cancelAll();
	}
	
	protected static void clearNotifications(final Context context,String pushPayload,boolean clearHistory) {
		final NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			showLog("pushPayload:"+pushPayload);
			JSONObject jsonObject = Util.getJsonObject(pushPayload);
			// A null or unparsable payload returns without cancelling anything.
			if(pushPayload == null || jsonObject == null)
			{
				showLog("Cancelled All Notification");
				return ;
			}
			// This flag picks which notification id to cancel and which history to clear.
			final boolean isLocal = Util.getBooleanFromJson(jsonObject, "isLocalNotification");
			showLog("isLocal: "+isLocal);
			showLog("is Local: "+jsonObject.toString());
			if (isLocal) {
				if(clearHistory){
					RGNotificationBuilder.clearLocalNotiHistory(context);
				}
				// id of the local notification
				notiManager.cancel(3);
				showLog("Cancelled Local Notification");
			} else {
				if(clearHistory){
					RGNotificationBuilder.clearRemoteNotiHistory(context);
				}
				// id of the remote notification
				notiManager.cancel(2);
				// Also deletes the saved remote click data, so getDataForRemoteNotification will
				// not report a notification that was dismissed.
				clearRemoteDataForDeveloper(context);
				showLog("Cancelled Remote Notification");
			}
	}
	
	/**
	 * Each clear method deletes one of the three files read by the matching getData method.
	 */
	protected static void clearRemoteDataForDeveloper(final Context context){
		Util.deleteSerializedObject(context, "remote_notification_file.bin");
	}
	
	protected static void clearLocalDataForDeveloper(final Context context){
		Util.deleteSerializedObject(context, "local_notification_file.bin");
	}
	protected static void clearRewardDataForDeveloper(final Context context){
		Util.deleteSerializedObject(context, "file_.bin");
	}
	
	/**
	 * Returns JSON only when the saved object records a click, for example
	 * {"pushClicked":true,"pushData":...}. A missing file, a wrong type or any other exception
	 * gives null.
	 */
	protected static String getSavedPushData(final Context context,final String fileName) {
		try {
			final PushNotificationData data = (PushNotificationData) Util.deserializeObject(context,fileName);
			if (data != null && data.isPushMsgClicked) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("pushClicked", data.isPushMsgClicked);				
				jsonObject.put("pushData", data.pushData);				
				return jsonObject.toString();
			}
		} catch (Exception e) {
			showErrorLog(e.getMessage());
		}
		return null;
	}
	
	private static SharedPreferences getSharedPref(Context context) {
		// Registration data lives in a private preferences file named after this class. The flags,
		// game id and URL go through the Util helpers instead.
		return context.getSharedPreferences(
				RGPushNotification.class.getSimpleName(), Context.MODE_PRIVATE);
	}
	
	
	private static void saveGameId(Context context,String value)
	{
		Util.putStringInSharedPref(context,
				"rg_game_id", value);
	}
	
	
	private static void savePushNotificationURL(Context context,String value)
	{
		Util.putStringInSharedPref(context,
				"rg_push_url", value);
	}
	
	protected static String getGameId(Context context) {
		return Util.getStringFromPref(context, "rg_game_id");
	}
	
	protected static String getPushNotificationURL(Context context) {
		return Util.getStringFromPref(context, "rg_push_url");
	}
	
	public static String getDataForReward(final Context context) {
		 // Reads once: the file is deleted after data is returned, so a second call gives null
		 // until a new click is saved.
		 final String data = getSavedPushData(context,"file_.bin");
		 if(data != null){
			 clearRewardDataForDeveloper(context);
		 }			
		 return data;
	}

	/**
	 * Returns data for remote Push Notification if it is opened by the user and 
	 * it also clears the data for further use 
	 */
	public static String getDataForRemoteNotification(final Context context) {
			 final String data = getSavedPushData(context,"remote_notification_file.bin");
			 if(data != null){
				 clearRemoteDataForDeveloper(context);
			 }
			 return data;
	}

	/**
	 * Returns data for local Push Notification if it is opened by the user and 
	 * it also clears the data for further use    
	 */
	public static String getDataForLocalNotification(final Context context) {
			  final String data = getSavedPushData(context,"local_notification_file.bin");				
				 if(data != null){
					 clearLocalDataForDeveloper(context);
				 }
			 return data;
	}

	
	public static String getApplicationId() {
		return appId;
	}

	/**
	 * Returns the in-memory value and does not read preferences, unlike the private overload that
	 * takes a Context.
	 */
	public static String getRegistrationId(){
		return regId;
	}
	
	public static void showLog(String msg) {
		Log.d("RG_PushNotification_Nat: ", "RG_PushNotification_Nat: " + msg);
	}
	
	public static void showErrorLog(String msg) {
		Log.e("RG_PushNotification_Nat: ", "RG_PushNotification_Nat: " + msg);
	}
	
}
