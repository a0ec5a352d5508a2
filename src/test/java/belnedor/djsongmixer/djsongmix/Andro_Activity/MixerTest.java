/*
 * Robolectric tests of the two-deck mixer and its equalizer screen. Before each test,
 * ShadowMediaPlayer is set to report a minute of audio for any source, the static
 * interstitialPending flag is cleared and a new mixer is built through its full lifecycle.
 * trackPlayers and loopPlayers are static arrays on the mixer class, so the tests read the players
 * from there. Deck and pad buttons are pressed with a single ACTION_DOWN touch rather than a
 * click. Looper time is advanced by hand so that seeks and restarts posted by a press run before
 * the asserts. Two Equalizer shadows each replace the default one for a single test through
 * @Config.
 */
package belnedor.djsongmixer.djsongmix.Andro_Activity;

import static android.os.Looper.getMainLooper;
import static belnedor.djsongmixer.djsongmix.Andro_Activity.Andro_DJSongMixerActivity.loopPlayers;
import static belnedor.djsongmixer.djsongmix.Andro_Activity.Andro_DJSongMixerActivity.trackPlayers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Optional;

import belnedor.djsongmixer.djsongmix.R;

@RunWith(RobolectricTestRunner.class)
public class MixerTest {

	ActivityController<Andro_DJSongMixerActivity> controller;
	Andro_DJSongMixerActivity mixer;

	@Before
	public void setUp() {
		// Robolectric decodes no audio: every source plays as a minute of sound.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// interstitialPending is static, and the load and back tests leave it true, so it is
		// cleared before each mixer is built.
		Andro_DJSongMixerActivity.interstitialPending = false;
		controller = Robolectric.buildActivity(Andro_DJSongMixerActivity.class).setup();
		mixer = controller.get();
	}

