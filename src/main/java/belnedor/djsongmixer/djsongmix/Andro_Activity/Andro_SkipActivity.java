/*
 * Landing screen shown before the home screen: a toolbar, three tabs backed by TabPagerAdapter, a
 * skip image that opens Andro_MainActivity and two blinking images that each open an ad dialog.
 * Without a network it starts Andro_MainActivity at once, staying in the back stack beneath it.
 * The left image opens a Google Mobile Ads banner and the right one a Facebook native ad. Each
 * dialog is inflated fresh from its own layout on every open. Back finishes this activity and
 * every activity below it with the same affinity.
 */
package belnedor.djsongmixer.djsongmix.Andro_Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import unnamed.TabPagerAdapter;

import belnedor.djsongmixer.djsongmix.R;

public class Andro_SkipActivity extends AppCompatActivity {

	ImageView skipImage, adRightImage, adLeftImage;
	/**
	 * Container of the latest native-ad dialog; replaced on every call to showNativeAdDialog.
	 */
	LinearLayout adContainer;

	/**
	 * Banner view of the most recently opened banner dialog.
	 */
	private AdView bannerAdView;

	private NativeAdScrollView nativeAdScrollView;

	private NativeAdsManager nativeAdsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skip);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Toolbar myToolbar = findViewById(R.id.toolbar);
		// The toolbar from the layout becomes the action bar.
		setSupportActionBar(myToolbar);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


		adRightImage = findViewById(R.id.img_ad_right);
		adLeftImage = findViewById(R.id.img_ad_left);
		skipImage = findViewById(R.id.img_skip);

		// Offline, the home screen is started right away; this activity is not finished, so it
		// stays beneath it.
		if (!isNetworkAvailable()) {
			startActivity(new Intent(Andro_SkipActivity.this, Andro_MainActivity.class));
		}

		skipImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap starts a new home screen on top of this one.
				Intent i = new Intent(Andro_SkipActivity.this, Andro_MainActivity.class);
				startActivity(i);
			}
		});

		// Both images share one Animation instance, so they blink in step.
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);

		adRightImage.setAnimation(anim);
		adLeftImage.setAnimation(anim);

		adLeftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showBannerDialog();
			}
		});

		adRightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showNativeAdDialog();
			}
		});

		TabLayout tabLayout = findViewById(R.id.tab_layout);
		// Three tabs are added, so the adapter below receives a count of 3.
		tabLayout.addTab(tabLayout.newTab().setText("Trending"));
		tabLayout.addTab(tabLayout.newTab().setText("Top Chart"));
		tabLayout.addTab(tabLayout.newTab().setText("Tools"));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		final ViewPager viewPager = findViewById(R.id.pager);

		// The adapter gets the tab count and builds one page per tab.
		final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
		viewPager.setAdapter(adapter);
		// Swipes move the selected tab, and the tab listener below moves the pager, keeping both
		// in step.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null with no active network, which counts as offline; a
		// connection still being set up counts as available.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Loads a banner into the dialog's adView. The background is transparent, so only the layout's
	 * own content shows. It is set after show() so the dialog window exists.
	 */
	public void showBannerDialog() {
		View view = getLayoutInflater().inflate(R.layout.gift_dialogue, null);
		this.bannerAdView = view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		this.bannerAdView.loadAd(adRequest);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(view);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Requests one native ad and shows the dialog at once. The height-400 ad view is added to the
	 * dialog's container only when loading succeeds; on error the container stays empty. Each call
	 * replaces nativeAdsManager and adContainer; a load fills the dialog that requested it.
	 */
	public void showNativeAdDialog() {
		View view = getLayoutInflater().inflate(R.layout.gift2_dialogue, null);
		this.adContainer = view.findViewById(R.id.hscrollContainer);
		// The listener captures this final local rather than the field, which a later call may
		// replace.
		final LinearLayout container = this.adContainer;

		nativeAdsManager = new NativeAdsManager(
				getApplicationContext(),
				getResources().getString(R.string.native_fb),
				1);
		final NativeAdsManager manager = nativeAdsManager;
		nativeAdsManager.setListener(new NativeAdsManager.Listener() {
			@Override
			public void onAdsLoaded() {
				// The ad view is built with the application context, not this activity.
				nativeAdScrollView = new NativeAdScrollView(Andro_SkipActivity.this.getApplicationContext(),
						manager,
						NativeAdView.Type.HEIGHT_400);

				container.addView(nativeAdScrollView);
			}

			@Override
			public void onAdError(AdError adError) {

			}
		});

		nativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(view);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// The superclass call finishes this screen, then finishAffinity closes the activities
		// below it with the same affinity before the toast is shown.
		super.onBackPressed();
		finishAffinity();
		Toast.makeText(this, "Exit Apps", Toast.LENGTH_SHORT).show();
	}

}
