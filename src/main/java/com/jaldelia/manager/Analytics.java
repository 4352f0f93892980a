/*
 * Sends app analytics to Answers and Flurry, and reports errors and the user to Crashlytics, all
 * through one process-wide instance. init must run first: it sets the initialized flag, builds the
 * Flurry agent and starts Fabric with Crashlytics. Until then, setUser and every log method do
 * nothing. Each log method builds an event from its arguments and hands it to Answers, to
 * FlurryAgent, or to both.
 */
package com.jaldelia.manager;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.flurry.android.FlurryAgent;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.user.User;

import io.fabric.sdk.android.Fabric;

public class Analytics {
	private static Analytics instance = new Analytics();

	/**
	 * Checked by setUser and every log method; only init sets it, and nothing clears it.
	 */
	private boolean initialized;
	private Context context;

	private Analytics() {
	}

	public static Analytics getInstance() {
		return instance;
	}

	public void init(Application context, boolean debug) {
		initialized = true;
		this.context = context;

		final FlurryAgent.Builder builder = new FlurryAgent.Builder();
		builder.a(true)
				.b(false)
				.withContinueSessionMillis(10L)
				.withLogLevel(2);
		builder.build(context, "YOUR_FLURRY_API_KEY");
		// Fabric must start Crashlytics here before setUser and logException can reach
		// Crashlytics.
		Fabric.with(context, new Crashlytics());
	}

	public void setUser(User user) {
		if (initialized) {
			// A null user is skipped; otherwise the username is attached to later Crashlytics
			// reports.
			if (user != null) {
				Crashlytics.getInstance().core.setUserName(user.getUsername());
			}
		}
	}

	public void logException(Throwable exception) {
		if (initialized) {
			Crashlytics.logException(exception);
		}
	}

	public void logLogin(boolean success, String username) {
		if (initialized) {
			// Answers gets a login event with the success flag and a username attribute;
			// FlurryAgent.logEvent gets LOGGED_IN with success as its second argument.
			final LoginEvent event = new LoginEvent()
					.putMethod("ExampleApp")
					.putSuccess(success)
					.putCustomAttribute("username", username);
			Answers.getInstance().logLogin(event);
			FlurryAgent.logEvent("LOGGED_IN", success);
		}
	}

	public void logSignUp(boolean success, String username) {
		if (initialized) {
			final SignUpEvent event = new SignUpEvent()
					.putMethod("ExampleApp")
					.putSuccess(success)
					.putCustomAttribute("username", username);
			Answers.getInstance().logSignUp(event);
			FlurryAgent.logEvent("REGISTERED", success);
		}
	}

	public void logShare(String item, String mode) {
		if (initialized) {
			// Goes to Answers only, as do logForward and logUpdate.
			final CustomEvent event = new CustomEvent("Share")
					.putCustomAttribute("Type", item)
					.putCustomAttribute("Action", mode);
			Answers.getInstance().logCustom(event);
		}
	}

	public void logForward(String type) {
		if (initialized) {
			final CustomEvent event = new CustomEvent("Forward")
					.putCustomAttribute("Type", type);
			Answers.getInstance().logCustom(event);
		}
	}

	public void logUpdate(String type) {
		if (initialized) {
			final CustomEvent event = new CustomEvent("Update")
					.putCustomAttribute("Type", type);
			Answers.getInstance().logCustom(event);
		}
	}

	public void logCallAnswer(String me, String caller) {
		if (initialized) {
			// CallResultHandler passes the current user's username as me and the contact's as
			// caller.
			final CustomEvent event = new CustomEvent("Call Answer")
					.putCustomAttribute("Me", me)
					.putCustomAttribute("Caller", caller);
			Answers.getInstance().logCustom(event);
			FlurryAgent.a("CALL_MADE");
		}
	}

	public void logFlurryEvent(String event) {
		if (initialized) {
			FlurryAgent.a(event);
		}
	}


	public void logLandingScreenVisited() {
		if (initialized) {
			FlurryAgent.a("LANDING_SCREEN_VISITED");
		}
	}

	public void logProfileView() {
		if (initialized) {
			final CustomEvent event = new CustomEvent("Profile View");
			Answers.getInstance().logCustom(event);
			FlurryAgent.a("USER_PROFILE_VIEWED");
		}
	}

	public void logCustomEvent(String eventText) {
		// Null or empty text is dropped because the same text is both the Answers event name and
		// the FlurryAgent argument.
		if (initialized && !CommonUtils.isNullOrEmpty(eventText)) {
			final CustomEvent event = new CustomEvent(eventText);
			Answers.getInstance().logCustom(event);
			FlurryAgent.a(eventText);
		}
	}

}
