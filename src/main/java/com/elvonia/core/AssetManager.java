/*
 * Keeps one shared map of asset keys read from a changelist file and resolves each key to a path
 * under the app's data directory. init must run first, because it sets every field the other
 * methods read; until then lookups return null or false. checkForUpdate compares a stored version
 * with the one in the localization JSON. When the remote one is newer, downloadAsset replaces the
 * asset directory from a zip and the new version is saved in preferences.
 */
package com.elvonia.core;

import android.content.Context;

import common.AppConstants;
import common.ConfigStore;
import common.HttpClient;
import common.HttpResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import localization.LocalizationConfig;

import org.json.JSONObject;

import services.AppServices;
import services.FileUtils;

public class AssetManager {
	private static final String TAG = "a";
	private static AssetManager instance;
	private Map<String, String> assetMap;
	private String clientName;
	private String appDir;
	private File changelistFile;

	private AssetManager() {}

	/**
	 * Returns true only if the download answered OK, every zip entry stays inside appDir and unzip
	 * succeeded. The old zip and the whole asset directory are deleted first, so any failure after
	 * that point leaves no assets on disk.
	 */
	private boolean downloadAsset(String url) {
		String tempZipFile = AppConstants.Storage.getRootDir() + "/app/" + clientName + ".zip";
		FileUtils.deleteFile(new File(tempZipFile));
		FileUtils.deleteFile(new File(appDir));

		HttpClient httpClient = new HttpClient();
		HttpResponse response = httpClient.download(url, tempZipFile, true, null);
		if (response.getStatusCode() != HttpResponse.STATUS_OK) {
			AppServices.get().logger().error(TAG + " Error downloading asset update. Server response: " + response.getStatusCode());
			return false;
		}

		if (!entriesStayInside(tempZipFile, appDir)) {
			AppServices.get().logger().error(TAG + " Error extracting asset update: entry outside of asset directory");
			FileUtils.deleteFile(new File(tempZipFile));
			return false;
		}

		boolean unzipped = FileUtils.unzip(tempZipFile, appDir);
		FileUtils.deleteFile(new File(tempZipFile));

		return unzipped;
	}

	/**
	 * Adding the separator to both sides makes the prefix test match whole path parts. With base
	 * /d/app/, entry ../x gives /d/x/ and fails, a/b passes, and a sibling folder /d/app2 fails.
	 * Any read error counts as failure.
	 */
	private static boolean entriesStayInside(String zipPath, String baseDir) {
		try (ZipFile zip = new ZipFile(zipPath)) {
			String base = new File(baseDir).getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String target = new File(baseDir, entries.nextElement().getName()).getCanonicalPath();
				if (!(target + File.separator).startsWith(base)) {
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static AssetManager getInstance() {
		if (instance == null) {
			synchronized (AssetManager.class) {
				if (instance == null) {
					instance = new AssetManager();
				}
			}
		}

		return instance;
	}

	private boolean isLoaded() {
		return this.assetMap != null;
	}

	/**
	 * Each CRLF-separated line maps to itself after backslashes become slashes, so img\logo.png is
	 * stored as img/logo.png and must be looked up that way. Does nothing when the file is absent.
	 */
	private synchronized void loadChangelist() {
		if (!changelistExists()) {
			return;
		}

		String[] changelist = FileUtils.readText(changelistFile.getAbsolutePath()).split("\r\n");
		for (String entry : changelist) {
			String key = entry.replaceAll("\\\\", "/");
			this.assetMap.put(key, key);
		}
	}

	public boolean changelistExists() {
		return changelistFile.exists();
	}

	//Downloads the asset update when the remote asset version is newer than the local one
	public synchronized void checkForUpdate() {
		try {
			if (!isLoaded()) {
				return;
			}

			String localizationConfig = LocalizationConfig.get().getJson();
			if (localizationConfig == null || localizationConfig.length() == 0) {
				return;
			}

			JSONObject configJson = new JSONObject(localizationConfig);
			int localVersion;

			// Preferences win over ConfigStore. A non-numeric value throws; the catch below logs
			// it and nothing is downloaded.
			String storedVersion = AppServices.get().prefs().getString("asset_version");
			if (storedVersion == null || storedVersion.length() == 0) {
				storedVersion = ConfigStore.getInstance().getString("asset_version");
				localVersion = Integer.parseInt(storedVersion);
			} else {
				localVersion = Integer.parseInt(storedVersion);
			}

			// Without asset_version in the config, remote equals local and nothing downloads.
			// Example: stored 3 and config 5 trigger a download; after success preferences hold 5,
			// so the next call compares 5 with 5 and skips.
			int remoteVersion = localVersion;
			if (configJson.has("asset_version")) {
				remoteVersion = Integer.parseInt(configJson.getString("asset_version"));
			}

			if (remoteVersion > localVersion) {
				String updateUrl = configJson.getString("asset_update_url");
				boolean updated = downloadAsset(updateUrl);

				if (updated) {
					AppServices.get().prefs().putString("asset_version", String.valueOf(remoteVersion));
				}
			}
		} catch (Exception e) {
			AppServices.get().logger().error(TAG + " checkForUpdate " + e.getMessage());
		}
	}

	/**
	 * Returns appDir plus the stored relative path, e.g. <dataDir>/app/img/logo.png, without
	 * checking that the file exists.
	 */
	public String getAssetPath(String pathKey) {
		if (isLoaded() && this.assetMap.containsKey(pathKey)) {
			return appDir + this.assetMap.get(pathKey);
		}

		return null;
	}

	/**
	 * Returns null before init, for an unknown key, or when the resolved file can't be opened.
	 */
	public InputStream openAsset(String key) {
		try {
			String path = getAssetPath(key);
			if (path == null) {
				return null;
			}
			File f = new File(path);
			// The caller owns the returned stream and must close it.
			return new FileInputStream(f);
		} catch (FileNotFoundException e) {
			AppServices.get().logger().error(TAG + " getFileInputStream " + e.getMessage());
			return null;
		}
	}

	/**
	 * Replaces the map, so calling again drops earlier keys; the changelist is read from the
	 * clientName subfolder of appDir.
	 */
	public void init(Context context) {
		this.assetMap = new HashMap<>();
		this.clientName = ConfigStore.getInstance().getString("client_name");
		this.appDir = context.getApplicationInfo().dataDir + "/app/";
		this.changelistFile = new File(appDir + clientName + "/changelist.info");

		loadChangelist();
	}

	public boolean containsAsset(String relativePath) {
		if (!isLoaded()) {
			return false;
		}

		return this.assetMap.containsKey(relativePath);
	}
}
