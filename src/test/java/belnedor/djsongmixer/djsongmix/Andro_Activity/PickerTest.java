/*
 * Robolectric tests of the song picker. A content provider registered under the MediaStore
 * authority answers each query with rows built from two static path arrays: one for the external
 * audio address and one for any other address. Each test fills those arrays with the songs it
 * needs before it builds the picker.
 */
package belnedor.djsongmixer.djsongmix.Andro_Activity;

import static belnedor.djsongmixer.djsongmix.Andro_Activity.Andro_DJSongMixerActivity.trackPlayers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import belnedor.djsongmixer.djsongmix.R;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	/** MediaStore on this device: the music rows of each volume, path in the second column. */
	public static class Songs extends ContentProvider {
		static String[] external = {};
		static String[] internal = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the caller's projection, and each row holds an id and a path, so the
			// path lands in the second requested column.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Any address other than the external one, the internal volume included, gets the
			// internal list.
			String[] paths = uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) ? external : internal;
			for (int i = 0; i < paths.length; i++) {
				cursor.addRow(new Object[]{i, paths[i]});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Robolectric.buildContentProvider(Songs.class).create(MediaStore.AUTHORITY);
		// The picker is opened from the mixer, whose players it pauses and restarts.
		Robolectric.buildActivity(Andro_DJSongMixerActivity.class).setup();
	}

	@Test
	public void listsMp3FilesByNameAndReturnsThePickedPath() {
		// Only names ending in lower-case .mp3 are expected to be listed, so LOUD.MP3 and the text
		// file are dropped. External rows come before internal ones, and each item shows the bare
		// file name.
		Songs.external = new String[]{"/sdcard/Music/one.mp3", "/sdcard/Music/notes.txt", "/sdcard/Music/LOUD.MP3"};
		Songs.internal = new String[]{"/system/media/two.mp3"};
		Andro_ListViewActivity picker = Robolectric.buildActivity(Andro_ListViewActivity.class).setup().get();
		ListView list = picker.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("one.mp3", list.getAdapter().getItem(0));
		assertEquals("two.mp3", list.getAdapter().getItem(1));
		// Picking item 1 finishes the picker with RESULT_OK and puts the full path in the url
		// extra.
		shadowOf(list).performItemClick(1);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("/system/media/two.mp3", shadowOf(picker).getResultIntent().getStringExtra("url"));
	}

	@Test
	public void noSongsShowsAToast() {
		// With empty lists on both volumes there is nothing to show, and a toast is expected
		// instead.
		Songs.external = new String[]{};
		Songs.internal = new String[]{};
		Robolectric.buildActivity(Andro_ListViewActivity.class).setup();
		assertEquals("no media found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pausesAndRestartsTheMixersPlayers() {
		// The deck is started directly on the static player. Pausing the picker stops it, and
		// resuming starts it again.
		trackPlayers[0].start();
		ActivityController<Andro_ListViewActivity> picker = Robolectric.buildActivity(Andro_ListViewActivity.class).setup();
		picker.pause();
		assertFalse(trackPlayers[0].isPlaying());
		picker.resume();
		assertTrue(trackPlayers[0].isPlaying());
	}
}
