package com.zenrevia;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ads.AdsInitializer;

import infrastructure.firebase.FirebaseAnalyticsActivity;

import navigation.ActivityNavigator;
import web.FadeInWebViewClient;
import web.PageChromeClient;

/**
 * Shows the page whose URL is passed in the launching intent in a transparent WebView.
 */
public class AlertActivity extends FirebaseAnalyticsActivity {
	public WebView webView = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert);
		// The user cannot cancel the popup by touching outside it.
		this.setFinishOnTouchOutside(false);
		AdsInitializer.initialize(this);
		/* Get intent used to launch the current activity. */
		Intent initialIntent = this.getIntent();
		String webViewUrl = initialIntent.getStringExtra("webview_url");

		if (webViewUrl == null) {
			finish();
			return;
		}
		WebView webView = this.webView = findViewById(R.id.webView);
		webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new FadeInWebViewClient(webView));
		webView.animate().alpha(0.0f).setDuration(0);
		PageChromeClient chromeClient = new PageChromeClient();
		chromeClient.active = false;
		webView.setWebChromeClient(chromeClient);


		final ActivityNavigator myAppInterface = new ActivityNavigator(this);
		webView.addJavascriptInterface(myAppInterface, "android");


		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.loadUrl((webViewUrl));
	}

}