	void touch(int id) {
		// Only a down event is sent, with no up event after it, so each call is exactly one press.
		mixer.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	int icon(int id) {
		// Reads which drawable resource the icon was made from, so a button's state can be checked
		// through its icon.
		return shadowOf(((ImageView) mixer.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static void advance(int millis) {
		// Runs the main-looper tasks that fall due within the given time; advance(0) runs only the
		// tasks already due, such as work posted by the press just made.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static float volume(MediaPlayer player) {
		// Only the left channel is read as the player's volume.
		return ((ShadowMediaPlayer) Shadow.extract(player)).getLeftVolume();
	}

	@Test
	public void playButtonTogglesItsDeck() {
		touch(R.id.iv_playA);
		assertTrue(trackPlayers[0].isPlaying());
		assertFalse(trackPlayers[1].isPlaying());
		assertEquals(R.drawable.s_pause, icon(R.id.iv_playA));
		// While deck A plays, its record view is expected to spin with rotateAnimA.
		assertSame(mixer.rotateAnimA, mixer.record1View.getAnimation());
		touch(R.id.iv_playA);
		assertFalse(trackPlayers[0].isPlaying());
		assertEquals(R.drawable.s_play, icon(R.id.iv_playA));
	}

	@Test
	public void stopButtonStopsAndRewinds() {
		touch(R.id.iv_playB);
		// Playing for 40 ms first makes the position nonzero, so a position of 0 after stop shows
		// that the deck was rewound.
		advance(40);
		touch(R.id.iv_stopB);
		advance(0);
		assertFalse(trackPlayers[1].isPlaying());
		assertEquals(0, trackPlayers[1].getCurrentPosition());
		assertEquals(R.drawable.s_play, icon(R.id.iv_playB));
	}

	@Test
	public void recordScratchesOnlyWhileItsDeckPlays() {
		// Before deck A plays, touching its record must not play the scratch sound.
		touch(R.id.iv_record1);
		assertFalse(shadowOf(mixer.soundPoolA).wasResourcePlayed(R.raw.scratch3));
		touch(R.id.iv_playA);
		touch(R.id.iv_record1);
		assertTrue(shadowOf(mixer.soundPoolA).wasResourcePlayed(R.raw.scratch3));
		// Record 2 stays silent because deck B is not playing.
		touch(R.id.iv_record2);
		assertFalse(shadowOf(mixer.soundPoolB).wasResourcePlayed(R.raw.scratch4));
	}

	@Test
	public void loopPadTogglesItsLoop() {
		touch(R.id.iv_loop3);
		assertTrue(loopPlayers[2].isPlaying());
		assertEquals(R.drawable.btn_loop_on, icon(R.id.iv_loop3));
		advance(40);
		touch(R.id.iv_loop3);
		advance(0);
		assertFalse(loopPlayers[2].isPlaying());
		assertEquals(0, loopPlayers[2].getCurrentPosition());
		assertEquals(R.drawable.btn_loop_off, icon(R.id.iv_loop3));
	}

	@Test
	public void levelBarsAndCrossfaderGiveTheSameVolumes() {
		// Level B at 15 of 15 with the crossfader fully at B gives deck B full volume on both paths.
		mixer.levelBBar.setProgress(15);
		mixer.crossfadeBar.setProgress(100);
		assertEquals(1f, volume(trackPlayers[1]), 1e-4);
		assertEquals(0f, volume(trackPlayers[0]), 1e-4);
		// Setting the same progress again would fire no listener, so the level is moved away and
		// back. That way the level bar's own listener, not only the crossfader's, sets the volume.
		mixer.levelBBar.setProgress(15 - 1);
		mixer.levelBBar.setProgress(15);
		assertEquals(1f, volume(trackPlayers[1]), 1e-4);
		// Crossfader at A: deck A at its level 12 of 15, deck B silent.
		mixer.crossfadeBar.setProgress(0);
		assertEquals(0.8f, volume(trackPlayers[0]), 1e-4);
		assertEquals(0f, volume(trackPlayers[1]), 1e-4);
		// Level 6 of 15 with the crossfader fully at A gives 6 / 15 = 0.4, against 12 / 15 = 0.8
		// before, so the volume scales with level over 15.
		mixer.levelABar.setProgress(6);
		assertEquals(0.4f, volume(trackPlayers[0]), 1e-4);
	}

	@Test
	public void loadedSongReplacesThePlayingDeckAtItsVolume() {
		// Deck B plays before the load, so the test can check that the new source starts at the
		// volume the old player had.
		touch(R.id.iv_playB);
		float deckVolume = volume(trackPlayers[1]);
		touch(R.id.iv_loadB);
		Intent picker = shadowOf(mixer).getNextStartedActivityForResult().intent;
		assertEquals(Andro_ListViewActivity.class.getName(), picker.getComponent().getClassName());
		// Opening the picker is expected to set the static interstitial flag.
		assertTrue(Andro_DJSongMixerActivity.interstitialPending);
		shadowOf(mixer).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("url", "/sdcard/Music/song.mp3"));
		// The slot is read again after the result because the load may put a new player into it.
		ShadowMediaPlayer deck = Shadow.extract(trackPlayers[1]);
		assertEquals(DataSource.toDataSource("/sdcard/Music/song.mp3"), deck.getDataSource());
		assertTrue(trackPlayers[1].isPlaying());
		assertEquals(deckVolume, deck.getLeftVolume(), 1e-4);
	}

	@Test
	public void unreadableSongLeavesTheDeckPlaying() {
		touch(R.id.iv_playA);
		MediaPlayer deck = trackPlayers[0];
		touch(R.id.iv_loadA);
		// Registering an IOException for the path makes setting that source fail. The slot must
		// then keep its old player, and that player must go on playing.
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/Music/gone.mp3"), new IOException());
		shadowOf(mixer).receiveResult(shadowOf(mixer).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().putExtra("url", "/sdcard/Music/gone.mp3"));
		assertSame(deck, trackPlayers[0]);
		assertTrue(deck.isPlaying());
	}

	@Test
	public void cancelledPickerLeavesTheDeck() {
		MediaPlayer deck = trackPlayers[0];
		touch(R.id.iv_loadA);
		Intent picker = shadowOf(mixer).getNextStartedActivityForResult().intent;
		shadowOf(mixer).receiveResult(picker, Activity.RESULT_CANCELED, null);
		assertSame(deck, trackPlayers[0]);
		// launchingActivity must be false again after a cancelled pick.
		assertFalse(mixer.launchingActivity);
	}

	@Test
	public void eqButtonOpensTheEqualizerOnItsDeck() {
		assertEquals(View.VISIBLE, mixer.findViewById(R.id.btn_eqA).getVisibility());
		mixer.findViewById(R.id.btn_eqB).performClick();
		Intent intent = shadowOf(mixer).getNextStartedActivity();
		assertEquals(Andro_EqualizerViewActivity.class.getName(), intent.getComponent().getClassName());
		// The equalizer screen is tied to a deck through that deck's audio session id.
		assertEquals(trackPlayers[1].getAudioSessionId(),
				intent.getIntExtra(Andro_DJSongMixerActivity.extraPrefix + "audioSessionId", -1));
	}

	@Implements(Equalizer.class)
	public static class ThreeBandEqualizer extends ShadowEqualizer {
		@Implementation
		protected short getNumberOfBands() {
			return 3;
		}
	}

	@Test
	@Config(shadows = ThreeBandEqualizer.class)
	public void eqButtonsHiddenWithoutFiveBands() {
		// With three bands, both EQ buttons are expected to be invisible, not gone.
		assertEquals(View.INVISIBLE, mixer.findViewById(R.id.btn_eqA).getVisibility());
		assertEquals(View.INVISIBLE, mixer.findViewById(R.id.btn_eqB).getVisibility());
	}

	@Test
	public void everyPressRestartsPlayingSoundsTogether() {
		touch(R.id.iv_playA);
		advance(40);
		// After deck A has played for 40 ms, a loop press must put deck A back at 0 with both
		// players running, so each press restarts the playing sounds together.
		touch(R.id.iv_loop1);
		advance(0);
		assertEquals(0, trackPlayers[0].getCurrentPosition());
		assertTrue(trackPlayers[0].isPlaying());
		assertTrue(loopPlayers[0].isPlaying());
	}

	@Test
	public void leavingPausesAndReturningRestarts() {
		touch(R.id.iv_playA);
		touch(R.id.iv_loop2);
		// Pausing stops every playing player. Resuming restarts only the players that were
		// playing, so deck B stays off.
		controller.pause();
		assertFalse(trackPlayers[0].isPlaying());
		assertFalse(loopPlayers[1].isPlaying());
		controller.resume();
		assertTrue(trackPlayers[0].isPlaying());
		assertTrue(loopPlayers[1].isPlaying());
		assertFalse(trackPlayers[1].isPlaying());
		// Opening the picker keeps the music on.
		touch(R.id.iv_loadA);
		controller.pause();
		assertTrue(trackPlayers[0].isPlaying());
	}

	@Test
	public void backAsksInADialogWithAnAd() {
		mixer.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// advance(0) lets the posted native ad load add its view to the dialog's strip.
		advance(0);
		assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.hscrollContainer)).getChildCount());
		dialog.findViewById(R.id.btn_no).performClick();
		assertFalse(dialog.isShowing());
		mixer.onBackPressed();
		dialog = ShadowDialog.getLatestDialog();
		// No only closes the dialog. Yes closes it, finishes the mixer, opens the home screen and
		// sets the interstitial flag.
		dialog.findViewById(R.id.btn_yes).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(mixer.isFinishing());
		assertEquals(Andro_MainActivity.class.getName(), shadowOf(mixer).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Andro_DJSongMixerActivity.interstitialPending);
	}

