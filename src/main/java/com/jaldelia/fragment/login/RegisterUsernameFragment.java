/*
 * Lets a user who signed in through Facebook or Account Kit choose a new username and register
 * with it. As the user types, UsernameLengthWatcher updates the counter and reschedules
 * UsernameCheckRunnable, which checks the name with the server after a 500 ms pause. Next
 * validates the name and sends a registration request while a progress dialog is shown. Like the
 * link screen, it saves the session's FacebookLoginInfo and restores it when the session has lost
 * it.
 */
package com.jaldelia.fragment.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.CredentialValidator;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.data.FacebookLoginInfo;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpRequest;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.account.FacebookRegisterRequest;

public class RegisterUsernameFragment extends BaseFragment {

	/**
	 * Package-private so the watcher, runnable and listeners in this package can update the field,
	 * counter, status text, spinner and button.
	 */
	EditText usernameEditText;
	TextView usernameLengthView;
	TextView availableView;
	ProgressBar progressBar;
	View nextButton;
	private TextView clickHereView;

	/**
	 * Shown by refresh during registration. It is closed on pause, and before a new one is
	 * created.
	 */
	ProgressDialog progressDialog;

	/**
	 * The handler and the runnable live as long as the fragment, so removeCallbacks can cancel the
	 * same pending check each time.
	 */
	private final Handler handler = new Handler();
	private final Runnable usernameCheckRunnable = new UsernameCheckRunnable(
            this);

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Same restore rule as the link screen: with no info in the session and none in the saved
		// state, no view is built.
		if (SessionManager.getInstance().getFacebookLoginInfo() == null
				&& savedInstanceState != null) {
			FacebookLoginInfo info = savedInstanceState
					.getParcelable("facebookLoginInfo");
			if (info == null) {
				return null;
			} else {
				SessionManager.getInstance().setFacebookLoginInfo(info);
			}
		}

		View view = inflater.inflate(R.layout.register_username_fragment,
				container, false);
		usernameEditText = (EditText) view.findViewById(R.id.usernameEditText);
		usernameLengthView = (TextView) view
				.findViewById(R.id.usernameCharsLengthTextView);
		availableView = (TextView) view.findViewById(R.id.availableTextView);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		nextButton = view.findViewById(R.id.nextButton);
		clickHereView = (TextView) view.findViewById(R.id.clickHereTextView);

		availableView.setText("Please enter username");

		view.findViewById(R.id.backButton).setOnClickListener(
				new RegisterBackClickListener(this));
		nextButton.setOnClickListener(new RegisterNextClickListener(this));
		usernameEditText.addTextChangedListener(new UsernameLengthWatcher(this));

		usernameEditText.setOnEditorActionListener(new UsernameEditorActionListener(this));
		clickHereView.setOnClickListener(new OpenLinkAccountClickListener(this));

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		DialogUtils.showKeyboard(getActivity(), usernameEditText);
	}

	@Override
	public void onPause() {
		super.onPause();
		DialogUtils.dismissDialog(progressDialog);
	}

	/**
	 * Replaces any open progress dialog with a new one. If creating or showing it throws, the
	 * error is printed and registration continues without a dialog.
	 */
	private void refresh() {
		try {
			DialogUtils.dismissDialog(progressDialog);
			progressDialog = new ProgressDialog(getContext());
			progressDialog.setMessage("Registering...");
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the name fails validation, the validator's error is shown. Otherwise, when the session
	 * has no login info the user goes back to the landing screen. When it has info, the typed name
	 * is written into its email field and registration starts.
	 */
	final void onNextClicked() {
		String error = CredentialValidator.validateUsername(usernameEditText
				.getText().toString());
		if (error != null) {
			DialogUtils.showMessage(getActivity(), error, "Error");
		} else {
			FacebookLoginInfo info = SessionManager.getInstance()
					.getFacebookLoginInfo();
			if (info == null) {
				pushFragment(new LandingFragment(), false);
			} else {
				info.email = usernameEditText.getText().toString();
				DialogUtils.dismissDialogs(getContext());
				registerUser();
			}
		}
	}

	/**
	 * Cancels any pending check before posting a new one. A burst of edits therefore leads to a
	 * single check 500 ms after the last of them.
	 */
	final void scheduleUsernameCheck() {
		handler.removeCallbacks(usernameCheckRunnable);
		handler.postDelayed(usernameCheckRunnable, 500);
	}

	@Override
	public boolean showTopBar() {
		return false;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public boolean requiresLogin() {
		return false;
	}

	/**
	 * Hides Next, sets IS_FIRST_LOGIN, and shows the progress dialog. It then sends the typed name
	 * with a null password, plus the session's token and permission flag.
	 */
	private void registerUser() {

		nextButton.setVisibility(View.GONE);
		SessionManager sessionManager = SessionManager.getInstance();
		PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
		preferenceHelper.putBoolean(getContext(),
				"IS_FIRST_LOGIN", true);
		FacebookLoginInfo info = sessionManager.getFacebookLoginInfo();
		refresh();
		HttpRequest request = new FacebookRegisterRequest(info.email, null,
				info.accessToken, info.permissionsGranted);
		request.callback = new LoginResponseListener(this,
				sessionManager, info);
		RequestQueue.getInstance().addRegular(request);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (SessionManager.getInstance().getFacebookLoginInfo() != null) {
			outState.putParcelable("facebookLoginInfo",
					SessionManager.getInstance().getFacebookLoginInfo());
		}
	}
}
