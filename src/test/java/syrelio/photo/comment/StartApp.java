/*
 * Starts the viewer activity under Robolectric with native graphics and prints the adapter's page
 * count. It also prints the name of the page lined up with the pager's scroll offset. Then it
 * draws the decor view into a bitmap and saves it as PNG.
 */
package syrelio.photo.comment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import syrelio.photo.comment.helper.AppConstant;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: opens the app on a phone-sized screen over /sdcard/<album>, prints how many
 * photos it shows and the name on the page in view, and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Makes sure the album directory exists, even if empty, before the activity lists it.
		new File("/sdcard/" + AppConstant.PHOTO_ALBUM).mkdirs();
		FullScreenViewActivity activity = Robolectric.setupActivity(FullScreenViewActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		System.out.println("photos: " + pager.getAdapter().getCount());
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The page in view is the child whose left edge sits at the pager's current scroll
			// position.
			if (page.getLeft() == pager.getScrollX()) {
				System.out.println("in view: " + ((EditText) page.findViewById(R.id.name)).getText());
			}
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Relative to the working directory; the target folder must already exist or the stream
		// cannot open.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