	@Test
	public void lineAndClearAreLayoutHandlers() {
		ArrayList<View> buttons = new ArrayList<>();
		// findViewsWithText matches case-insensitive substrings, and exactly two views must match.
		// performClick returns true only when a click listener ran.
		mixer.getWindow().getDecorView().findViewsWithText(buttons, "LINE", View.FIND_VIEWS_WITH_TEXT);
		mixer.getWindow().getDecorView().findViewsWithText(buttons, "CLEAR", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(2, buttons.size());
		for (View button : buttons) {
			assertTrue(button.performClick());
		}
	}

	/** A device's equalizer: levels from -1500 to 1500 mB, each band at 0 until it is set. */
	@Implements(Equalizer.class)
	public static class DeviceEqualizer extends ShadowEqualizer {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
			// Parameters the base shadow already knows are passed through unchanged.
			Optional<ByteBuffer> value = super.getDefaultParameter(key);
			if (value.isPresent()) {
				return value;
			}
			// The key is read and the answer written in native byte order, so the int read back
			// and the shorts laid out follow the same order.
			ByteBuffer levels = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
			// A key whose first int is 1 gets the pair -1500 and 1500. Any other unknown key gets
			// a single level of 0, so every band starts at 0.
			if (key.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == 1) {
				levels.putShort((short) -1500).putShort((short) 1500);
			} else {
				levels.putShort((short) 0);
			}
			// flip sets the limit to the bytes written: 4 for the pair and 2 for the single level.
			levels.flip();
			return Optional.of(levels);
		}
	}

	@Test
	@Config(shadows = DeviceEqualizer.class)
	public void equalizerSlidersSetTheirBands() {
		Intent intent = new Intent().putExtra(Andro_DJSongMixerActivity.extraPrefix + "audioSessionId", 77);
		Andro_EqualizerViewActivity screen = Robolectric.buildActivity(Andro_EqualizerViewActivity.class, intent).setup().get();
		assertTrue(screen.equalizer.getEnabled());
		SeekBar band3 = screen.findViewById(R.id.sb_band3);
		// A range of -1500 to 1500 gives a maximum of 3000, and level 0 sits at progress 0 -
		// (-1500) = 1500.
		assertEquals(3000, band3.getMax());
		assertEquals(1500, band3.getProgress());
		// Progress 2100 becomes level 2100 + (-1500) = 600 on band index 2, which is the third
		// bar; band index 1 stays at 0.
		band3.setProgress(2100);
		assertEquals(600, screen.equalizer.getBandLevel((short) 2));
		assertEquals(0, screen.equalizer.getBandLevel((short) 1));
	}
}
