/*
 * Shows a two-page tabbed gallery. It reads a selection list and an album name from the launching
 * intent, then builds a pager whose first page is a folder list and second a folder-selection
 * page, and links the sliding tab strip to that pager. Results leave through one static listener
 * shared by every instance.
 */
package com.jaldelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jaldelia.R;
import com.jaldelia.fragment.gallery.MediaFolderFragment;
import com.jaldelia.fragment.gallery.MediaFolderSelectionFragment;
import com.jaldelia.galleryMedia.SlidingTabLayout;

import java.util.ArrayList;

public class CustomGalleryActivity extends AppCompatActivity {

	private GalleryPagerAdapter pagerAdapter;
	/**
	 * Static, so it stays set across activity instances until replaced; notifySelection does
	 * nothing while it is null.
	 */
	private static SelectionListener selectionListener;

	public ViewPager viewPager;
	public SlidingTabLayout tabLayout;

	public String albumName;
	public ArrayList<String> selectedList;
	public ArrayList<String> albumList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_gallery);
		try {
			selectedList = new ArrayList<String>();
			albumList = new ArrayList<String>();

			Intent intent = getIntent();
			// Replaces the empty list made above, and is null when the extra is absent;
			// onBackPressed checks for that.
			selectedList = intent.getStringArrayListExtra("SelectedList");
			Bundle bundle = intent.getExtras();
			// If the intent has no extras this throws, the catch leaves albumName null, and pager
			// setup still runs.
			albumName = bundle.getString("AlbumName");

		} catch (Exception e) {
			e.printStackTrace();
		}

		pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());

		viewPager = (ViewPager) this.findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);

		tabLayout = (SlidingTabLayout) this.findViewById(R.id.tabs);
		tabLayout.setDistributeEvenly(true);

		tabLayout.setCustomTabColorizer(new GalleryTabColorProvider(this));
		tabLayout.setViewPager(viewPager);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

		// With no incoming selection, the tab strip and pager are made visible again; otherwise
		// the listener gets null lists and a blank album name, and the activity closes.
		if (selectedList==null || selectedList.size()<=0){
			tabLayout.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
		}else{
			notifySelection(null, null, "");
			finish();
		}

	}

	public class GalleryPagerAdapter extends FragmentPagerAdapter {

		public GalleryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// Returns the fragment shown on the given page
		@Override
		public Fragment getItem(int position) {
			Fragment fragment;

			switch (position) {
				case 0:
					fragment = new MediaFolderFragment();
					break;
				case 1:
					fragment = new MediaFolderSelectionFragment();
					break;
				// Falls back to the folder list for any position beyond 1.
				default:
					fragment = new MediaFolderFragment();
					break;
			}

			return fragment;
		}

		// Number of pages
		@Override
		public int getCount() {
			return 2;
		}

		// Title of the given page
		@Override
		public CharSequence getPageTitle(int position) {
			// Any position other than 0 or 1 returns a null title.
			String title = null;

			switch (position) {

				case 0:
					title = getString(R.string.title_section1);
					break;

				case 1:
					title = getString(R.string.title_section2);
					break;
			}

			return title;
		}
	}

	public void notifySelection(ArrayList<String> selectedImageList, ArrayList<String> uploadingImageList, String albumName) {
		// Forwards the three arguments unchanged to the listener.
		if (selectionListener != null) {
			selectionListener.onGalleryResult(selectedImageList, uploadingImageList, albumName);
		}
	}

	public static void setSelectionListener(SelectionListener listener) {
		selectionListener = listener;
	}

	public interface SelectionListener {
		void onGalleryResult(ArrayList<String> selectedImageList, ArrayList<String> uploadingImageList, String albumName);
	}
}
