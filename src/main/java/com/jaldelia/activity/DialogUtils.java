/*
 * Provides dialogs, toasts, soft keyboard calls and external intents, most of them doing nothing
 * for a null context. Each show method first asks canShow, which uses findActivity to unwrap the
 * context and refuses a finishing activity. It then builds an AlertDialog or ProgressDialog and
 * passes the shown dialog through track into the shared shownDialogs list. dismissDialogs later
 * walks a copy of that list and closes only progress dialogs that belong to the given activity.
 * startExternal launches intents, adding FLAG_ACTIVITY_NEW_TASK when no activity is found and
 * showing a toast when no app can handle the intent.
 */
package com.jaldelia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.jaldelia.core.WeakRefList;

import java.util.ArrayList;

/**
 * Dialogs, toasts, the soft keyboard and outgoing SMS/email intents. Every dialog shown here is
 * remembered weakly, so dismissDialogs(context) can close a progress dialog still open over a
 * screen.
 */
public class DialogUtils {

    /**
     * Shared by every caller across all activities, so dismissDialogs filters its entries by
     * owning activity.
     */
    private static final WeakRefList<Dialog> shownDialogs = new WeakRefList<Dialog>();

    /**
     * An Activity is itself a ContextWrapper, so it matches on the first pass. A wrapper around an
     * activity, such as a themed context, is unwrapped through getBaseContext until an Activity
     * turns up or the chain ends at a non-wrapper, which yields null, as for an application
     * context.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * A context with no activity behind it is allowed. A finishing activity is refused, so no
     * dialog is attached to a window that is closing.
     */
    private static boolean canShow(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = findActivity(context);
        return activity == null || !activity.isFinishing();
    }

    /**
     * Returns its argument so builder.show() can be wrapped inline.
     */
    private static Dialog track(Dialog dialog) {
        shownDialogs.add(dialog);
        return dialog;
    }

    /** A message with an OK button. */
    public static void showMessage(Context context, String message) {
        // The cast selects the titled overload, because a bare null would match both the String
        // and the listener overloads.
        showMessage(context, message, (String) null);
    }

    /** A message with a title and an OK button. */
    public static void showMessage(Context context, String message, String title) {
        if (!canShow(context)) {
            return;
        }
        // A null listener means OK just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null);
        if (title != null) {
            builder.setTitle(title);
        }
        track(builder.show());
    }

    /** A message whose OK button calls the listener. */
    public static void showMessage(Context context, String message, DialogInterface.OnClickListener okListener) {
        if (!canShow(context)) {
            return;
        }
        // Not cancelable, so back and outside taps do not close it and the OK button is the way
        // out.
        track(new AlertDialog.Builder(context).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, okListener).show());
    }

    public static void showError(Context context, String error) {
        // The title is the literal text "Error", not a string resource.
        showMessage(context, error, "Error");
    }

    public static void showToast(Context context, String message) {
        // Unlike the dialogs, a toast is shown even over a finishing activity; only null is
        // skipped.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showSuccess(Context context) {
        showToast(context, "Done");
    }

    /** Yes/No confirmation; the no listener may be null. */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener yesListener) {
        // A null no listener means No just closes the dialog.
        showConfirmDialog(context, message, yesListener, null);
    }

    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        if (!canShow(context)) {
            return;
        }
        track(new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.yes, yesListener).setNegativeButton(android.R.string.no, noListener).show());
    }

    /** Titled confirmation; cancelling (back, outside tap) calls the cancel listener. */
    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnCancelListener cancelListener, DialogInterface.OnClickListener yesListener) {
        if (!canShow(context)) {
            return;
        }
        // The No button has a null listener, so tapping it only closes the dialog; a button click
        // dismisses rather than cancels, so cancelListener does not run for it.
        track(new AlertDialog.Builder(context).setTitle(title).setMessage(message).setOnCancelListener(cancelListener).setPositiveButton(android.R.string.yes, yesListener).setNegativeButton(android.R.string.no, null).show());
    }

    /** A message with up to three buttons named by choices (positive, negative, neutral). */
    public static void showChoiceDialog(Context context, String message, String[] choices, DialogInterface.OnClickListener firstListener, DialogInterface.OnClickListener secondListener) {
        if (!canShow(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        // choices must not be null. Two entries give a positive and a negative button; a third
        // adds a neutral button with no listener; any entries after the third are ignored.
        if (choices.length > 0) {
            builder.setPositiveButton(choices[0], firstListener);
        }
        if (choices.length > 1) {
            builder.setNegativeButton(choices[1], secondListener);
        }
        if (choices.length > 2) {
            builder.setNeutralButton(choices[2], null);
        }
        track(builder.show());
    }

    /** Shown while a call is being set up; showing the call screen dismisses it. */
    public static void showCallDialog(Activity activity) {
        if (!canShow(activity)) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Calling...");
        dialog.setCancelable(true);
        dialog.show();
        // Tracked after showing; as a ProgressDialog it is the only kind dismissDialogs will
        // close.
        track(dialog);
    }

    public static void dismissDialog(Dialog dialog) {
        // The isShowing check makes repeated calls on an already closed dialog do nothing.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone
            }
        }
    }

    /**
     * Dismisses the progress dialogs shown here over the given context's activity (messages and
     * questions stay until the user answers them).
     */
    public static void dismissDialogs(Context context) {
        Activity activity = findActivity(context);
        // Walks a copy, because entries are removed inside the loop and the shared list is not
        // changed while it is being walked.
        for (Dialog dialog : new ArrayList<Dialog>(shownDialogs)) {
            if (!(dialog instanceof ProgressDialog)) {
                continue;
            }
            Activity owner = findActivity(dialog.getContext());
            // When either side has no activity, the dialog is closed regardless. For example,
            // dismissDialogs(applicationContext) closes every tracked progress dialog; an activity
            // context closes only its own.
            if (activity == null || owner == null || owner == activity) {
                dismissDialog(dialog);
                // Only closed progress dialogs leave the list; other dialogs stay tracked.
                shownDialogs.remove(dialog);
            }
        }
    }

    public static void hideKeyboard(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still carries the activity window's token, which is
        // all hideSoftInputFromWindow needs.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        // Focus comes first so the input method has a target view to attach to.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void toggleKeyboard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggling shows the keyboard if it is hidden and hides it if it is showing;
        // the EditText only receives focus.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** Opens the SMS app with the number and text filled in. */
    public static void sendSms(Context context, String number, String message) {
        // Uri.encode escapes the number so the smsto URI parses. For example, "+1 555" becomes
        // "%2B1%20555".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number)));
        intent.putExtra("sms_body", message);
        startExternal(context, intent);
    }

    /** Opens an email app with address, subject and body filled in. */
    public static void sendEmail(Context context, String to, String subject, String body) {
        // A bare mailto: URI with ACTION_SENDTO limits the choice to email apps. The address goes
        // in EXTRA_EMAIL as a one-element array, because that extra takes a String array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startExternal(context, intent);
    }

    /** This app's page in the system settings, where denied permissions can be granted. */
    public static void openAppSettings(Activity activity) {
        // activity must not be null here: getPackageName runs before startExternal's null check.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        startExternal(activity, intent);
    }

    public static void openLocationSettings(Activity activity) {
        startExternal(activity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private static void startExternal(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (findActivity(context) == null) {
            // Starting an activity from a non-activity context without NEW_TASK makes
            // startActivity throw, so the flag is added only in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            showToast(context, "No application can handle this request");
        }
    }
}
