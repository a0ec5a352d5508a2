/*
 * Pager adapter with a page count fixed at construction that builds a new empty Fragment for each
 * position it is asked for.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One plain page for each tab of the entry screen.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

	private final int numOfTabs;

	public TabPagerAdapter(FragmentManager fm, int numOfTabs) {
		super(fm);
		this.numOfTabs = numOfTabs;
	}

	@Override
	public Fragment getItem(int position) {
		// The position is ignored, so every page is an empty Fragment.
		return new Fragment();
	}

	@Override
	public int getCount() {
		return numOfTabs;
	}
}
