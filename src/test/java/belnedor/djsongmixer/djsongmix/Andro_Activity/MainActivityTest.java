/*
 * Robolectric tests of the home screen and its exit screen. A local app-list server starts once
 * per class, and its address is written into ApiUrls before each test so the grid request reaches
 * it. A device is made offline by clearing the shadow connectivity manager's active network. The
 * helpers run the activity through its full lifecycle and read the next intent it launched. Each
 * read consumes that intent, so a test that checks several launches must read them in the order
 * they happened. The isAdLoad counter in PreferenceStore decides whether a connected start fetches
 * the grid.
 */
package belnedor.djsongmixer.djsongmix.Andro_Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import applist.AppListServer;
import belnedor.djsongmixer.djsongmix.R;
import unnamed.ApiUrls;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static String appListUrl;
	Application app;
	PreferenceStore store;

	@BeforeClass
	public static void startServer() throws Exception {
		appListUrl = AppListServer.start();
	}

	@Before
	public void setUp() {
		// APP_LIST_URL is a mutable static, so it is set again before each test; the
		// failing-request test rewrites it, and later tests must not inherit that value.
		ApiUrls.APP_LIST_URL = appListUrl;
		app = RuntimeEnvironment.getApplication();
		store = new PreferenceStore(app);
	}

	void goOffline() {
		// A null active network makes ConnectivityManager report no connection, so
		// ConnectionChecker.isConnected returns false.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	Andro_MainActivity start() {
		return Robolectric.buildActivity(Andro_MainActivity.class).setup().get();
	}

	static String startedScreen(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	static String startedData(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	/** Runs the main looper until the app-list answer has been handled, or ten seconds pass. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// The loop idles the looper in 20 ms steps. At the deadline it simply returns, so an
		// answer that never arrives shows up as a failed assertion after the call, not as an
		// exception.
		for (long deadline = System.currentTimeMillis() + 10000;
				!done.getAsBoolean() && System.currentTimeMillis() < deadline; Thread.sleep(20)) {
			shadowOf(getMainLooper()).idle();
		}
	}

	@Test
	public void asksForTheEightPermissions() {
		ShadowActivity.PermissionsRequest request = shadowOf(start()).getLastRequestedPermission();
		// The screen is expected to ask for its eight permissions in one request with code 10.
		assertEquals(10, request.requestCode);
		assertEquals(8, request.requestedPermissions.length);
	}

	@Test
	public void startButtonOpensTheMixer() {
		Andro_MainActivity main = start();
		main.findViewById(R.id.img_start).performClick();
		assertEquals(Andro_DJSongMixerActivity.class.getName(), startedScreen(main));
	}

	@Test
	public void rateOpensTheStoreOrSaysThereIsNone() {
		Andro_MainActivity main = start();
		main.findViewById(R.id.img_rate).performClick();
		assertEquals("market://details?id=belnedor.djsongmixer.djsongmix", startedData(main));
		// With checkActivities(true), startActivity throws when no activity resolves the intent.
		// The screen is expected to catch that and show the toast.
		shadowOf(app).checkActivities(true);
		// The button and the menu item are expected to share one action, so the first half of the
		// test uses one and the second half the other.
		shadowOf(main).clickMenuItem(R.id.rate);
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreOpensThePublisherPageOrSaysThereIsNone() {
		Andro_MainActivity main = start();
		shadowOf(main).clickMenuItem(R.id.more);
		assertTrue(startedData(main).startsWith("https://play.google.com/store/apps/developer?id="));
		shadowOf(app).checkActivities(true);
		main.findViewById(R.id.img_more).performClick();
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondConnectedStartShowsTheAppGrid() throws Exception {
		// With the stored counter already at 1, a connected start raises it to 2, and this start
		// fetches and shows the grid.
		store.setInt("isAdLoad", 1);
		Andro_MainActivity main = start();
		assertEquals(2, store.getInt("isAdLoad"));
		GridView grid = main.findViewById(R.id.gridView);
		waitUntil(() -> grid.getAdapter() != null);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// The four entries and their names come from the local app-list server's answer.
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("Voice Changer", grid.getAdapter().getItem(1));
		// Clicking a cell opens the store page of that entry's package.
		shadowOf(grid).performItemClick(1);
		assertEquals("market://details?id=example.voice.changer", startedData(main));
	}

	@Test
	public void firstConnectedStartCountsButShowsNoGrid() {
		// A fresh store reads 0, so the first connected start only moves the counter to 1 and
		// shows neither the grid nor the small banner.
		Andro_MainActivity main = start();
		assertEquals(1, store.getInt("isAdLoad"));
		assertEquals(View.GONE, main.findViewById(R.id.gridView).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.small_banner).getVisibility());
	}

	@Test
	public void offlineStartShowsTheBannerAndLeavesTheCounter() {
		store.setInt("isAdLoad", 3);
		goOffline();
		Andro_MainActivity main = start();
		// Idling the looper lets any posted ad work run. Offline, the native ad strip must still
		// be empty, the counter stays at 3 and the small banner takes the grid's place.
		shadowOf(getMainLooper()).idle();
		assertEquals(3, store.getInt("isAdLoad"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.small_banner).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.gridView).getVisibility());
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.hscrollContainer)).getChildCount());
	}

	@Test
	public void failedAppListRequestSaysNoInternet() throws Exception {
		// The server does not serve this path, so the request fails. Setting the counter to 1
		// makes this a start that fetches, and the test waits for the failure toast.
		ApiUrls.APP_LIST_URL = appListUrl.replace("/api", "/missing");
		store.setInt("isAdLoad", 1);
		start();
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlineStartAddsTheNativeAdStrip() {
		Andro_MainActivity main = start();
		// Idling runs the posted native ad load. Its view must be 300 dp high, for example 300 px
		// at density 1.0, within one pixel.
		shadowOf(getMainLooper()).idle();
		LinearLayout strip = main.findViewById(R.id.hscrollContainer);
		assertEquals(1, strip.getChildCount());
		assertEquals(300 * app.getResources().getDisplayMetrics().density, strip.getChildAt(0).getLayoutParams().height, 1);
	}

	@Test
	public void menuSendsFeedbackOpensThePolicyAndShares() {
		ResolveInfo gmail = new ResolveInfo();
		gmail.activityInfo = new ActivityInfo();
		gmail.activityInfo.packageName = "com.example.gm";
		gmail.activityInfo.name = "com.example.gm.Compose";
		// Registering a resolver for plain-text sends gives the feedback action a mail app to find
		// and to aim its intent at.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);
		Andro_MainActivity main = start();
		// Each getNextStartedActivity call consumes one launch, so the three menu actions are
		// checked in the order they were clicked.
		shadowOf(main).clickMenuItem(R.id.feedback);
		Intent email = shadowOf(main).getNextStartedActivity();
		assertArrayEquals(new String[]{"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("com.example.gm.Compose", email.getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.privacy_policy);
		assertEquals("http://policy.example/privacy-policy.html", startedData(main));
		shadowOf(main).clickMenuItem(R.id.share);
		assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("details?id=belnedor.djsongmixer.djsongmix"));
	}

	@Test
	public void backOnlineOpensTheExitScreen() {
		Andro_MainActivity main = start();
		// When online, back opens the exit screen instead of finishing.
		main.onBackPressed();
		assertEquals(Andro_ExitActivity.class.getName(), startedScreen(main));
	}

	@Test
	public void backOfflineClosesTheApp() {
		// When offline, back finishes the home screen itself and shows a toast.
		goOffline();
		Andro_MainActivity main = start();
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals("Exit Apps", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitScreenLeavesOnYesAndGoesHomeOnNo() {
		Andro_ExitActivity exit = Robolectric.buildActivity(Andro_ExitActivity.class).setup().get();
		exit.findViewById(R.id.btn_no).performClick();
		assertEquals(Andro_MainActivity.class.getName(), startedScreen(exit));
		assertTrue(exit.isFinishing());
		// A new exit screen is built for the yes case because no has already finished the first
		// one.
		exit = Robolectric.buildActivity(Andro_ExitActivity.class).setup().get();
		exit.findViewById(R.id.btn_yes).performClick();
		assertTrue(exit.isFinishing());
		// Yes finishes the task with finishAffinity and starts no screen.
		assertNull(shadowOf(exit).getNextStartedActivity());
	}
}
