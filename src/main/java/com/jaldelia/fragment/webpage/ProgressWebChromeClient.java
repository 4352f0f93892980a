/*
 * Mirrors a WebView's loading progress on the progress bar of WebViewFragment.
 */
package com.jaldelia.fragment.webpage;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {

	final WebViewFragment webViewFragment;

	ProgressWebChromeClient(WebViewFragment webViewFragment) {
		this.webViewFragment = webViewFragment;
	}

	@Override
	public void onProgressChanged(WebView webview, int progress) {

		webViewFragment.webViewProgressBar.setProgress(progress);
		// The bar hides at exactly 100. Any lower value shows it again, so each new page load
		// brings it back.
		if (progress == 100) {
			webViewFragment.webViewProgressBar.setVisibility(View.GONE);
		} else {
			webViewFragment.webViewProgressBar.setVisibility(View.VISIBLE);
		}
	}
}
