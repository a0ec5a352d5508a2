package belnedor.djsongmixer.djsongmix.Andro_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import belnedor.djsongmixer.djsongmix.R;

/**
 * Opened by the home screen's back when online: yes closes the app, no opens the home screen again.
 */
public class Andro_ExitActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailog);

		findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishAffinity();
			}
		});

		findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Andro_ExitActivity.this, Andro_MainActivity.class));
				finish();
			}
		});
	}
}
