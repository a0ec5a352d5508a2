/*
 * Home screen: it requests runtime permissions, wires the start, rate and more buttons, and fills
 * its ad areas depending on connectivity. When online it loads a strip of native ads and, once a
 * stored launch count reaches two, fetches a JSON app list with Volley; parseResponse turns the
 * reply into a clickable grid. Offline it shows a static banner image instead. The options menu
 * and the back key open store, mail, share and browser intents or an exit screen.
 */
package belnedor.djsongmixer.djsongmix.Andro_Activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import unnamed.ApiUrls;
import unnamed.AppGridAdapter;
import unnamed.ConnectionChecker;
import unnamed.PreferenceStore;

import belnedor.djsongmixer.djsongmix.R;

public class Andro_MainActivity extends AppCompatActivity {

	public static boolean showAds = true;
	ImageView startButton, rateButton, moreButton, bannerImage;
	Context context;
	Handler handler;
	Runnable adRunnable;
	/**
	 * Persists the "isAdLoad" count of connected launches across runs.
	 */
	PreferenceStore counterStore;
	/**
	 * These three lists are created only on the branch that calls fetchAdList, so they stay null
	 * otherwise; parseResponse relies on that order.
	 */
	private ArrayList<String> imageUrls;
	private ArrayList<String> itemNames;
	private ArrayList<String> itemPaths;
	private GridView gridView;
	private NativeAdsManager nativeAdsManager;
	private NativeAdScrollView nativeAdScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		// Must exist before the connectivity branch below reads and writes the count.
		counterStore = new PreferenceStore(context);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The runtime check runs only on API 23 and later. If any one of the eight is not granted,
		// all eight are requested together under request code 10.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					|| (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED)
					|| (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
					|| (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED)
					|| (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
					|| (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.RECEIVE_BOOT_COMPLETED) != PackageManager.PERMISSION_GRANTED)
					|| (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					|| (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
				ActivityCompat.requestPermissions(Andro_MainActivity.this, new String[]{
								android.Manifest.permission.READ_EXTERNAL_STORAGE,
								android.Manifest.permission.WRITE_SETTINGS,
								android.Manifest.permission.READ_CONTACTS,
								android.Manifest.permission.WRITE_CONTACTS,
								android.Manifest.permission.READ_PHONE_STATE,
								android.Manifest.permission.RECEIVE_BOOT_COMPLETED,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
								android.Manifest.permission.CAMERA},
						10);
			}
		}


		startButton = findViewById(R.id.img_start);
		rateButton = findViewById(R.id.img_rate);
		moreButton = findViewById(R.id.img_more);
		bannerImage = findViewById(R.id.small_banner);

		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the mixer screen on top of this one.
				Intent i = new Intent(Andro_MainActivity.this,
						Andro_DJSongMixerActivity.class);
				startActivity(i);
			}
		});

		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The market uri opens the store listing of this app's own package; without a
				// store app startActivity throws ActivityNotFoundException and a toast is shown
				// instead.
				Uri uri = Uri.parse("market://details?id="
						+ getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(Andro_MainActivity.this,
							" unable to find market app", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the publisher page, with the same toast fallback when no handler exists.
				Uri uri = Uri
						.parse("https://play.google.com/store/apps/developer?id=Example+Publisher");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(Andro_MainActivity.this,
							" unable to find market app", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		handler = new Handler();
		adRunnable = new Runnable() {
			@Override
			public void run() {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 2000);
			}
		};

		Thread adThread = new Thread(adRunnable);
		adThread.setName("AdThread");
		adThread.start();


		gridView = findViewById(R.id.gridView);

		if (ConnectionChecker.isConnected(this)) {
			// Counts each launch that finds a connection; an offline launch leaves the count
			// untouched.
			counterStore.setInt("isAdLoad",counterStore.getInt("isAdLoad")+1);

			// Once the incremented count is 2 or more, the grid is shown and the app list fetched;
			// earlier connected launches show only the native ads.
			if (counterStore.getInt("isAdLoad")>=2) {
				gridView.setVisibility(View.VISIBLE);
				imageUrls = new ArrayList<>();
				itemNames = new ArrayList<>();
				itemPaths = new ArrayList<>();
				fetchAdList();
			}
			// Every connected launch hides the banner image and loads native ads, whatever the
			// count.
			bannerImage.setVisibility(View.GONE);
			loadNativeAd();
		} else {
			// Offline, the static banner replaces the grid.
			bannerImage.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}
	}


	public void loadNativeAd() {

		// Asks for up to five native ads under the placement id from string resources.
		nativeAdsManager = new NativeAdsManager(
				context,
				getResources().getString(R.string.native_fb),
				5);
		nativeAdsManager.setListener(new NativeAdsManager.Listener() {
			@Override
			public void onAdsLoaded() {
				// Each successful load adds a scroll view of height-300 ad views to the
				// hscrollContainer layout; a load error is ignored, leaving it empty.
				nativeAdScrollView = new NativeAdScrollView(context,
						nativeAdsManager,
						NativeAdView.Type.HEIGHT_300);

				LinearLayout adContainer = findViewById(R.id.hscrollContainer);

				adContainer.addView(nativeAdScrollView);
			}

			@Override
			public void onAdError(AdError adError) {

			}
		});

		nativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
	}

	private void showInterstitialAd() {
		// Final so the listener below can reach the same instance.
		final InterstitialAd interstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
		interstitial.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDismissed(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdLoaded(Ad ad) {
				// The ad is shown from the load callback, only after isAdLoaded confirms it; the
				// other callbacks do nothing, so a failed load shows nothing.
				if (interstitial.isAdLoaded()) {
					interstitial.show();
				}
			}


			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}
		});
		interstitial.loadAd();
	}

	private void fetchAdList() {

		// POSTs with no body to the app list url; Volley delivers the JSON reply to parseResponse
		// on the main thread.
		JsonObjectRequest jsonObjReq =
				new JsonObjectRequest(Request.Method.POST, ApiUrls.APP_LIST_URL,
						null,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								Log.d("Responce11111 ", "> " + response);
								parseResponse(response);
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Any Volley error, not only a lost connection, shows this toast.
						Toast.makeText(Andro_MainActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
					}
				});

		// A new request queue is created on each call.
		Volley.newRequestQueue(this).add(jsonObjReq);
	}

	private void parseResponse(JSONObject jObj) {
		Log.e("Response", ">" + jObj);
		JSONArray jsonArray = null;
		try {
			// Each item of the "api" array appends its image, name and path to the three lists at
			// one shared index. A JSONException stops the loop, but the adapter below is still
			// built from whatever was added before it.
			jsonArray = jObj.getJSONArray("api");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject job = jsonArray.getJSONObject(i);
				imageUrls.add(job.getString("image"));
				itemNames.add(job.getString("name"));
				itemPaths.add(job.getString("path"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The adapter gets only images and names; paths stay here for the click handler.
		AppGridAdapter adapter = new AppGridAdapter(
				Andro_MainActivity.this,
				imageUrls, itemNames);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Position i selects the path stored at the same index, opened as a uri with
				// ACTION_VIEW.
				intent.setData(Uri.parse(itemPaths.get(i)));
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// true marks the item handled; only the default branch defers to the superclass.
		boolean returnValue = true;

		switch (item.getItemId()) {
			case R.id.rate:
				// Same store-listing intent and toast fallback as the rate button.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.feedback:
				// Builds a plain-text mail intent addressed to the feedback address, then checks
				// every activity that can receive it.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for DJ Song Mixer Download for Google Play");
				emailIntent.setType("text/plain");
				emailIntent.putExtra(Intent.EXTRA_TEXT, android.R.id.content);
				final PackageManager pm = getPackageManager();
				final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
				ResolveInfo best = null;
				for (final ResolveInfo info : matches) {
					// A match whose package ends in ".gm" or whose activity name contains "gmail"
					// is pinned as the target; with several matches the last one wins.
					if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
						best = info;
					}
				}
				if (best != null) {
					// With no match the intent stays implicit and the system picks the handler.
					emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				}
				startActivity(emailIntent);
				break;
			case R.id.more:
				// Reuses the uri and intent locals declared in the rate case, since all cases
				// share one scope.
				uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.privacy_policy:
				Intent browserIntent1 = new Intent(Intent.ACTION_VIEW);
				browserIntent1.setData(Uri.parse("http://policy.example/privacy-policy.html"));
				startActivity(browserIntent1);
				break;
			case R.id.share:
				// Shares a text line holding this app's store link.
				intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out App at: https://play.google.com/store/apps/details?id=" + getPackageName());
				intent.setType("text/plain");
				startActivity(intent);
				break;
			default:
				returnValue = super.onOptionsItemSelected(item);
				break;
		}

		return returnValue;
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// The superclass call finishes this screen first. Online, an interstitial is requested and
		// the exit screen started; offline, finishAffinity closes every activity of this affinity
		// and a toast announces the exit.
		super.onBackPressed();
		if (ConnectionChecker.isConnected(context)) {
			showInterstitialAd();
			startActivity(new Intent(this, Andro_ExitActivity.class));
		} else {
			finishAffinity();
			Toast.makeText(context, "Exit Apps", Toast.LENGTH_SHORT).show();
		}
	}
}
