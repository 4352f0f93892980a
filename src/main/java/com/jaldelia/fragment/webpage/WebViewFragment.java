/*
 * Displays one page in a WebView whose title and address the caller sets before the fragment is
 * shown. createContentView uses the stored title for the screen and keeps every followed link
 * inside this WebView. It also attaches the progress-bar chrome client, enables JavaScript and
 * loads the stored address.
 */
package com.jaldelia.fragment.webpage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.network.HttpRequest;

public class WebViewFragment extends BaseFragment {

	/**
	 * Package-private so ProgressWebChromeClient can update it.
	 */
	ProgressBar webViewProgressBar;
	private WebView webViewThirdParty;

	private String link;
	private String title2;

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.private_policy_fragment,
				container, false);

		webViewThirdParty = (WebView) view.findViewById(R.id.webView);

		webViewProgressBar = (ProgressBar) view.findViewById(R.id.progressBarWebview);
		setTitle2(refresh());
		webViewThirdParty.setWebViewClient(new UrlWebViewClient());
		webViewThirdParty.setWebChromeClient(new ProgressWebChromeClient(this));
		webViewThirdParty.getSettings().setJavaScriptEnabled(true);

		// Loads whatever setUrl stored, which is null if it was never called. Web addresses go
		// through the server setting; asset pages (file:///android_asset/...) stay as they are.
		webViewThirdParty.loadUrl(HttpRequest.toServer(getUrl()));

		return view;
	}

	/**
	 * Returns the title stored by onStringChanged. It is read once, in createContentView.
	 */
	public String refresh() {
		return title2;
	}

	public void onStringChanged(String title2) {
		this.title2 = title2;
	}

	public String getUrl() {
		return link;
	}

	public void setUrl(String url) {
		this.link = url;
	}

	private class UrlWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each followed link loads in this same WebView, and returning true reports the
			// request as handled. The link is loaded exactly as given, without the toServer step
			// used for the first page.
			view.loadUrl(url);
			return true;
		}
	}
}
