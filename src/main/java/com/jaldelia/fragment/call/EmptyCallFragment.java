/*
 * A ChatFragment that hides the bottom bar and returns a new, empty list for its top bar views.
 */
package com.jaldelia.fragment.call;

import android.view.View;

import com.jaldelia.fragment.chat.ChatFragment;

import java.util.ArrayList;
import java.util.List;

public class EmptyCallFragment extends ChatFragment {

	@Override
	public boolean showBottomBar()
	{
		return false;
	}

	@Override
	public List<View> getTopBarViews() {
		return new ArrayList<View>();
	}
	
}
