/*
 * Lists the device's MP3 audio files and hands the chosen path back to the activity that started
 * it. onCreate queries both the external and the internal media store for music, keeps paths
 * ending in "mp3", and derives a display name from each path. The two vectors stay index-aligned,
 * so a list position maps straight to its path. A tap returns that path with RESULT_OK and
 * finishes. While this screen is in front, onPause and onResume pause and later restart the
 * mixer's shared track and loop players through their resume flags.
 */
package belnedor.djsongmixer.djsongmix.Andro_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Vector;

import android.support.v7.app.AppCompatActivity;

import belnedor.djsongmixer.djsongmix.R;

public class Andro_ListViewActivity extends AppCompatActivity {

	ListView listView;
	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener();

	/**
	 * File names shown in the list; entry i is the name part of mediaPaths entry i.
	 */
	Vector<String> displayNames = new Vector<String>();
	/**
	 * Full paths in query order, external results before internal ones, filled once in onCreate.
	 */
	Vector<String> mediaPaths = new Vector<String>();

	/**
	 * Never changed, so selectedPath starts as the first found path when any exist.
	 */
	int selectedIndex = 0;
	String selectedPath;
	String[] columns;


	@SuppressLint("ResourceType")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view);


		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Keeps only rows the media store flags as music; any non-zero IS_MUSIC value passes.
		String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0 ";

		String sortOrder = null;

		// Column 0 is the row id and column 1 the file path, which the loops below read with
		// getString(1).
		columns = new String[] { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA };
		// queryMedia adds no limit parameter for any value not above zero.
		int limit = 0; // 0 = no limit

		// Either cursor may be null when the resolver is missing or the provider rejects the
		// query, so each is checked before use.
		Cursor extCursor = queryMedia(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, selection, null, sortOrder, limit);
		Cursor intCursor = queryMedia(this, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, columns, selection, null, sortOrder, limit);

		if (extCursor != null) {
			for (int i = 0; i < extCursor.getCount(); i++) {
				extCursor.moveToPosition(i);
				String path = extCursor.getString(1);

				// The match is case-sensitive and has no dot, so "a.MP3" is skipped while any path
				// ending in the letters mp3 is kept.
				if(path.endsWith("mp3")) {
					mediaPaths.addElement(path);
				}
			}
			extCursor.close();
		}

		if (intCursor != null) {
			for (int i = 0; i < intCursor.getCount(); i++) {
				intCursor.moveToPosition(i);
				String path = intCursor.getString(1);

				if(path.endsWith("mp3")) {
					mediaPaths.addElement(path);
				}
			}
			intCursor.close();
		}


		// Takes the text after the last slash, e.g. "/sdcard/Music/a.mp3" gives "a.mp3"; a path
		// with no slash gives lastIndexOf -1, start 0, so the whole path.
		for (int i = 0; i < mediaPaths.size(); i++) {
			displayNames.addElement(mediaPaths.get(i)
					.substring(mediaPaths.get(i).lastIndexOf("/") + 1));
		}

		// display items
		listView = findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, displayNames));
		listView.setOnItemClickListener(itemClickListener);

		// set media
		if (mediaPaths.isEmpty()) {
			// With no media, selectedPath stays null and the list is empty.
			Toast.makeText(this, "no media found", Toast.LENGTH_LONG).show();
		} else {
			selectedPath = mediaPaths.elementAt(selectedIndex);

		}

	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The loop stops at the index equal to the tapped position, which is the same index in
			// mediaPaths because both vectors were filled in step.
			for (int i = 0; i < mediaPaths.size(); i++) {
				if (i == position) {
					selectedPath = mediaPaths.elementAt(i);
					Intent returnIntent = new Intent();
					// The caller reads the chosen path from the "url" extra of the result intent.
					returnIntent.putExtra("url", selectedPath);
					setResult(Activity.RESULT_OK, returnIntent);
					finish();
					break;
				}
			}
		}
	}



	public static Cursor queryMedia(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, int limit) {
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			if (resolver == null) {
				return null;
			}
			// Only a positive limit changes the uri, by appending a "limit" query parameter; 0 or
			// less queries every row.
			if (limit > 0) {
				uri = uri.buildUpon().appendQueryParameter("limit", String.valueOf(limit)).build();
			}
			cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		} catch (UnsupportedOperationException ex) {
		}
		// Null when the resolver is missing or the query throws UnsupportedOperationException;
		// otherwise the resolver's cursor, which the caller must close.
		return cursor;
	}

	@Override
	protected void onPause() {
		// Pauses each playing track and loop player of the mixer and flags it, so onResume
		// restarts only what this pause stopped. The flag arrays must be at least as long as the
		// player arrays, and every player must be non-null.
		for (int i = 0; i < Andro_DJSongMixerActivity.trackPlayers.length; i++) {
			if(Andro_DJSongMixerActivity.trackPlayers[i].isPlaying()){
				Andro_DJSongMixerActivity.trackPlayers[i].pause();
				Andro_DJSongMixerActivity.trackResumeFlags[i] = true;
			}
		}
		for (int i = 0; i < Andro_DJSongMixerActivity.loopPlayers.length; i++) {
			if(Andro_DJSongMixerActivity.loopPlayers[i].isPlaying()){
				Andro_DJSongMixerActivity.loopPlayers[i].pause();
				Andro_DJSongMixerActivity.loopResumeFlags[i] = true;
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs after the superclass resume; each flagged player is started and its flag cleared,
		// so a later resume does not start it again.
		for (int i = 0; i < Andro_DJSongMixerActivity.trackPlayers.length; i++) {
			if(Andro_DJSongMixerActivity.trackResumeFlags[i]){
				Andro_DJSongMixerActivity.trackPlayers[i].start();
				Andro_DJSongMixerActivity.trackResumeFlags[i] = false;
			}
		}
		for (int i = 0; i < Andro_DJSongMixerActivity.loopPlayers.length; i++) {
			if(Andro_DJSongMixerActivity.loopResumeFlags[i]){
				Andro_DJSongMixerActivity.loopPlayers[i].start();
				Andro_DJSongMixerActivity.loopResumeFlags[i] = false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



}
