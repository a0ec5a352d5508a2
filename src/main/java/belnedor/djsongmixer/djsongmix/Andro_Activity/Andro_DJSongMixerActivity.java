/*
 * A two-deck DJ mixer screen. Decks A and B each loop a beat or a chosen song, six loop samples
 * toggle on touch, scratch effects play from sound pools, and a crossfader with two level bars
 * sets deck volumes. The static player arrays and resume flags are shared by every instance. A
 * touch handler dispatches each button and then restarts whatever is playing from the start. The
 * launchingActivity flag keeps audio running while the song list or equalizer screen is open, and
 * onActivityResult swaps the chosen song into the deck recorded by chooseSong. Google and Facebook
 * interstitials and a native-ad exit dialog are driven from touches, resume and back presses.
 */
package belnedor.djsongmixer.djsongmix.Andro_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase.MediaCacheFlag;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView.Type;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeAdsManager.Listener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.pheelicks.visualizer.renderer.LineRenderer;

import java.io.IOException;
import java.util.Arrays;

import belnedor.djsongmixer.djsongmix.R;

/**
 * Acts as its own listener for sound-pool loads, touches on every deck and loop button, and all
 * three seek bars.
 */
public class Andro_DJSongMixerActivity extends Activity implements SoundPool.OnLoadCompleteListener, OnTouchListener, SeekBar.OnSeekBarChangeListener {
    public static String extraPrefix;
    /**
     * Set true by the load buttons and by the exit dialog's yes button, and cleared only when the
     * Facebook interstitial is dismissed; showAdRunnable shows an ad only while it is true.
     */
    public static boolean interstitialPending = false;
    /**
     * Loop players paused by onPause are flagged here so onResume restarts exactly those, then
     * clears each flag.
     */
    static boolean[] loopResumeFlags = new boolean[6];
    static MediaPlayer[]loopPlayers = new MediaPlayer[6];
    /**
     * Index 0 is deck A and index 1 is deck B throughout; being static, these players outlive a
     * single activity instance, which is why initAudio releases any left over before creating new
     * ones.
     */
    static MediaPlayer[]trackPlayers = new MediaPlayer[2];
    static boolean[] trackResumeFlags = new boolean[2];
    ImageView record2View;
    ImageView stopAView;
    ImageView stopBView;
    int scratch3SoundId;
    AudioManager audioManager;
    String[] fxNames;
    String[] musicNames;
    int bandCount;
    int volumeScale;
    int maxVolume;
    MediaPlayer introPlayer;
    int scratch4SoundId;
    Animation rotateAnimA;
    Animation rotateAnimB;
    SeekBar crossfadeBar;
    SeekBar levelABar;
    SeekBar levelBBar;
    SoundPool soundPoolA;
    SoundPool soundPoolB;
    SoundPool soundPoolFx;
    private Dialog exitDialog;
    private InterstitialAd interstitialAd;
    private Equalizer equalizer;
    private com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    private String selectedUrl;
    private NativeAdsManager nativeAdsManager;
    private NativeAdScrollView nativeAdScrollView;
    int fxSoundId;
    ImageView syncView;
    ImageView loadAView;
    ImageView loadBView;
    ImageView playAView;
    ImageView playBView;
    ImageView record1View;
    final int[] recordDrawables = new int[]{
            R.drawable.record1,
            R.drawable.record2,
            R.drawable.background};
    private final String logTag = "myLogs";
    ImageView[] recordImageViews = new ImageView[2];
    final int[] recordViewIds = new int[]{
            R.id.iv_record1,
            R.id.iv_record2};
    int currentRecord = 0;
    int[] recordPositions = new int[2];
    final int[] fxResIds = new int[]{
            R.raw.fx1,
            R.raw.fx3,
            R.raw.fx8,
            R.raw.fx9,
            R.raw.fx11,
            R.raw.fx12,
            R.raw.fx13};
    /**
     * True while the song list or equalizer screen is open, so onPause leaves the music playing;
     * onActivityResult sets it back to false.
     */
    boolean launchingActivity = false;
    Handler handler = new Handler();
    /**
     * Deck index (0 or 1) that the next song result from the list screen replaces.
     */
    int selectedTrack = 0;
    boolean trackAEnabled = true;
    boolean trackBEnabled = true;
    ImageView[] loopViews = new ImageView[6];
    final int[] loopViewIds = new int[]{
            R.id.iv_loop1,
            R.id.iv_loop2,
            R.id.iv_loop3,
            R.id.iv_loop4,
            R.id.iv_loop5,
            R.id.iv_loop6};
    ImageView[] trackViews = new ImageView[2];
    DialogInterface.OnClickListener exitListener = new ExitDialogListener();
    /**
     * Posted with a 5000 ms delay after the load buttons, on each resume and on leaving through
     * the exit dialog; it does nothing unless interstitialPending is still true when it fires.
     */
    Runnable showAdRunnable = new Runnable() {
        public void run() {
            if (Andro_DJSongMixerActivity.interstitialPending) {
                Andro_DJSongMixerActivity.this.showInterstitial();
            }
        }
    };
    int[] beatResIds = new int[]{
            R.raw.record1_beat,
            R.raw.record2_beat};
    final int[] loopResIds = new int[]{
            R.raw.loop10,
            R.raw.loop11,
            R.raw.loop12,
            R.raw.loop7,
            R.raw.loop8,
            R.raw.loop9};

