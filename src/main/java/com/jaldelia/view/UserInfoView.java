/*
 * Shows five profile fields (experience, qualification, work, city and country) in text views
 * inflated from user_info_view. The same click listener is attached to all five views. setProfile
 * copies the values over from a UserProfile.
 */
package com.jaldelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.data.user.UserProfile;

public class UserInfoView extends LinearLayout {

	private TextView experienceView, qualificationView, workView, cityView,
			countryView;

	/**
	 * Field initialisers run before each constructor body, so this listener already exists when
	 * initViews attaches it to the five text views.
	 */
	View.OnClickListener clickListener = new UserInfoClickListener(this);

	public UserInfoView(Context context) {
		super(context);
		initViews();
	}

	public UserInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.user_info_view, this);
		experienceView = (TextView) findViewById(R.id.experienceTextView);
		qualificationView = (TextView) findViewById(R.id.qualificationTextView);
		workView = (TextView) findViewById(R.id.workTextView);
		cityView = (TextView) findViewById(R.id.cityTextView);
		countryView = (TextView) findViewById(R.id.countryTextView);

		experienceView.setOnClickListener(clickListener);
		qualificationView.setOnClickListener(clickListener);
		workView.setOnClickListener(clickListener);
		countryView.setOnClickListener(clickListener);
		cityView.setOnClickListener(clickListener);
	}

	@Override
	public boolean isInEditMode() {
		return true;
	}

	public void setProfile(UserProfile userProfile) {
		// Each view receives the profile's value as it is; userProfile must be non-null, since it
		// is dereferenced here.
		experienceView.setText(userProfile.getExperience());
		qualificationView.setText(userProfile.getQualification());
		workView.setText(userProfile.getWork());
		cityView.setText(userProfile.getCity());
		countryView.setText(userProfile.getCountry());
	}
}
