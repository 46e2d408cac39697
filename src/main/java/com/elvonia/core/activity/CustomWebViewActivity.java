/*
 * Extends WebView and configures itself when inflated from a layout. Its constructor runs
 * initWebView, which installs a page client and a chrome client, applies settings, sets the user
 * agent and exposes two JavaScript bridges. The page client admits only whitelisted domains and
 * shows the shared loading dialog when a link is followed. It hides that dialog once the page
 * appears or fails, and offers Retry on failure. The chrome client logs console output, shows HTML
 * fullscreen content over the current activity and hands file chooser requests to a
 * MediaPickerDialog through a static callback.
 */
package com.elvonia.core.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.DrawableRes;
import com.elvonia.core.LogStore;
import com.elvonia.core.StyleIds;
import com.elvonia.core.webshell.CustomWebView;
import com.elvonia.core.webshell.IJavascript;

import app.dialogs.LoadingDialogManager;
import app.dialogs.MediaPickerDialog;

import ng.AppUrls;

import services.AppServices;

public class CustomWebViewActivity extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
 public CustomWebViewActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView(context);
	}

	/**
	 * Called once from the constructor, while the client fields are still null, so both clients
	 * are always created and installed here.
	 */
	private void initWebView(Context context) {
        webView = this;
		if (pageClient == null) {
			pageClient = new WebPageClient();
			this.setWebViewClient(pageClient);
		}
		if (chromeClient == null) {
			chromeClient = new WebChromeHandler(context);
			this.setWebChromeClient(chromeClient);
		}
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		AppUrls.init( CoreApplication.getAppContext() );

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Zoom is turned off both by gesture and by built-in controls. Meanwhile, the wide
        // viewport and overview mode lay the page out at its viewport width and shrink it to fit
        // the screen.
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
		// set user agent

			CustomWebView.setUserAgent( webSettings );

		// Page scripts reach JsBridge as window.WebView and IJavascript as window.Platform; page
		// code must use exactly these names.
		webView.addJavascriptInterface(new JsBridge(context), "WebView");
        webView.addJavascriptInterface(new IJavascript(context), "Platform");
	}

	public WebView webView;
	private WebViewClient pageClient;
	private WebChromeClient chromeClient;
	private WebSettings webSettings;

	private class WebPageClient extends WebViewClient {
		boolean loadingInProgress=true;

		public WebPageClient() {
		}

        /**
         * When true, the next visible commit leaves the loading dialog alone and resets the flag,
         * so each setting skips exactly one commit.
         */
        boolean skipNextCommit = false;

        /**
         * Runs when a new page first draws. This callback, not onPageFinished, closes the loading
         * dialog, so the dialog goes away as soon as content shows rather than after every
         * resource loads.
         */
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if(!skipNextCommit) {
                loadingInProgress = true;
                LoadingDialogManager.getInstance().hideDialogOnUiThread();
            }else{
                skipNextCommit = false;
            }

        }

		@Override
		public void onPageFinished(WebView view, String url) {
			// Page finished loading
			super.onPageFinished(view, url);
		}

        /**
         * Also catches navigations that never pass through shouldOverrideUrlLoading, such as
         * direct loadUrl calls, including the Retry reload. A non-whitelisted URL is halted with
         * stopLoading.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            boolean isWhiteListed = CustomWebView.isDomainWhitelisted( url );
            if(isWhiteListed){
            	super.onPageStarted(view, url, favicon);
            } else {
            	view.stopLoading();
            }

        }

        //call on page error
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Logs the failing URL and closes the loading dialog. It then replaces the content
            // with an empty document so the WebView's own error page is not left showing, and asks
            // the user to retry.
            super.onReceivedError(view, errorCode, description, failingUrl);
            AppServices.getInstance().getLogger().log("Url Loaded - " + failingUrl);
            LoadingDialogManager.getInstance().hideDialogOnUiThread();
            showEmptyPage(view);
            showErrorDialog("Alert", "Internet Not Available..", failingUrl);

        }

        private void showEmptyPage(WebView view) {

            String htmlData = "<html></html>";
            view.loadData(htmlData, "text/html", null);
        }

        /**
         * Needs a live activity for the dialog window; with none, nothing is shown and the page
         * stays blank. The dialog cannot be cancelled by back or outside taps. Retry reloads the
         * failing URL in this view, and Cancel closes the current WebViewActivity. Exceptions from
         * building or showing the dialog are printed and swallowed.
         */
        public void showErrorDialog(String title,String message, final String url){
            try {
                if (WebViewActivity.getCurrentActivity()==null){
                    return;
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebViewActivity.getCurrentActivity(),StyleIds.AlertAppTheme);
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)

                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                loadUrl(url);
                            }
                        });
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (WebViewActivity.getCurrentActivity() != null) {
                            ((WebViewActivity) (WebViewActivity.getCurrentActivity())).closeActivity();
                        }
                    }
                }).setIcon(DrawableRes.alert);
                alertDialog.show();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

		/**
		 * Returning true drops a non-whitelisted link silently. For an allowed URL, the loading
		 * dialog is shown and the base call returns false, so the WebView loads it.
		 * onPageCommitVisible or onReceivedError later hides the dialog.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!CustomWebView.isDomainWhitelisted(url)) {
				return true;
			}
			loadingInProgress=false;
			LoadingDialogManager.getInstance().showDialogOnUiThread("Loading...");
            return super.shouldOverrideUrlLoading(view, url);
		}

	}

	View customView = null;
	private FrameLayout fullscreenContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;
	
	private class WebChromeHandler extends WebChromeClient {

        Context context;

        public WebChromeHandler(Context context) {

            this.context=context;

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return false;
        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogStore.logWebConsole(consoleMessage);
            return false;
        }

        /*
         * Shows the custom view in a fullscreen container on top of the
         * current activity's window and hides the system bars.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

                    // A second request while one view is already showing is refused by calling its
                    // callback at once. The decor view is cast to FrameLayout to take the
                    // container. Sticky immersive mode keeps the bars hidden even after a swipe
                    // briefly reveals them.
                    try {
                        if (customView != null) {
                            callback.onCustomViewHidden();
                            return;
                        }
                        customView = view;
                        customViewCallback = callback;

                        fullscreenContainer = new FrameLayout(webView.getContext());
                        fullscreenContainer.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        fullscreenContainer.addView(customView);
                        ((FrameLayout) WebViewActivity.getCurrentActivity().getWindow()
                                .getDecorView()).addView(fullscreenContainer);

                        WebViewActivity.getCurrentActivity().getWindow()
                                .getDecorView()
                                .setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
        }


		/**
		 * Undoes onShowCustomView using the activity this client was built with: it removes the
		 * container and clears the shared fields. It notifies the callback once, then nulls it so
		 * a repeated hide does not notify again, and makes the system bars visible. If context is
		 * not an Activity, the cast fails and the exception is printed.
		 */
		@Override
		public void onHideCustomView() {

            try {
                // Hide the custom view.
                if (fullscreenContainer != null) {
                    ((FrameLayout) ((Activity) context).getWindow().getDecorView())
                            .removeView(fullscreenContainer);
                    fullscreenContainer = null;
                }
                customView = null;
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                ((Activity) context).getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}

        /**
         * Keeps the callback in the static filePathCallback and opens a MediaPickerDialog with the
         * stored assignmentfiletype preference. Returning true tells the WebView the app will
         * answer. The callback must therefore be invoked later, with null if nothing is picked, or
         * the page's later file requests will not open a chooser.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            CustomWebViewActivity.filePathCallback = filePathCallback;
            try {
                String value = AppServices.getInstance().getPreferences().getString("assignmentfiletype");
                new MediaPickerDialog(context,value).show();
            }catch(Exception e){
                e.printStackTrace();
            }
            return true;
        }


    }

    public static ValueCallback uploadCallback;
    /**
     * Static so the picker can complete the request without a reference to this view; a new
     * chooser request overwrites any unanswered one.
     */
    public static ValueCallback filePathCallback;

	public WebChromeClient getChromeClient() {
		return chromeClient;
	}
	public WebSettings getWebsettings() {
		return webSettings;
	}

}
