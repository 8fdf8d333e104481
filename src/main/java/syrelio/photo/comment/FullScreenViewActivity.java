/*
 * Builds the full-screen viewer. It lists the album directory on external storage, keeps files
 * whose lowercased extension is in AppConstant.FILE_EXTN, sorts their absolute paths, and hands
 * them with the album name to the pager's adapter.
 */
package syrelio.photo.comment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import syrelio.photo.comment.adapter.FullScreenImageAdapter;
import syrelio.photo.comment.helper.AppConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class FullScreenViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);

		// the album's photos, by extension, in name order
		ArrayList<String> imagePaths = new ArrayList<String>();
		File[] files = new File("/sdcard/" + AppConstant.PHOTO_ALBUM).listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				// For a name with no dot, lastIndexOf gives -1 and the substring is the whole
				// name, so the contains check is what drops entries such as a directory named
				// notes.
				String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
				if (name.contains(".") && AppConstant.FILE_EXTN.contains(extension)) {
					imagePaths.add(file.getAbsolutePath());
				}
			}
		}
		// Plain string order, so uppercase names come first: B.PNG sorts before a.jpg.
		Collections.sort(imagePaths);

		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new FullScreenImageAdapter(this, imagePaths, AppConstant.PHOTO_ALBUM));
	}
}
