/*
 * Shows the about screen with the app version and three links. A tap builds a WebViewFragment,
 * gives it a title and an address, and shows it on the main activity with the flag true. The
 * website and FAQ are remote pages, while the privacy policy is an HTML file bundled in the app's
 * assets.
 */
package com.jaldelia.fragment.webpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.JaldeLiaApplication;
import com.jaldelia.fragment.BaseFragment;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

	private TextView tvVisitWebsite, tvFaq, tvPrivacyPolicy;

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_fragment, container, false);

		setTitle2(getString(R.string.AboutUs));

		TextView tvVersionText = (TextView) view
				.findViewById(R.id.versionTextView);
		tvFaq = (TextView) view.findViewById(R.id.tvFaq);
		tvVisitWebsite = (TextView) view.findViewById(R.id.tvVisitWebsite);
		tvPrivacyPolicy = (TextView) view.findViewById(R.id.tvPrivacyPolicy);

		// Joins the localized version label and the application's version name with a space. For
		// example, a label of Version and a name of 1.2 give Version 1.2.
		tvVersionText.setText(String.format("%s %s",
				getString(R.string.Version),
				JaldeLiaApplication.getVersionName()));

		tvFaq.setOnClickListener(this);
		tvPrivacyPolicy.setOnClickListener(this);
		tvVisitWebsite.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		// A new fragment is built for each tap. Its title is passed through onStringChanged, which
		// WebViewFragment reads back as the screen title in createContentView.
		WebViewFragment webViewFragment = new WebViewFragment();
		switch (v.getId()) {
		case R.id.tvVisitWebsite:
			webViewFragment.onStringChanged(getString(R.string.app_name));
			webViewFragment.setUrl("http://website.example/");
			getMainActivity().showFragment(webViewFragment, true);
			break;
		case R.id.tvFaq:
			webViewFragment.onStringChanged(getString(R.string.faq));
			webViewFragment.setUrl("https://website.example/faq_app/");
			getMainActivity().showFragment(webViewFragment, true);
			break;
		case R.id.tvPrivacyPolicy:
			webViewFragment.onStringChanged(getString(R.string.PrivacyPolicy));
			webViewFragment.setUrl("file:///android_asset/html/privacy.html");
			getMainActivity().showFragment(webViewFragment, true);
			break;
		}
	}
}