    public void clearPressed(View v) {
    }

    /**
     * Registered as the load listener of all three sound pools but takes no action when a sample
     * finishes loading.
     */
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    }

    /**
     * initAudio must run after setContentView because it looks up views and seek bars from this
     * layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_djsong_mixer);
        initAudio();
        googleInterstitialAd = createGoogleInterstitialAd();
        loadAd();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Opens the equalizer on deck A's audio session, passed under the key extraPrefix +
     * "audioSessionId"; setting launchingActivity first keeps playback running while that screen
     * is in front.
     */
    public void eqA(View v) {
        Intent intent = new Intent(this, Andro_EqualizerViewActivity.class);
        intent.putExtra(extraPrefix + "audioSessionId", trackPlayers[0].getAudioSessionId());
        launchingActivity = true;
        Log.d(logTag, "id = " + trackPlayers[0].getAudioSessionId());
        startActivityForResult(intent, 1);
    }

    /**
     * Same as eqA but for deck B's audio session.
     */
    public void eqB(View v) {
        Intent intent = new Intent(this, Andro_EqualizerViewActivity.class);
        intent.putExtra(extraPrefix + "audioSessionId", trackPlayers[1].getAudioSessionId());
        launchingActivity = true;
        Log.d(logTag, "id = " + trackPlayers[1].getAudioSessionId());
        startActivityForResult(intent, 1);
    }

    /**
     * Releases both deck players, the intro player and the six loop players, nulling each slot; an
     * exception on one player is printed and the rest are still released.
     */
    private void releasePlayers() {
        int i;
        for (i = 0; i < trackPlayers.length; i++) {
            if (trackPlayers[i] != null) {
                try {
                    trackPlayers[i].release();
                    trackPlayers[i] = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (introPlayer != null) {
            try {
                introPlayer.release();
                introPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (i = 0; i < loopPlayers.length; i++) {
            if (loopPlayers[i] != null) {
                try {
                    loopPlayers[i].release();
                    loopPlayers[i] = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void initAudio() {
        int index;
        // The hardware volume keys change the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The player arrays are static, so players from an earlier instance may still exist and
        // are released here before new ones are created.
        releasePlayers();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Each pool has room for one stream, so at most one scratch or effect sound per pool plays
        // at a time.
        soundPoolA = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundPoolA.setOnLoadCompleteListener(this);
        soundPoolB = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundPoolB.setOnLoadCompleteListener(this);
        soundPoolFx = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundPoolFx.setOnLoadCompleteListener(this);
        fxSoundId = soundPoolFx.load(this, R.raw.fx1, 1);
        scratch3SoundId = soundPoolA.load(this, R.raw.scratch3, 1);
        scratch4SoundId = soundPoolB.load(this, R.raw.scratch4, 1);
        rotateAnimA = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotateAnimB = AnimationUtils.loadAnimation(this, R.anim.rotate);
        introPlayer = MediaPlayer.create(this, fxResIds[0]);
        fxNames = getResources().getStringArray(R.array.fx_array);
        musicNames = getResources().getStringArray(R.array.music_array);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // With a maximum stream volume of 15 this gives 31.
        volumeScale = (maxVolume * 2) + 1;
        Arrays.fill(loopResumeFlags, false);
        // Each deck starts on its built-in looping beat until a song is chosen from the list
        // screen.
        for (index = 0; index < trackPlayers.length; index++) {
            trackPlayers[index] = MediaPlayer.create(this, beatResIds[index]);
            trackPlayers[index].setAudioStreamType(AudioManager.STREAM_MUSIC);
            trackPlayers[index].setLooping(true);
        }
        for (index = 0; index < loopPlayers.length; index++) {
            loopPlayers[index] = MediaPlayer.create(this, loopResIds[index]);
            loopPlayers[index].setAudioStreamType(AudioManager.STREAM_MUSIC);
            loopPlayers[index].setLooping(true);
        }
        // Priority 0, attached to deck A's audio session only; its band count decides whether the
        // equalizer buttons stay visible.
        equalizer = new Equalizer(0, trackPlayers[0].getAudioSessionId());
        bandCount = equalizer.getNumberOfBands();
        Log.d(logTag, "mn " + bandCount);
        // The equalizer screens expect exactly five bands
        if (bandCount != 5) {
            findViewById(R.id.btn_eqA).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_eqB).setVisibility(View.INVISIBLE);
        }
        // Each loop image matches the loop player at the same index, which onTouch relies on when
        // it compares view ids.
        for (index = 0; index < loopViews.length; index++) {
            this.loopViews[index] = findViewById(this.loopViewIds[index]);
            this.loopViews[index].setOnTouchListener(this);
        }
        this.loadAView = findViewById(R.id.iv_loadA);
        this.loadBView = findViewById(R.id.iv_loadB);
        this.playAView = findViewById(R.id.iv_playA);
        this.playBView = findViewById(R.id.iv_playB);
        this.stopAView = findViewById(R.id.iv_stopA);
        this.stopBView = findViewById(R.id.iv_stopB);
        this.record1View = findViewById(R.id.iv_record1);
        this.record2View = findViewById(R.id.iv_record2);
        this.syncView = findViewById(R.id.btn_sync);
        this.loadAView.setOnTouchListener(this);
        this.loadBView.setOnTouchListener(this);
        this.playAView.setOnTouchListener(this);
        this.playBView.setOnTouchListener(this);
        this.stopAView.setOnTouchListener(this);
        this.stopBView.setOnTouchListener(this);
        this.record1View.setOnTouchListener(this);
        this.record2View.setOnTouchListener(this);
        this.syncView.setOnTouchListener(this);
        this.crossfadeBar = findViewById(R.id.sb_AB_volume);
        this.levelABar = findViewById(R.id.sb_levelA_volume);
        this.levelBBar = findViewById(R.id.sb_levelB_volume);
        // Level bars run from 0 to the stream's maximum volume, so dividing progress by maxVolume
        // gives a player volume between 0 and 1.
        this.levelABar.setMax(maxVolume);
        this.levelBBar.setMax(maxVolume);
        this.crossfadeBar.setMax(100);
        this.crossfadeBar.setProgress(50);
        // Example with maxVolume 15: deck A starts at (int) 12.75 = 12 and deck B at (int) 2.25 =
        // 2.
        this.levelABar.setProgress((int) (maxVolume * 0.85f));
        this.levelBBar.setProgress((int) (maxVolume * 0.15f));
        // Listeners are attached only after the starting progress is set, so those setProgress
        // calls don't reach onProgressChanged; the two applyTrackVolume calls below apply the
        // starting volumes instead.
        this.crossfadeBar.setOnSeekBarChangeListener(this);
        this.levelABar.setOnSeekBarChangeListener(this);
        this.levelBBar.setOnSeekBarChangeListener(this);
        applyTrackVolume(0);
        applyTrackVolume(1);
        Arrays.fill(trackResumeFlags, false);
        for (index = 0; index < recordImageViews.length; index++) {
            this.recordImageViews[index] = findViewById(this.recordViewIds[index]);
        }
    }

    public void onStartTrackingTouch(SeekBar arg0) {
    }

    public void onStopTrackingTouch(SeekBar arg0) {
    }

    /**
     * Routes by seek bar id: the crossfader recomputes both decks, a level bar recomputes only its
     * own deck; fromUser is not checked, so progress set from code is handled the same way.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sb_AB_volume:
                applyMasterVolume(progress);
                return;
            case R.id.sb_levelA_volume:
                setTrackVolume(progress, 0);
                return;
            case R.id.sb_levelB_volume:
                setTrackVolume(progress, 1);
                return;
            default:
                return;
        }
    }

    /**
     * Progress 0 gives only deck A and 100 gives only deck B. Example: crossfade 50 with level A
     * at 12 of 15 gives deck A 0.5 * 0.8 = 0.4. Deck B's level is divided by maxVolume, as in
     * setTrackVolume and applyTrackVolume.
     */
    private void applyMasterVolume(int progress) {
        float volA = (float) levelABar.getProgress() / maxVolume;
        float volB = (float) levelBBar.getProgress() / maxVolume;
        float factor = progress / 100.0f;
        // A playing deck is paused, given its new volume and started again; a stopped deck just
        // gets the new volume for its next start.
        for (int i = 0; i < trackPlayers.length; i++) {
            if (!trackPlayers[i].isPlaying()) {
                switch (i) {
                    case 0: {
                        float vol = (1.0f - factor) * volA;
                        trackPlayers[i].setVolume(vol, vol);
                        break;
                    }
                    case 1: {
                        float vol = volB * factor;
                        trackPlayers[i].setVolume(vol, vol);
                        break;
                    }
                    default:
                        break;
                }
            } else {
                trackPlayers[i].pause();
                switch (i) {
                    case 0: {
                        float vol = (1.0f - factor) * volA;
                        trackPlayers[i].setVolume(vol, vol);
                        break;
                    }
                    case 1: {
                        float vol = volB * factor;
                        trackPlayers[i].setVolume(vol, vol);
                        break;
                    }
                    default:
                        break;
                }
                trackPlayers[i].start();
            }
        }
    }

    /**
     * Uses the level passed in instead of reading the bar, combined with the current crossfade.
     * Example: crossfade 25 and deck B level 10 of 15 give 10 * 0.25 / 15 ≈ 0.167; deck A at the
     * same settings would get 10 * 0.75 / 15 = 0.5.
     */
    private void setTrackVolume(int progress, int track) {
        float xfade = crossfadeBar.getProgress() / 100.0f;
        if (this.trackPlayers[track].isPlaying()) {
            trackPlayers[track].pause();
            switch (track) {
                case 0:
                    trackPlayers[track].setVolume(progress * (1.0f - xfade) / maxVolume, progress * (1.0f - xfade) / maxVolume);
                    break;
                case 1:
                    trackPlayers[track].setVolume(progress * xfade / maxVolume, progress * xfade / maxVolume);
                    break;
            }
            trackPlayers[track].start();
            return;
        }
        switch (track) {
            case 0:
                trackPlayers[track].setVolume(progress * (1.0f - xfade) / maxVolume, progress * (1.0f - xfade) / maxVolume);
                return;
            case 1:
                trackPlayers[track].setVolume(progress * xfade / maxVolume, progress * xfade / maxVolume);
                return;
            default:
                return;
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        int i = 0;
        // Only ACTION_DOWN is handled. Returning false leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Compares the touched view with all six loop ids; a match toggles that loop, pausing
            // and rewinding a playing one with the off image, or starting a stopped one with the
            // on image.
            while (i < 6) {
                if (v.getId() == this.loopViewIds[i]) {
                    if (this.loopPlayers[i].isPlaying()) {
                        this.loopViews[i].setImageResource(R.drawable.btn_loop_off);
                        if (this.loopPlayers[i].isPlaying()) {
                            this.loopPlayers[i].pause();
                            this.loopPlayers[i].seekTo(0);
                        }
                    } else {
                        this.loopViews[i].setImageResource(R.drawable.btn_loop_on);
                        if (!this.loopPlayers[i].isPlaying()) {
                            this.loopPlayers[i].start();
                        }
                    }
                }
                i++;
            }
            // Loop views match no case here; the sync button matches but does nothing itself.
            switch (v.getId()) {
                case R.id.btn_sync:
                    break;
                // Opens the song list for deck A and arms the Facebook interstitial to show 5
                // seconds later if it hasn't been dismissed by then.
                case R.id.iv_loadA:
                    chooseSong(0);
                    interstitialPending = true;
                    handler.postDelayed(showAdRunnable, 5000);
                    break;
                case R.id.iv_loadB:
                    chooseSong(1);
                    interstitialPending = true;
                    handler.postDelayed(showAdRunnable, 5000);
                    break;
                case R.id.iv_playA:
                    toggleTrack(R.id.iv_playA, 0);
                    break;
                case R.id.iv_playB:
                    toggleTrack(R.id.iv_playB, 1);
                    break;
                // A scratch plays at full volume, without looping and at normal rate, and only
                // while deck A is running.
                case R.id.iv_record1:
                    if (trackPlayers[0].isPlaying()) {
                        soundPoolA.play(scratch3SoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                        break;
                    }
                    break;
                case R.id.iv_record2:
                    if (trackPlayers[1].isPlaying()) {
                        soundPoolB.play(scratch4SoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                        break;
                    }
                    break;
                case R.id.iv_stopA:
                    stopTrack(R.id.iv_playA, 0);
                    break;
                case R.id.iv_stopB:
                    stopTrack(R.id.iv_playB, 1);
                    break;
                default:
                    break;
            }
            // Runs after every handled touch-down, so every player still playing restarts from
            // position 0 at nearly the same moment.
            resetPlayback();
            // The Google interstitial is shown on any touch-down once it has loaded.
            showAdIfReady();
        }
        return false;
    }

    /**
     * Pauses and rewinds every playing deck and loop, recording which were playing, then starts
     * loops before decks; players that were stopped stay stopped.
     */
    private void resetPlayback() {
        int index;
        boolean[] trackWasPlaying = new boolean[2];
        boolean[] loopWasPlaying = new boolean[6];
        Arrays.fill(loopWasPlaying, false);
        for (index = 0; index < trackPlayers.length; index++) {
            if (trackPlayers[index].isPlaying()) {
                trackPlayers[index].pause();
                trackPlayers[index].seekTo(0);
                trackWasPlaying[index] = true;
            }
        }
        for (index = 0; index < loopPlayers.length; index++) {
            if (loopPlayers[index].isPlaying()) {
                loopPlayers[index].pause();
                loopPlayers[index].seekTo(0);
                loopWasPlaying[index] = true;
            }
        }
        for (index = 0; index < loopPlayers.length; index++) {
            if (loopWasPlaying[index]) {
                loopPlayers[index].start();
            }
        }
        for (index = 0; index < trackPlayers.length; index++) {
            if (trackWasPlaying[index]) {
                trackPlayers[index].start();
            }
        }
    }

    /**
     * Unlike toggleTrack, rewinds the deck to 0 and does nothing if the deck is already stopped;
     * the record's rotation is cancelled and the play image restored.
     */
    private void stopTrack(int buttonId, int trackIndex) {
        ImageView playButton = findViewById(buttonId);
        if (trackPlayers[trackIndex].isPlaying()) {
            trackPlayers[trackIndex].pause();
            trackPlayers[trackIndex].seekTo(0);
            playButton.setImageResource(R.drawable.s_play);
            switch (trackIndex) {
                case 0:
                    rotateAnimA.cancel();
                    return;
                case 1:
                    rotateAnimB.cancel();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * A playing deck is paused without rewinding and its record stops spinning; a stopped deck
     * starts, shows the pause image and its record starts rotating.
     */
    private void toggleTrack(int buttonId, int trackIndex) {
        ImageView playButton = findViewById(buttonId);
        if (trackPlayers[trackIndex].isPlaying()) {
            trackPlayers[trackIndex].pause();
            playButton.setImageResource(R.drawable.s_play);
            switch (trackIndex) {
                case 0:
                    rotateAnimA.cancel();
                    return;
                case 1:
                    rotateAnimB.cancel();
                    return;
                default:
                    return;
            }
        }
        trackPlayers[trackIndex].start();
        playButton.setImageResource(R.drawable.s_pause);
        switch (trackIndex) {
            case 0:
                record1View.startAnimation(rotateAnimA);
                return;
            case 1:
                record2View.startAnimation(rotateAnimB);
                return;
            default:
                return;
        }
    }

    /**
     * The back key never closes the screen directly; it always goes through the exit dialog.
     */
    public void onBackPressed() {
        showExitDialog();
    }

    @SuppressLint("ResourceType")
    private void showExitDialog() {
        // A new dialog and native-ad manager are built on every back press.
        this.exitDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.exitDialog.setContentView(R.layout.dailog);
        this.exitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Not cancelable, so only the yes and no buttons close it.
        this.exitDialog.setCancelable(false);
        this.nativeAdsManager = new NativeAdsManager(getApplicationContext(), getResources().getString(R.string.native_fb), 1);
        final Dialog dialog = this.exitDialog;
        final NativeAdsManager manager = this.nativeAdsManager;
        // When the single requested native ad arrives, a 300-high ad scroll view is added to the
        // dialog's container; a load error leaves the container empty.
        this.nativeAdsManager.setListener(new Listener() {
            @Override
            public void onAdsLoaded() {
                nativeAdScrollView = new NativeAdScrollView(getApplicationContext(), manager, Type.HEIGHT_300);
                ((LinearLayout) dialog.findViewById(R.id.hscrollContainer)).addView(nativeAdScrollView);
            }

            @Override
            public void onAdError(AdError adError) {
            }
        });
        this.nativeAdsManager.loadAds(MediaCacheFlag.ALL);
        this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.exitDialog.findViewById(R.id.btn_no).setOnClickListener(new DismissDialogListener());
        this.exitDialog.findViewById(R.id.btn_yes).setOnClickListener(new StartMainListener());
        this.exitDialog.show();
    }

    /**
     * Skipped entirely while launchingActivity is true, so audio keeps playing behind the song
     * list or equalizer; otherwise each playing player is paused and flagged for onResume.
     */
    protected void onPause() {
        int i;
        for (i = 0; i < trackPlayers.length; i++) {
            if (!launchingActivity && trackPlayers[i].isPlaying()) {
                trackPlayers[i].pause();
                trackResumeFlags[i] = true;
            }
        }
        for (i = 0; i < loopPlayers.length; i++) {
            if (!launchingActivity && loopPlayers[i].isPlaying()) {
                loopPlayers[i].pause();
                loopResumeFlags[i] = true;
            }
        }
        super.onPause();
    }

    /**
     * Each resume builds and loads a fresh Facebook interstitial and schedules showAdRunnable,
     * then restarts only the players flagged by onPause.
     */
    protected void onResume() {
        int index;
        super.onResume();
        loadInterstitial();
        handler.postDelayed(showAdRunnable, 5000);
        for (index = 0; index < trackPlayers.length; index++) {
            if (trackResumeFlags[index]) {
                trackPlayers[index].start();
                trackResumeFlags[index] = false;
            }
        }
        for (index = 0; index < loopPlayers.length; index++) {
            if (loopResumeFlags[index]) {
                loopPlayers[index].start();
                loopResumeFlags[index] = false;
            }
        }
    }

    /**
     * Pending showAdRunnable posts are removed so none run after the activity is gone.
     */
    protected void onDestroy() {
        releasePlayers();
        equalizer.release();
        soundPoolA.release();
        soundPoolB.release();
        soundPoolFx.release();
        handler.removeCallbacks(showAdRunnable);
        super.onDestroy();
    }

    /**
     * selectedTrack is read only when the result arrives in onActivityResult, so setting it after
     * startActivityForResult still takes effect.
     */
    private void chooseSong(int player) {
        launchingActivity = true;
        startActivityForResult(new Intent(this, Andro_ListViewActivity.class), 1);
        selectedTrack = player;
    }

    /**
     * requestCode and resultCode are not checked; a null data Intent only clears
     * launchingActivity, and any other result is treated as a song URL for selectedTrack.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            launchingActivity = false;
            return;
        }
        launchingActivity = false;
        selectedUrl = data.getStringExtra("url");
        // Read before the swap, so the new song plays only if the old one was playing.
        boolean shouldStartPlayback = trackPlayers[selectedTrack].isPlaying();
        MediaPlayer previousPlayer = trackPlayers[selectedTrack];
        trackPlayers[selectedTrack] = new MediaPlayer();
        boolean prepared = false;
        // An exception from setDataSource or prepare is printed, and the deck gets its previous
        // player back.
        try {
            trackPlayers[selectedTrack].setDataSource(selectedUrl);
            trackPlayers[selectedTrack].setAudioStreamType(AudioManager.STREAM_MUSIC);
            trackPlayers[selectedTrack].prepare();
            prepared = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!prepared) {
            trackPlayers[selectedTrack].release();
            trackPlayers[selectedTrack] = previousPlayer;
            return;
        }
        // The old player is released only after the new one has prepared, so a failed load leaves
        // the deck as it was.
        releasePlayer(previousPlayer);
        trackPlayers[selectedTrack].setLooping(true);
        // The new player gets the current crossfade and level at once.
        applyTrackVolume(selectedTrack);
        if (shouldStartPlayback) {
            trackPlayers[selectedTrack].start();
        }
    }

    /**
     * Turns off looping on a playing player before stop and release; exceptions are printed and
     * not rethrown.
     */
    private void releasePlayer(MediaPlayer player) {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.setLooping(false);
                }
                player.stop();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads both level bars and the crossfader. Example: crossfade 80 with deck B at 12 of 15
     * gives 0.8 * 0.8 = 0.64 for deck B, and deck A at the same level would get 0.2 * 0.8 = 0.16.
     */
    private void applyTrackVolume(int index) {
        float xfade = crossfadeBar.getProgress() / 100.0f;
        float vol0 = (float) levelABar.getProgress() / maxVolume;
        float vol1 = (float) levelBBar.getProgress() / maxVolume;
        if (trackPlayers[index].isPlaying()) {
            trackPlayers[index].pause();
            switch (index) {
                case 0:
                    trackPlayers[index].setVolume((1.0f - xfade) * vol0, (1.0f - xfade) * vol0);
                    break;
                case 1:
                    trackPlayers[index].setVolume(vol1 * xfade, xfade * vol1);
                    break;
            }
            trackPlayers[index].start();
            return;
        }
        switch (index) {
            case 0:
                trackPlayers[index].setVolume((1.0f - xfade) * vol0, (1.0f - xfade) * vol0);
                return;
            case 1:
                trackPlayers[index].setVolume(vol1 * xfade, xfade * vol1);
                return;
            default:
                return;
        }
    }

    /**
     * Builds a 5-pixel translucent blue paint (alpha 88 of 255) and a thin near-opaque white paint
     * (alpha 188) and passes both to a new LineRenderer; faderNumber is not read.
     */
    private void drawLine(int faderNumber) {
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(5.0f);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.argb(88, 0, 128, 255));
        Paint flashPaint = new Paint();
        flashPaint.setStrokeWidth(0.1f);
        flashPaint.setAntiAlias(true);
        flashPaint.setColor(Color.argb(188, 255, 255, 255));
        new LineRenderer(linePaint, flashPaint, true);
    }

    public void linePressed(View view) {
        drawLine(1);
        drawLine(2);
    }

    /**
     * When the ad is closed, the same instance is loaded again, so showAdIfReady can show it on a
     * later touch.
     */
    private com.google.android.gms.ads.InterstitialAd createGoogleInterstitialAd() {
        com.google.android.gms.ads.InterstitialAd ad = new com.google.android.gms.ads.InterstitialAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_full_screen));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
        return ad;
    }

    private void loadAd() {
        this.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The null check covers a call made before onCreate has created the ad.
     */
    private void showAdIfReady() {
        if (this.googleInterstitialAd != null && this.googleInterstitialAd.isLoaded()) {
            this.googleInterstitialAd.show();
        }
    }

    /**
     * Dismissing the ad clears interstitialPending, starts loading the next ad and removes any
     * pending showAdRunnable.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
                interstitialPending = false;
                interstitialAd.loadAd();
                handler.removeCallbacks(showAdRunnable);
            }

            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }
        });
        interstitialAd.loadAd();
    }

    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * finish() comes before startActivity, but the runnable is still posted on this activity's
     * handler and fires 5 seconds later if interstitialPending is still set.
     */
    class StartMainListener implements OnClickListener {
        public void onClick(View v) {
            // Closes the dialog and this screen, opens the main screen and arms the interstitial.
            exitDialog.dismiss();
            finish();
            startActivity(new Intent(Andro_DJSongMixerActivity.this, Andro_MainActivity.class));
            interstitialPending = true;
            handler.postDelayed(Andro_DJSongMixerActivity.this.showAdRunnable, 5000);
        }
    }

    class ExitDialogListener implements DialogInterface.OnClickListener {
        /**
         * The negative button only closes the dialog; the positive button finishes this activity.
         */
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    return;
                case DialogInterface.BUTTON_POSITIVE:
                    Andro_DJSongMixerActivity.this.finish();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Used by the dialog's no button; the mixer keeps running.
     */
    class DismissDialogListener implements OnClickListener {
        public void onClick(View v) {
            Andro_DJSongMixerActivity.this.exitDialog.dismiss();
        }
    }
}
