package belnedor.djsongmixer.djsongmix.Andro_Activity;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.SeekBar;

import belnedor.djsongmixer.djsongmix.R;

/**
 * Five band sliders on an Equalizer of the audio session that eqA/eqB of
 * Andro_DJSongMixerActivity pass. Back closes it with no result.
 */
public class Andro_EqualizerViewActivity extends AppCompatActivity {

	final int[] bandBarIds = new int[]{
			R.id.sb_band1,
			R.id.sb_band2,
			R.id.sb_band3,
			R.id.sb_band4,
			R.id.sb_band5};
	Equalizer equalizer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer_view);

		int sessionId = getIntent().getIntExtra(Andro_DJSongMixerActivity.extraPrefix + "audioSessionId", 0);
		equalizer = new Equalizer(0, sessionId);
		equalizer.setEnabled(true);

		// Each bar spans the band level range; progress 0 is the lowest level.
		short[] range = equalizer.getBandLevelRange();
		final short minLevel = range[0];
		for (int i = 0; i < bandBarIds.length; i++) {
			final short band = (short) i;
			SeekBar bar = findViewById(bandBarIds[i]);
			bar.setMax(range[1] - minLevel);
			bar.setProgress(equalizer.getBandLevel(band) - minLevel);
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					equalizer.setBandLevel(band, (short) (progress + minLevel));
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		equalizer.release();
		super.onDestroy();
	}
}
