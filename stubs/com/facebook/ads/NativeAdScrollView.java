// Stand-in for the Audience Network SDK's NativeAdScrollView: a plain placeholder, the word "Ad" on
// a solid colour, as high in dp as the given type.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeAdScrollView extends TextView {

	public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(90, 90, 160));
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (type.height * context.getResources().getDisplayMetrics().density)));
	}
}
