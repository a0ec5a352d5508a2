/*
 * Robolectric tests of the entry screen. They cover three tabs kept in step with a pager, a skip
 * button, two gift images that open ad dialogs, and a back press that closes the app. Each test
 * builds the screen through its full lifecycle, and offline is simulated by clearing the active
 * network.
 */
package belnedor.djsongmixer.djsongmix.Andro_Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belnedor.djsongmixer.djsongmix.R;

@RunWith(RobolectricTestRunner.class)
public class SkipActivityTest {

	Andro_SkipActivity start() {
		return Robolectric.buildActivity(Andro_SkipActivity.class).setup().get();
	}

	@Test
	public void tabsAndPagerFollowEachOther() {
		Andro_SkipActivity skip = start();
		assertNotNull(skip.getSupportActionBar());
		TabLayout tabs = skip.findViewById(R.id.tab_layout);
		ViewPager pager = skip.findViewById(R.id.pager);
		// Three tabs and three pages. Selecting a tab moves the pager and moving the pager selects
		// the tab, so the link must work both ways.
		assertEquals(3, tabs.getTabCount());
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Top Chart", tabs.getTabAt(1).getText());
		tabs.getTabAt(2).select();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(1, tabs.getSelectedTabPosition());
	}

	@Test
	public void offlineStartOpensTheHomeScreen() {
		// With no active network, the screen is expected to go straight to the home screen.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Andro_SkipActivity skip = start();
		assertEquals(Andro_MainActivity.class.getName(), shadowOf(skip).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void skipOpensTheHomeScreen() {
		Andro_SkipActivity skip = start();
		// While online, nothing is launched until skip is pressed.
		assertNull(shadowOf(skip).getNextStartedActivity());
		skip.findViewById(R.id.img_skip).performClick();
		assertEquals(Andro_MainActivity.class.getName(), shadowOf(skip).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leftGiftShowsABanner() {
		Andro_SkipActivity skip = start();
		assertNotNull(skip.findViewById(R.id.img_ad_left).getAnimation());
		// Both gift images run the same animation object.
		assertSame(skip.findViewById(R.id.img_ad_left).getAnimation(), skip.findViewById(R.id.img_ad_right).getAnimation());
		skip.findViewById(R.id.img_ad_left).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Ad", ((TextView) dialog.findViewById(R.id.adView)).getText().toString());
	}

	@Test
	public void rightGiftShowsANativeAdWhenItLoads() {
		Andro_SkipActivity skip = start();
		skip.findViewById(R.id.img_ad_right).performClick();
		LinearLayout container = ShadowDialog.getLatestDialog().findViewById(R.id.hscrollContainer);
		// The native ad view is added only after the looper runs the posted load, so the strip
		// starts empty.
		assertEquals(0, container.getChildCount());
		shadowOf(getMainLooper()).idle();
		assertEquals(1, container.getChildCount());
		// The view's height must be 400 dp in pixels, for example 400 px at density 1.0, within
		// one pixel.
		assertEquals(400 * skip.getResources().getDisplayMetrics().density, container.getChildAt(0).getLayoutParams().height, 1);
	}

	@Test
	public void backClosesTheApp() {
		Andro_SkipActivity skip = start();
		// Back finishes the screen at once and shows a toast, with no confirmation step.
		skip.onBackPressed();
		assertTrue(skip.isFinishing());
		assertEquals("Exit Apps", ShadowToast.getTextOfLatestToast());
	}
}
