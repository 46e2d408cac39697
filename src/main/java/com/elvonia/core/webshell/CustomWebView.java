package com.elvonia.core.webshell;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.LogStore;

import common.ConfigStore;
import common.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ng.AppUrls;

import services.AppServices;

import app.dialogs.LoadingDialogManager;
import app.dialogs.MediaPickerDialog;
import app.dialogs.ProgressDialogHelper;

@SuppressLint("SetJavaScriptEnabled")
public class CustomWebView extends WebView {

	/**
	 * Static, so code outside this view can complete the pending upload; only the latest request
	 * is kept, because each new chooser call overwrites it.
	 */
	public static ValueCallback<Uri> mUploadMessage;

	public static ValueCallback<Uri[]> mUploadMessageArray;

	/**
	 * Always this instance; set in doSettings so the inner clients and listeners refer to the
	 * outer view.
	 */
	WebView mWebView;

	/**
	 * Custom view currently laid over the activity's decor view for fullscreen playback; null
	 * until onShowCustomView first runs.
	 */
	View fullscreen = null;

	WebviewLoadCallback callback;

	/**
	 * Set before the whitelist check, so it holds the last requested URL even when that navigation
	 * is blocked.
	 */
	private String strLoadedURL = "";

	private WebChromeClient webchromeClient;

	private WebViewClient webviewClient;

	private WebSettings webSettings;

	public CustomWebView(Context context) {
		super(context);
		doSettings(context);
	}

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        doSettings(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        doSettings(context);
    }

