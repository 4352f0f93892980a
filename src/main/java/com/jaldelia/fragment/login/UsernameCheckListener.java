/*
 * Applies the server's answer to a username availability check to RegisterUsernameFragment's
 * views. The progress bar is hidden and Next shown first. Next is then hidden again on an error, a
 * missing JSON body, a reply for a name other than the current text, or a name that exists. Only a
 * matching reply for a free name keeps Next visible and hides the availability message.
 */
package com.jaldelia.fragment.login;

import android.view.View;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.json.JSONObject;

class UsernameCheckListener implements ResponseCallback
{
    final UsernameCheckRunnable owner;

    UsernameCheckListener(UsernameCheckRunnable owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(HttpResponse response)
    {
        // Skips all view updates once the fragment is no longer attached, because the reply can
        // arrive after it has gone.
        if (owner.registerFragment.isAdded()) {
            owner.registerFragment.progressBar.setVisibility(View.INVISIBLE);
            owner.registerFragment.nextButton.setVisibility(View.VISIBLE);
            if (!response.isSuccess()) {
                DialogUtils.showError(owner.registerFragment.getContext(), response.getErrorMessage());
                owner.registerFragment.nextButton.setVisibility(View.INVISIBLE);
            } else {
                JSONObject jsonObject = response.getJsonObject();
                if (null == jsonObject) {
                    // A successful response without a JSON body is treated as an error and shows
                    // the response's error message.
                    DialogUtils.showError(owner.registerFragment.getContext(), response.getErrorMessage());
                    owner.registerFragment.nextButton.setVisibility(View.INVISIBLE);
                } else {
                    // The exists flag counts only when the reply is for the text typed now. A
                    // reply for an older name hides the next button and is otherwise ignored.
                    if (owner.registerFragment.usernameEditText.getText().toString().equals(jsonObject.optString("username"))) {
                        if (jsonObject.optBoolean("exists")) {
                            // The return leaves the message visible and skips the lines below that
                            // would show Next.
                            owner.registerFragment.availableView.setText("This name is not available.");
                            owner.registerFragment.availableView.setVisibility(View.VISIBLE);
                            owner.registerFragment.nextButton.setVisibility(View.INVISIBLE);
                            return;
                        }
                    } else {
                        owner.registerFragment.nextButton.setVisibility(View.INVISIBLE);
                        return;
                    }
                    // Reached when the name is free, or when exists is absent, since optBoolean
                    // then gives false.
                    owner.registerFragment.availableView.setVisibility(View.INVISIBLE);
                    owner.registerFragment.nextButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
