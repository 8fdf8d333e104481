/*
 * Shows the photo with FIT_CENTER until the first pinch. It then switches to MATRIX mode, seeded
 * from the fitted image matrix, and applies every scale and pan to that one shared matrix. The
 * zoom field holds total scale relative to the fit. It gates one-finger panning and tells the
 * parent, through canScrollHorizontally, whether a drag should pan the photo or turn the page.
 */
package syrelio.photo.comment.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that shows its photo fitted to the view, zooms it with a pinch and moves it with a
 * drag while zoomed in.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_ZOOM = 5f;

	private ScaleGestureDetector scaleDetector;
	private final Matrix matrix = new Matrix();
	private float zoom = 1f;
	private float lastX, lastY;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			// Example: at zoom 4 a pinch factor of 2 is cut to 5/4 = 1.25, so zoom lands on 5. At
			// zoom 1 a factor of 0.8 is raised to 1.
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// zoom stays between the fitted size and MAX_ZOOM times it
				float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
				if (getScaleType() != ScaleType.MATRIX) {
					// start from the fitted position the view draws now
					matrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				zoom *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// a new photo is shown fitted again
		zoom = 1f;
		// Leaving MATRIX mode makes the next pinch copy the fitted matrix again.
		setScaleType(ScaleType.FIT_CENTER);
		super.setImageBitmap(bm);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			// an empty view lets the touches reach the views below it
			return false;
		}
		// The detector gets every event before the checks below, so it tracks each pointer change.
		scaleDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			// a pinch belongs to the photo, not to the pager
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && zoom > 1f) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(matrix);
		}
		// after a pinch the finger still down goes on dragging from where it is
		int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		// When pointer 0 lifts, the remaining finger is index 1 in this event; recording it avoids
		// a jump on the next move.
		lastX = event.getX(index);
		lastY = event.getY(index);
		return true;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// while the zoomed photo reaches past an edge, a drag moves it instead of the page
		if (zoom <= 1f) {
			return false;
		}
		RectF shown = new RectF(getDrawable().getBounds());
		matrix.mapRect(shown);
		// Maps the drawable's bounds through the zoom matrix. A negative direction is claimed
		// while the left edge is off screen; a positive one while the right edge passes the view
		// width.
		return direction < 0 ? shown.left < 0 : shown.right > getWidth();
	}
}
