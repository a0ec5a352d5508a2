/*
 * Brings up the launcher activity under Robolectric with native graphics and reports what it
 * shows. start() sets the app.list.url property and the media info before the activity is set up,
 * so its lifecycle sees both. print() then walks the decor view tree depth-first, and the same
 * tree is drawn into a bitmap at its laid-out size.
 */
package belnedor.djsongmixer.djsongmix.Andro_Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

import applist.AppListServer;

/**
 * Starts the app as its host would (`mvn -q test -Dtest=StartApp`): the app-list stand-in server
 * on a loopback port, media info for Robolectric's MediaPlayer, then the launcher screen, which it
 * prints and saves as target/start.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.setProperty("app.list.url", AppListServer.start());
		// Every media source reports a 60000 ms duration and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Activity activity = Robolectric.buildActivity(Andro_SkipActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		System.out.println(activity.getClass().getSimpleName());
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		// An invisible or gone view ends the walk for its whole subtree, children included.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		// Views with neither an id nor text print nothing, yet their children are still visited.
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println("  " + view.getClass().getSimpleName() + " " + id + " " + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
