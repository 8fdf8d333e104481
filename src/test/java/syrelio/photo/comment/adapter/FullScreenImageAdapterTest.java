/*
 * Each test builds its own album in the directory the activity reads, starts the activity, and
 * drives one page through the helpers. Every lookup goes through page(), which matches a pager
 * child by the text of its name field. After a click, the main looper is idled so posted work is
 * done before the assertions run.
 */
package syrelio.photo.comment.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import syrelio.photo.comment.FullScreenViewActivity;
import syrelio.photo.comment.R;
import syrelio.photo.comment.helper.AppConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

/** Each action of the photo pages, run from the launcher activity over an album made here. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenImageAdapterTest {
	/**
	 * Same path the activity builds from AppConstant.PHOTO_ALBUM, so files written here are the
	 * ones it lists.
	 */
	private static final File ALBUM = new File("/sdcard/" + AppConstant.PHOTO_ALBUM);

	private FullScreenViewActivity activity;
	private ViewPager pager;

	/**
	 * Runs before every test, so pages and notes from an earlier test never leak in.
	 */
	@Before
	public void emptyAlbum() {
		delete(ALBUM);
		ALBUM.mkdirs();
	}

	@Test
	public void startShowsOnePagePerPhotoWithItsNameAndNote() throws Exception {
		photo("a.jpg", 60, 40);
		photo("B.PNG", 60, 40);
		write("readme.txt", "not a photo");
		new File(ALBUM, "notes").mkdir();
		write("notes/photonotea.jpg.txt", "by the lake");
		start();
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("by the lake\n", ((TextView) page("a.jpg").findViewById(R.id.quotes)).getText().toString());
		assertEquals("", ((TextView) page("B.PNG").findViewById(R.id.quotes)).getText().toString());
	}

	@Test
	public void photoGoesToViewBySizeAndPixelCount() throws Exception {
		photo("small.jpg", 300, 200);
		photo("wide.jpg", 2000, 1100);
		start();
		assertNotNull(((ImageView) page("small.jpg").findViewById(R.id.imgDisplay)).getDrawable());
		assertEquals("file:///sdcard/Download/wide.jpg", shadowOf(webView("wide.jpg")).getLastLoadedUrl());

		// Clears the album so the second start lists only big.jpg.
		emptyAlbum();
		File big = noisyPhoto("big.jpg", 2000, 1200);
		// Checks the random pixels push the JPEG into the 400 to 5000 KiB range this case needs.
		assertTrue(big.length() / 1024 > 400 && big.length() / 1024 <= 5000);
		start();
		ImageView preview = (ImageView) page("big.jpg").findViewById(R.id.photo);
		assertNull(shadowOf(webView("big.jpg")).getLastLoadedUrl());
		preview.performClick();
		assertEquals(View.GONE, preview.getVisibility());
		assertEquals("file:///sdcard/Download/big.jpg", shadowOf(webView("big.jpg")).getLastLoadedUrl());
	}

	@Test
	public void pinchZoomsThePhoto() throws Exception {
		photo("a.jpg", 300, 200);
		start();
		ImageView image = (ImageView) page("a.jpg").findViewById(R.id.imgDisplay);
		float fitted = scaleOf(image);
		int x = pager.getWidth() / 2, y = pager.getHeight() / 2;
		long down = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, x, y, x, y, 1));
		// Pointer index 1 is packed into the action bits, marking the second finger as the one
		// going down.
		pager.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 50, y, x + 50, y, 2));
		for (int span = 150; span <= 400; span += 50) {
			pager.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, x - span / 2, y, x + span / 2, y, 2));
		}
		assertTrue(scaleOf(image) > fitted * 2);
	}

	@Test
	public void noteIsAppendedToThePhotosNoteFile() throws Exception {
		photo("a.jpg", 60, 40);
		start();
		type("a.jpg", "first");
		click("a.jpg", R.id.note);
		type("a.jpg", "second");
		click("a.jpg", R.id.note);
		assertEquals("first\nsecond\n", read("notes/photonotea.jpg.txt"));
	}

	@Test
	public void renameMovesPhotoAndNoteAndThePageFollows() throws Exception {
		photo("a.jpg", 60, 40);
		new File(ALBUM, "notes").mkdir();
		write("notes/photonotea.jpg.txt", "old\n");
		start();
		type("a.jpg", "b.jpg");
		click("a.jpg", R.id.renameit);
		assertFalse(new File(ALBUM, "a.jpg").exists());
		assertTrue(new File(ALBUM, "b.jpg").exists());
		assertEquals("b.jpg\n", read("albumphotonames.txt"));
		assertEquals(1, pager.getChildCount());

		type("b.jpg", "new");
		click("b.jpg", R.id.note);
		assertEquals("old\nnew\n", read("notes/photonoteb.jpg.txt"));
		click("b.jpg", R.id.shareit);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file:///sdcard/Download/b.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void renameToATakenNameRenamesNothing() throws Exception {
		photo("a.jpg", 60, 40);
		photo("c.jpg", 60, 40);
		start();
		type("a.jpg", "c.jpg");
		click("a.jpg", R.id.renameit);
		assertEquals("A photo with same name already exists", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(ALBUM, "a.jpg").exists());
		assertNotNull(page("a.jpg"));
	}

	@Test
	public void exifCommentIsSavedAndShown() throws Exception {
		File gps = photo("gps.jpg", 60, 40);
		ExifInterface exif = new ExifInterface(gps.getPath());
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "48/1,51/1,3024/100");
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "2/1,17/1,4020/100");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
		exif.setAttribute(ExifInterface.TAG_MAKE, "Lumix");
		exif.saveAttributes();
		photo("plain.jpg", 60, 40);
		start();
		type("gps.jpg", "at the tower");
		// The model button is expected to write the typed text into the EXIF user comment.
		click("gps.jpg", R.id.model);
		assertEquals("at the tower", new ExifInterface(gps.getPath()).getAttribute(ExifInterface.TAG_USER_COMMENT));

		click("gps.jpg", R.id.exif);
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.contains("48.858") && toast.contains("2.2945"));
		assertTrue(text("gps.jpg", R.id.rename).contains("Lumix"));
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains("Make : Lumix") && message.endsWith("at the tower"));

		// Clears the recorded toast so the check below sees only what plain.jpg, which has no GPS
		// data, produces.
		ShadowToast.reset();
		click("plain.jpg", R.id.exif);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void copyCollectsHtmlOnTheClipboard() throws Exception {
		photo("a.jpg", 60, 40);
		start();
		click("a.jpg", R.id.copy);
		String html = "a.jpg<p><img src=\"file:///sdcard/Download/a.jpg\"><p>";
		assertTrue(text("a.jpg", R.id.copyadd).endsWith(html));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text("a.jpg", R.id.copyadd), clipboard.getText().toString());
		assertEquals("a.jpg", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void rotateAndCoverSaveNewPictures() throws Exception {
		photo("land.jpg", 600, 400);
		photo("port.jpg", 400, 600);
		start();
		click("land.jpg", R.id.rotate);
		assertSize(400, 600, "rotated.jpg");
		click("land.jpg", R.id.cover);
		assertSize(512, 342, "cover/cover.jpg");
		click("port.jpg", R.id.cover);
		assertSize(342, 512, "cover/cover.jpg");
	}

	@Test
	public void shareAndEditHandTheFileOver() throws Exception {
		photo("a.jpg", 60, 40);
		start();
		click("a.jpg", R.id.shareit);
		// The started intent carries the real send intent in EXTRA_INTENT, as a chooser does.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file:///sdcard/Download/a.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		click("a.jpg", R.id.edit);
		Intent edit = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals(Uri.parse("file:///sdcard/Download/a.jpg"), edit.getData());
	}

	@Test
	public void wallpaperStartsTheCropperOnTheMediaUri() throws Exception {
		photo("a.jpg", 60, 40);
		start();
		// Registers a cropper that answers the crop-and-set action for content URIs, so the click
		// can resolve to it.
		ComponentName cropper = new ComponentName("com.android.wallpapercropper", "com.android.wallpapercropper.CropActivity");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(cropper);
		IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
		filter.addDataScheme("content");
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(cropper, filter);
		click("a.jpg", R.id.wallpaper);
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, crop.getAction());
		assertEquals("com.android.wallpapercropper", crop.getPackage());
		assertTrue(crop.getDataString(), crop.getDataString().startsWith("content://media/"));
	}

	@Test
	public void hideControlsThenClose() throws Exception {
		photo("a.jpg", 60, 40);
		start();
		click("a.jpg", R.id.close);
		assertEquals(View.GONE, page("a.jpg").findViewById(R.id.renameit).getVisibility());
		assertEquals(View.GONE, page("a.jpg").findViewById(R.id.btnClose).getVisibility());
		click("a.jpg", R.id.btnClose);
		assertTrue(activity.isFinishing());
	}

	private void start() {
		// setupActivity runs the lifecycle through resume and lays out the pager, so its pages
		// exist on return.
		activity = Robolectric.setupActivity(FullScreenViewActivity.class);
		pager = (ViewPager) activity.findViewById(R.id.pager);
	}

	private View page(String name) {
		// Only searches pages the pager has already created; a missing name fails the test with
		// AssertionError.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (((TextView) page.findViewById(R.id.name)).getText().toString().equals(name)) {
				return page;
			}
		}
		throw new AssertionError("no page for " + name);
	}

	private WebView webView(String name) {
		return (WebView) page(name).findViewById(R.id.imgwebview);
	}

	private String text(String name, int id) {
		return ((TextView) page(name).findViewById(id)).getText().toString();
	}

	/**
	 * The rename field is the one text input used for new names, notes and EXIF comments alike.
	 */
	private void type(String name, String text) {
		((EditText) page(name).findViewById(R.id.rename)).setText(text);
	}

	private void click(String name, int button) {
		page(name).findViewById(button).performClick();
		// Runs posted work such as toasts, dialogs and pager refreshes before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static float scaleOf(ImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// Index 0 of the 3x3 matrix is the x scale.
		return values[0];
	}

	private static MotionEvent touch(long down, int action, float x0, float y0, float x1, float y1, int pointers) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x0 : x1;
			coords[i].y = i == 0 ? y0 : y1;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// Sleeps so each event gets a later time than the one before.
		SystemClock.sleep(20);
		// Pointer ids 0 and 1 stay fixed across the gesture. Meta, button, device, edge, source
		// and flag fields are 0, with both precisions 1.
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static File photo(String name, int width, int height) throws IOException {
		return save(name, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	private static File noisyPhoto(String name, int width, int height) throws IOException {
		int[] pixels = new int[width * height];
		// A fixed seed gives the same pixels, and so the same file size, on every run.
		Random random = new Random(1);
		for (int i = 0; i < pixels.length; i++) {
			// Forces full alpha so every pixel is opaque; only the colour is random.
			pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
		}
		return save(name, Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
	}

	private static File save(String name, Bitmap bitmap) throws IOException {
		File file = new File(ALBUM, name);
		FileOutputStream out = new FileOutputStream(file);
		// Only names ending in upper-case .PNG are saved as PNG; everything else becomes JPEG at
		// quality 90.
		bitmap.compress(name.endsWith(".PNG") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	private static void assertSize(int width, int height, String name) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the header dimensions, without decoding pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(new File(ALBUM, name).getPath(), options);
		// Comparing one WxH string reports both sides at once on failure.
		assertEquals(width + "x" + height, options.outWidth + "x" + options.outHeight);
	}

	private static void write(String name, String text) throws IOException {
		Files.write(new File(ALBUM, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(ALBUM, name).toPath()), StandardCharsets.UTF_8);
	}

	private static void delete(File file) {
		// Children go first because a directory that still has entries cannot be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
