/*
 * A screen telling the user the app has changed, with Update and Continue buttons. onChange has to
 * set status before the view is created, since createContentView switches on it. A minor
 * difference shows Continue with a recommendation, while a major one hides Continue so only Update
 * remains.
 */
package com.jaldelia.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.data.Version;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.Analytics;

import java.util.Date;

public class UpdateFragment extends BaseFragment {
    /**
     * Set when the fragment is constructed. Continue saves it under UPDATE_NOTIFICATION_DATE.
     */
    Date lastUpdateDate = new Date();
    private Button updateButton;
    private Button continueButton;
    private TextView updateInfoTextView;
    Version.Difference status;

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.update_application_fragment, container, false);
        this.updateButton = (Button) view.findViewById(R.id.updateButton);
        this.continueButton = (Button) view.findViewById(R.id.continueButton);
        this.updateInfoTextView = (TextView) view.findViewById(R.id.updateInfoTextView);
        // A Difference value other than these two leaves the button visibility and the text as the
        // layout defines them.
        switch (status) {
            case MinorDifference:
                continueButton.setVisibility(View.VISIBLE);
                updateInfoTextView.setText("We have made some changes in application. It is highly recommended to update application.");
                break;
            case MajorDifference:
                continueButton.setVisibility(View.GONE);
                updateInfoTextView.setText("We have made major changes in application which can cause crashes. Update your application before continue.");
                break;
        }
        this.continueButton.setOnClickListener(new UpdateContinueClickListener(this));
        this.updateButton.setOnClickListener(new UpdateButtonClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning to the screen counts as another show.
        Analytics.getInstance().logUpdate("Show");
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public boolean showTopBar() {
        return false;
    }

    /**
     * Only stores the value. The view reads it the next time createContentView runs.
     */
    public void onChange(Version.Difference status) {
        this.status = status;
    }
}
