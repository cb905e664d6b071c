package com.fenririx.meilicatshop.views.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.fenririx.meilicatshop.views.view.photoview.PhotoViewAttacher;

/**
 * Zoomable ImageView that shows a remote image loaded through Fresco's image pipeline.
 */
public class MyPhotoView extends ImageView {

	private final PhotoViewAttacher attacher;

	public MyPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	/**
	 * Loads the image at url. loadingView, if given, is shown while loading and hidden when the
	 * load ends. A failed load leaves the view empty.
	 */
	public void setImageUri(String url, final View loadingView) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
				.fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), this);
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				// The pipeline frees its bitmap after this call, so the view keeps a copy.
				if (bitmap != null) {
					setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
					attacher.update();
				}
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
			}

			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
			}
		}, UiThreadImmediateExecutorService.getInstance());
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}
}
