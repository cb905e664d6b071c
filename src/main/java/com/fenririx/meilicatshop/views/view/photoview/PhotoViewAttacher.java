package com.fenririx.meilicatshop.views.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Adds pinch zoom, drag and double-tap zoom to an ImageView through its image matrix. The image
 * first fits the view (like FIT_CENTER); the user's zoom and drag are applied on top of that.
 * Call update() after the drawable changes.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;
	private static final int ZOOM_DURATION = 200;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		gestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						if (!scaleDetector.isInProgress()) {
							drag(distanceX, distanceY);
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						float scale = getScale();
						float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
						SDK16.postOnAnimation(PhotoViewAttacher.this.imageView,
								new AnimatedZoom(scale, target, e.getX(), e.getY()));
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// Taps on the image report where they fell, as fractions of its shown size.
						RectF rect = getDisplayRect();
						if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
							photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
									(e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
						}
						return true;
					}
				});
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	/**
	 * Fits the current drawable to the view again and drops the user's zoom.
	 */
	public void update() {
		Drawable d = imageView.getDrawable();
		int width = imageView.getWidth();
		int height = imageView.getHeight();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || width <= 0 || height <= 0) {
			return;
		}
		baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		suppMatrix.reset();
		imageView.setImageMatrix(getDrawMatrix());
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
			// The photo keeps the gesture until a drag reaches an edge of the image.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	private void drag(float distanceX, float distanceY) {
		suppMatrix.postTranslate(-distanceX, -distanceY);
		checkAndDisplay();
		RectF rect = getDisplayRect();
		ViewParent parent = imageView.getParent();
		if (rect == null || parent == null || Math.abs(distanceX) <= Math.abs(distanceY)) {
			return;
		}
		// A sideways drag at the image's edge goes to the parent, e.g. the pager turns the page.
		boolean atLeft = rect.left >= -0.5f;
		boolean atRight = rect.right <= imageView.getWidth() + 0.5f;
		if ((distanceX < 0 && atLeft) || (distanceX > 0 && atRight)) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		if (scale * factor < MIN_SCALE) {
			factor = MIN_SCALE / scale;
		} else if (scale * factor > MAX_SCALE) {
			factor = MAX_SCALE / scale;
		}
		suppMatrix.postScale(factor, factor, focusX, focusY);
		checkAndDisplay();
	}

	private float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		return displayRect;
	}

	/**
	 * Keeps the image over the view: centred on an axis where it is smaller, edge to edge where it
	 * is larger.
	 */
	private void checkAndDisplay() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		suppMatrix.postTranslate(correction(rect.left, rect.right, imageView.getWidth()),
				correction(rect.top, rect.bottom, imageView.getHeight()));
		imageView.setImageMatrix(getDrawMatrix());
	}

	/** The move along one axis that centres the image from start to end, or brings its edge to the view's. */
	private static float correction(float start, float end, int viewSize) {
		if (end - start <= viewSize) {
			return (viewSize - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}

	/**
	 * Zooms from one scale to another around a point over ZOOM_DURATION, one step a frame.
	 */
	private class AnimatedZoom implements Runnable {
		private final float fromScale, toScale, focusX, focusY;
		private final long startTime = System.currentTimeMillis();

		AnimatedZoom(float fromScale, float toScale, float focusX, float focusY) {
			this.fromScale = fromScale;
			this.toScale = toScale;
			this.focusX = focusX;
			this.focusY = focusY;
		}

		@Override
		public void run() {
			float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
			float scale = fromScale + t * (toScale - fromScale);
			zoomBy(scale / getScale(), focusX, focusY);
			if (t < 1f) {
				SDK16.postOnAnimation(imageView, this);
			}
		}
	}

	public interface OnPhotoTapListener {
		/**
		 * A tap on the image; x and y are fractions (0 to 1) of the shown image's width and height.
		 */
		void onPhotoTap(View view, float x, float y);
	}
}
