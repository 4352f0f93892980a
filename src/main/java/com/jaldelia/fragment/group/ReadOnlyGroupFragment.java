/*
 * Shows GroupFragment's group screen with both the top bar and the bottom bar turned off.
 */
package com.jaldelia.fragment.group;

public class ReadOnlyGroupFragment extends GroupFragment {

    @Override
    public boolean showTopBar() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }
}
