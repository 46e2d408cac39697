/*
 * WebView subclass that, on construction, installs its own page and browser clients and enables
 * JavaScript, DOM and database storage, wide viewport and file and content access. It also sets
 * the user agent through CustomWebView and exposes two JavaScript bridges. The page client drives
 * the shared progress dialog: it shows the dialog when a load starts or a link is followed, and
 * hides it when a page becomes visible, finishes or fails. A failed load is replaced by an empty
 * document and a Retry dialog that reloads the failing URL. The browser client sends console
 * output to LogStore and answers file inputs with a media picker, storing the page's callback in
 * static fields.
 */
package com.elvonia.core.fragment;

import ag.ActivityProvider;
import com.elvonia.core.activity.JsBridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.dialogs.MediaPickerDialog;
import app.dialogs.ProgressDialogHelper;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.DrawableRes;
import com.elvonia.core.LogStore;
import com.elvonia.core.StyleIds;
import com.elvonia.core.webshell.CustomWebView;
import com.elvonia.core.webshell.IJavascript;

import ng.AppUrls;

import services.AppServices;

public class CustomWebViewFragment extends WebView {
	
	/**
	 * Points to this same instance; it is set first in initWebView.
	 */
	public WebView webView;
	private WebSettings webSettings;
	/**
	 * Static, so the latest chooser callback is shared by every instance of this view and outlives
	 * any one of them.
	 */
	public static ValueCallback fileChooserCallback;
	private WebViewClient webViewClient;
	private WebChromeClient webChromeClient;
		
	public CustomWebViewFragment(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView(context);
	}
	
	private void initWebView(Context context) {
		webView = this;
		
		// Each client is created once per instance; the null checks skip re-creation if
		// initWebView runs again.
		if (webViewClient == null) {
			webViewClient = new CustomWebViewClient();
			setWebViewClient(webViewClient);
		}
		
		if (webChromeClient == null) {
			webChromeClient = new CustomWebChromeClient(context);
			setWebChromeClient(webChromeClient);
		}
		
	    webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        
        // AppUrls is initialised with the application context each time a view is built, before
        // any page loads.
        AppUrls.init(CoreApplication.getAppContext());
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
        
		CustomWebView.setUserAgent(webSettings);

        // Page scripts reach JsBridge as window.WebView and IJavascript as window.Platform, so
        // these names must match what the web code calls.
        webView.addJavascriptInterface(new JsBridge(context), "WebView");
        webView.addJavascriptInterface(new IJavascript(context), "Platform");
	}
	
	/**
	 * Return the chrome client and settings built in initWebView; both are non-null once the
	 * constructor returns.
	 */
	public WebChromeClient getChromeClient() {
		return webChromeClient;
	}
	public WebSettings  getWebsettings() {
		return webSettings;
	}
	
	private class CustomWebChromeClient extends WebChromeClient
	{
		Context context;

		public CustomWebChromeClient(Context context)
		{
			super();
			this.context=context;
		}

		@Override
		public View getVideoLoadingProgressView()
		{
			return super.getVideoLoadingProgressView();
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage)
		{
			// Every console line goes to LogStore; returning false also lets the WebView's default
			// console handling run.
			LogStore.logWebConsole(consoleMessage);
			return false;
		}

		@Override
		public void onHideCustomView()
		{
			super.onHideCustomView();
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result)
		{
			// Returning false leaves alerts to the WebView's default handling.
			return false;
		}

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
		{
			super.onShowCustomView(view, callback);
		}

		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback filePathCallback,
				FileChooserParams fileChooserParams) {

			// The callback is stored before the dialog opens. True is returned even when the
			// dialog fails, and after true the stored callback has to be answered, or the page's
			// file input stays waiting.
			// The dash lives in the shell activity, whose result handler answers the shell's callback.
			fileChooserCallback = CustomWebView.mUploadMessageArray = filePathCallback;
			try {
				// The accepted file type comes from the app setting assignmentfiletype and is
				// passed to the picker unchanged.
				String type = AppServices.getInstance().getSettings().getString("assignmentfiletype");
				MediaPickerDialog dlg = new MediaPickerDialog(context, type);
				dlg.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;

		}

	}

	private class CustomWebViewClient extends WebViewClient {
		boolean pageVisible = true;
		boolean skipNextVisible = false;
		
		private void showBlankPage(WebView webview) {
			String html = "<html></html>";

			webview.loadData(html, "text/html", null);
		}
		
		/**
		 * The dialog is built on the current activity from ActivityProvider, not on this view's
		 * context. Any exception is only printed, and then no dialog shows.
		 */
		public void showErrorDialog(final String title, final String msg, final String url) {
			try {
				@SuppressWarnings("deprecation")
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityProvider.getCurrentActivity().getContext(), StyleIds.AlertAppTheme);
				
				builder.setTitle(title)
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton("Retry",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Retry loads the failing URL again in this same view,
										// which brings the progress dialog back through
										// onPageStarted.
										loadUrl(url);
									}
								});

				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						}).setIcon(DrawableRes.alert);

				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onPageCommitVisible(WebView view, String url) {
			super.onPageCommitVisible(view, url);
			
			// When skipNextVisible is set, one visible commit is passed over: the dialog stays up
			// and the flag resets, so the next commit hides it.
			if (!skipNextVisible) {
				pageVisible = true;
				ProgressDialogHelper.getInstance().hideOnUiThread();
			} else {
				skipNextVisible = false;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the dialog on every finish, whatever skipNextVisible holds.
			ProgressDialogHelper.getInstance().hideOnUiThread();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			ProgressDialogHelper.getInstance().showOnUiThread("");
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			AppServices.getInstance().getLogger().error("Url Loaded - "+failingUrl );
			ProgressDialogHelper.getInstance().hideOnUiThread();
			// Loading an empty document clears the failed page from view behind the retry dialog.
			showBlankPage(view);
			showErrorDialog("Alert", "Internet Not Available..", failingUrl);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning the superclass result lets the WebView load the URL itself; the
			// visible-commit or finish callback hides the dialog shown here.
			pageVisible = false;
			ProgressDialogHelper.getInstance().showOnUiThread("");
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
	
}
