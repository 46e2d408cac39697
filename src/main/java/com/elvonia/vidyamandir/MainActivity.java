/*
 * Starts the app by setting splash and report resources before the base activity's onCreate runs.
 * If platform initialization succeeds, it registers the "Client" JavaScript bridge, seeds
 * ConfigStore, sets icons and runs the post-init actions. Webinar support is wired up afterwards
 * in either case.
 */
package com.elvonia.vidyamandir;

import android.content.Intent;
import android.os.Bundle;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.activity.CoreActivity;

import common.AppConstants;
import common.ConfigStore;
import common.HttpClient;
import common.HttpResponse;

import app.webinar.JsonCallback;
import app.webinar.WebinarConfig;
import app.webinar.WebinarManager;

import org.json.JSONException;
import org.json.JSONObject;

import services.AppServices;

public class MainActivity extends CoreActivity {
	
	private static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Writes fixed keys into ConfigStore, replacing earlier values on every call; it is static
	 * because the background service runs it too. database_version is stored as the string "10".
	 */
	protected static void initializeconfig() {
		ConfigStore.getInstance().setValue("mail_db_password", "MAIL_DB_PASSWORD_PLACEHOLDER");
		ConfigStore.getInstance().setValue("dump_db_password", "DUMP_DB_PASSWORD_PLACEHOLDER");
		ConfigStore.getInstance().setValue("PATH_ENCODE", "true");
		ConfigStore.getInstance().setValue("package", "com.elvonia.vidyamandir");
		ConfigStore.getInstance().setValue("database_name", "learningapp.db");
		ConfigStore.getInstance().setValue("database_version", String.valueOf(DATABASE_VERSION));
		ConfigStore.getInstance().setValue("regexternaldrive", "false");
		ConfigStore.getInstance().setValue("documentroot", AppConstants.Storage.getRootDir());
	}

	/**
	 * Also passed to CoreApplication.setDatabaseVersion in onCreate, so both copies come from this
	 * one constant.
	 */
	static final int DATABASE_VERSION = 10;
	
	

	/**
	 * Get the TAG
	 * @return TAG
	 */
	static String getTag() {
		return TAG;
	}

	/**
	 * Initialize webinar manager.
	 */
	public void initializeWebinar() {
		try {
			WebinarManager webinarManager = new WebinarManager(this);

			// The log sink is set statically, so it applies to every WebinarManager.
			WebinarManager.setLogSink(log -> AppServices.getInstance().getLogger().info(log));

			WebinarConfig meetingOptions = webinarManager.getConfig();
			// PORTALDOMAIN is not among the keys initializeconfig writes, so it must already be in
			// ConfigStore when this runs.
			meetingOptions.portalUrl = ConfigStore.getInstance().getValue("PORTALDOMAIN");
			webinarManager.setConfig(meetingOptions);

			//Register WebinarInterface to JavaScript
			getWebview().addJavascriptInterface(webinarManager.createWebinarInterface(), "Webinar");
			//Register JavaScript to WebinarManager
			webinarManager.setJsEvaluator(script -> this.runOnUiThread(() -> getWebview().loadUrl(script)));

			webinarManager.setHttpClient(new app.webinar.HttpClient() {
				@Override
				public void makeGetCall(String url, JsonCallback callback) {
					try{
						HttpResponse resp = new HttpClient().get(url);
						JSONObject json = new JSONObject();
						json.put("status", resp.getStatus());
						json.put("body", resp.getBody());
						callback.onResponse(json);
					} catch (JSONException e) {
						AppServices.getInstance().getLogger().error(TAG + " makeGetCall " + e.getMessage());
					}
				}

				@Override
				public void makePostCall(String url, String body, JsonCallback callback) {
					try {
						HttpResponse resp = new HttpClient().post(url, body, null);
						JSONObject json = new JSONObject();
						json.put("status", resp.getStatus());
						json.put("body", resp.getBody());
						callback.onResponse(json);
					} catch (JSONException e) {
						AppServices.getInstance().getLogger().error(TAG + " makePostCall " + e.getMessage());
					}
				}
			});
		} catch(Exception e) {
			AppServices.getInstance().getLogger().error(TAG + e.getMessage());
		}
	}

    protected void onCreate(Bundle savedInstanceState) {
		// The resource fields are set before super.onCreate so they are in place while the base
		// class's onCreate runs.
		CoreApplication.setDatabaseVersion(DATABASE_VERSION);
	this.splashScreen = R.layout.splash_screen;
	this.report_btn = R.id.reportBtn;
	this.splash_tag = R.string.splash_tag;
	 	super.onCreate(savedInstanceState); 
	 	
	try {
		if(super.initializePlatform()) {
			getWebview().addJavascriptInterface(new Client(), "Client");
			initializeconfig();
			CoreApplication.setNotifIcon(R.drawable.ic_stat_notification);
			CoreApplication.setLauncherIcon(R.drawable.ic_launcher);
			super.doPostPlatformInitActions();
		}

		// Runs even when platform initialization fails; any error inside is logged and the webinar
		// bridge is then missing.
		initializeWebinar();
	}
	
    catch (Exception e) {
    	AppServices.getInstance().getLogger().error(e.getMessage());
    } 			
    }

	@Override
	public void onNewIntent(Intent intent) {
		//We are not processing intent
		try {
			// Errors from the base handling are logged and not rethrown.
			super.onNewIntent(intent);
		} catch (Exception e) {
			AppServices.getInstance().getLogger().error(TAG + " onNewIntent " + e.getMessage());
		}
	}

}