    @SuppressLint("NewApi")
    private void doSettings(Context con) {
        this.mWebView = this;

		// The client fields are still null when a constructor calls this, so each client is
		// created and installed exactly once per view.
		if(null == webviewClient) {
			webviewClient = new CustomWebViewClient();
			this.setWebViewClient(webviewClient);
		}

		if(null == webchromeClient) {
			webchromeClient = new CustomWebChromeClient(con);
			this.setWebChromeClient(webchromeClient);
		}

        // A 1 percent initial scale, together with wide viewport and overview mode below, starts
        // pages zoomed out to fit the screen width.
        this.setInitialScale(1);
        this.setActivated(true);
        this.webSettings = this.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
        webSettings.setLightTouchEnabled(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
		webSettings.setAllowContentAccess(true);
		
		//Set user agent
		setUserAgent(webSettings);

		// Lets pages start audio and video without a tap.
		webSettings.setMediaPlaybackRequiresUserGesture(false);

		// One bridge class is exposed under two names, each with its own instance, so pages can
		// reach IJavascript through window.Platform or window.Android.
		this.addJavascriptInterface(new IJavascript(con), "Platform");
		this.addJavascriptInterface(new IJavascript(con), "Android");

		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				// Downloads do not go to a system downloader: the string built from the URL and
				// download directory is loaded back into this view, and size, MIME type and
				// disposition are ignored.
				mWebView.loadUrl(IJavascript.getBase64StringFromBlobUrl(url, AppUrls.getDownloadDirectory()));
			}
		});

		//Enable remote debug when the config asks for it.
		setDebugMode();
	}

	/**
	 * To fetch the user agent.
	 * @param setting Webpage settings.
	 */
	public static String getUserAgent(WebSettings setting){
		// Returns "" when settings are null or reading the agent throws.
		String userAgent = "";
		try {
			if(null != setting)
				userAgent = setting.getUserAgentString();
		} catch(Exception e) {
			e.getMessage();
		}
		return userAgent;
	}

	/**
	 * Check if the domain is whilelisted.
	 * @param url URL to be tested.
	 * @return true if config for domain value is not set or the url host is the domain or one of its subdomains.
	 */
	public static boolean isDomainWhitelisted(String url) {
		boolean flag = false;
		try {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			if("http".equalsIgnoreCase(uri.getScheme()) && "localhost".equalsIgnoreCase(host)
					&& uri.getPort() != -1)
				return true;

			String domains = ConfigStore.getInstance().getValue("webview_allowed_domain");

			// A missing or empty list turns filtering off, so every URL is allowed; with a list, a
			// URL without a host is rejected, and any exception also yields false.
			if(StringUtils.isEmpty(domains)) {
				flag = true;
			} else if(host != null) {
				String lowerHost = host.toLowerCase();
				// Example: with "example.org, .example.net" the host "a.example.org" matches the
				// first entry by its ".example.org" suffix, while "badexample.org" matches
				// neither.
				String[] domain = domains.split(",");
				for(String dom : domain) {
					if(hostMatchesDomain(lowerHost, dom)) {
						flag = true;
						break;
					}
				}
			}

		} catch(Exception e) {
			e.getMessage();
		}

		return flag;
	}

	private static boolean hostMatchesDomain(String host, String domain) {
		String dom = domain.trim().toLowerCase();
		if(dom.contains("://")) {
			String domHost = Uri.parse(dom).getHost();
			if(domHost != null)
				dom = domHost;
		}
		if(dom.startsWith("."))
			dom = dom.substring(1);
		if(dom.isEmpty())
			return false;
		return host.equals(dom) || host.endsWith("." + dom);
	}

	/**
	 * Enable devtools
	 */
	public static void setDebugMode() {
			// Only the exact value "true" enables debugging, and the setting applies to every
			// WebView in the process.
			if(ConfigStore.getInstance().getValue("enable_debug").equals("true")) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
	}

	public static void setUserAgent(WebSettings setting) {
		try {
			if(null == setting)
				return;

			String userAgent = setting.getUserAgentString();
			String version = AppUrls.getAppVersion(
					CoreApplication.getAppContext());
			String release = android.os.Build.VERSION.RELEASE;

			// Produces prefix/android/<app version>/<release>/<model> android <release>/<previous
			// agent>; because the current agent string is appended, calling this twice on the same
			// settings nests the prefix twice.
			setting.setUserAgentString("examplehttpmobileclient"
					+ "/android/" + version + "/"
					+ release + "/" + android.os.Build.MODEL
					+ " android " + release + "/" + userAgent);
		} catch(Exception e) {
			e.getMessage();
		}
	}

	private void setLoadedUrl(String loadedUrl){
		this.strLoadedURL = loadedUrl;
	}
	

    public ValueCallback<Uri> getUploadMessage() {
	return mUploadMessage;
    }

	public WebChromeClient getChromeClient() {
    	return webchromeClient;
	}

	public WebSettings getWebsettings() {
		return webSettings;
	}


	@Override
    protected void onWindowVisibilityChanged(final int visibility) {
	// Hidden and gone states are never passed to super, so the WebView only ever hears that its
	// window became visible.
	if (visibility == View.GONE || visibility == View.INVISIBLE) {
	} else {
	    super.onWindowVisibilityChanged(visibility);
	}
    }

	public void setLoadCallback(WebviewLoadCallback webloadcallback){
		callback = webloadcallback;
	}
	
	private class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true cancels the navigation while the retry dialog is shown.
		if(!AppServices.getInstance().getNetworkManager().isConnected()) {
			AppUrls.showAlertDialog("No Internet",
					"No Internet Connection Available.\n" +
					"Do you want to try again?");
			AppServices.getInstance().getLogger().info("Url Loaded - " + url);
			return true;
		}
		
		//Handle intent URLs, falling back to the Play Store when no app resolves them.
		else if(url.startsWith("intent")) {
			// The store fallback below reads the package from "package=", so URLs without it are
			// handed back to the WebView by returning false.
			if (!url.contains("package")) {
				AppServices.getInstance().getLogger().error("shouldOverrideUrlLoading: package missing in intent");
				return false;
			}

			Intent intent = null;
			try {
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			} catch(URISyntaxException e) {
				AppServices.getInstance().getLogger().error("shouldOverrideUrlLoading: error parsing uri " + e.getMessage());
				return false;
			}
			// A web page may only open what a browser link could: no named component or selector.
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);

			PackageManager packageManager = BrowserShell.getBrowserShellActivity().getPackageManager();
			// MATCH_DEFAULT_ONLY resolves only activities that accept an implicit intent, matching
			// how startActivity will dispatch it.
			if(packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
				BrowserShell.getBrowserShellActivity().startActivity(intent);
			} else {
				Intent googlePlay = new Intent(Intent.ACTION_VIEW);
				googlePlay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				final String packageName = url.split("package=")[1].split(";")[0];
				if(packageName == null || packageName.length() == 0) {
					AppServices.getInstance().getLogger().error("shouldOverrideUrlLoading: error getting package name");
					return false;
				}

				googlePlay.setData(Uri.parse("market://details?id=" + packageName));
				BrowserShell.getBrowserShellActivity().startActivity(googlePlay);
			}
			
			// Both branches return true, so the WebView itself never tries to load an intent URL.
			return true;
		} 
		
		else {
		    setLoadedUrl(url);
			// Allowed hosts defer to the default handling so the WebView loads them; any other
			// host is dropped silently by returning true.
			if(isDomainWhitelisted(url)) {
				return super.shouldOverrideUrlLoading(view, url);
			} else {
				return true;
			}
		}
    }
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
		// The load callback fires for every page, including blocked ones, before the whitelist
		// check.
		if(callback!=null){
			callback.onloadStart();
		}
		if(isDomainWhitelisted(url)) {
			// Local server pages skip the loading dialog; onPageFinished uses the same localhost
			// test so that show and hide stay paired.
			if(!url.toLowerCase().startsWith("http://localhost:"))
				ProgressDialogHelper.getInstance().showOnUiThread("Loading...");
			super.onPageStarted(view, url, favicon);
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if(isDomainWhitelisted(url)) {
			super.onPageFinished(view, url);
		}
		if(!url.toLowerCase().startsWith("http://localhost:"))
			ProgressDialogHelper.getInstance().hideOnUiThread();

		// Gives the page focus after each load so key input goes to it.
		view.requestFocus();
		if(callback!=null){
			callback.onloadComplete();
		}
    }

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
	} 


	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		AppServices.getInstance().getLogger().info("Url Loaded - " + failingUrl);
		// This closes the LoadingDialogManager dialog; the ProgressDialogHelper dialog is closed
		// only by onPageFinished.
		LoadingDialogManager.getInstance().hideDialogOnUiThread();
	}

	}

    private class CustomWebChromeClient extends WebChromeClient {

		/** This is the file path of the image captured from camera */
		private String mCurrentPhotoPath, mCameraPhotoPath;
		/**
		 * Must be an Activity, because the legacy openFileChooser casts it to start the picker.
		 */
		Context context;

		/**
		 * Create a temporary image file in the public pictures directory.
		 *
		 * @return new image file
		 * @throws IOException
		 */
		private File createImageFile() throws IOException {
			// Create an image file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			String imageFileName = "JPEG_" + timeStamp + "_";
			File storageDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// createTempFile inserts a unique number between prefix and suffix, so two captures in
			// the same second still get different names.
			File imageFile = File.createTempFile(imageFileName, /* prefix */
					".jpg", /* suffix */
					storageDir /* directory */);
			// Kept as a "file:" URI string rather than a plain path.
			mCurrentPhotoPath = "file:" + imageFile.getAbsolutePath();
			return imageFile;
		}

	/**
	 * Legacy single-file chooser: it always asks for images and ignores the accept type and
	 * capture hints passed to the overloads below.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
	    mUploadMessage = uploadMsg;
	    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	    i.addCategory(Intent.CATEGORY_OPENABLE);
	    i.setType("image/*");
	    ((Activity)context).startActivityForResult(Intent.createChooser(i,
		    "File Chooser"), BrowserShell.PICK_FILE);
	}

	public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
	    openFileChooser(uploadMsg);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg,
		String acceptType, String capture) {
	    openFileChooser(uploadMsg);
	}

		public CustomWebChromeClient(Context con) {
			context = con;
		}

		@Override
		public View getVideoLoadingProgressView() {

	    return super.getVideoLoadingProgressView();
	}

	public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {

		LogStore.logWebConsole(consoleMessage);

	// Returning false leaves the WebView's own console handling in place after the message is
	// stored.
	return false;
	}

	/**
	 * Reverses onShowCustomView; the fullscreen view stays attached to the decor view and is only
	 * hidden.
	 */
	public void onHideCustomView() {
		try {
			fullscreen.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
		} catch(Exception e) {
			e.getMessage();
		}
	}

	public boolean onJsAlert(WebView view, String url, String message,
		final JsResult result) {
	    // Returning false lets the WebView show its default alert dialog.
	    return false;
	}

	public void onShowCustomView(View view, CustomViewCallback callback) {
		try {

			mWebView.setVisibility(View.GONE);

			// The previous overlay is removed first, so at most one custom view sits on the decor
			// view, which is assumed to be a FrameLayout.
			if (fullscreen != null) {
				((FrameLayout) CoreApplication.getActivity().getWindow().getDecorView()).removeView(fullscreen);
			}
			fullscreen = view;
			((FrameLayout)CoreApplication.getActivity().getWindow().getDecorView()).addView(fullscreen, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			fullscreen.setVisibility(View.VISIBLE);
		} catch(Exception e) {
			e.getMessage();
		}
	}

		@Override
		public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
			// fileChooserParams are ignored; the picker uses the "assignmentfiletype" value from
			// the data manager as its filter.
			mUploadMessageArray = filePath;

			try {
				MediaPickerDialog chooser;
				String fileType = AppServices.getInstance().getDataManager()
						.getValue("assignmentfiletype");

				chooser = new MediaPickerDialog(
						CoreApplication.getActivity(), fileType);

				chooser.show();
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Returning true, even after a failure, tells the WebView that the stored callback
			// will deliver the result later.
			return true;
}

    }

}
