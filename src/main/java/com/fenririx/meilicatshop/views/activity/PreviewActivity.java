/*
 * Previews an image given by the path extra and lets the user accept or cancel it. The path is
 * parsed as a Uri and handed to DownloadImageAsyncTask. Its completion callback re-encodes the
 * bitmap as a JPEG in external storage, shows it with pinch zoom, and swaps path to that new file.
 * Accepting returns the current path in a RESULT_OK intent, so a tap before the callback returns
 * the original path and a tap after returns the compressed copy.
 */
package com.fenririx.meilicatshop.views.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aviary.android.feather.library.utils.ImageSizes;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.utils.ScreenUtils;
import com.fenririx.meilicatshop.utils.crop.CutPicPreviewActivity;
import com.fenririx.meilicatshop.utils.crop.DownloadImageAsyncTask;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.fenririx.meilicatshop.views.view.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片预览
 */
public class PreviewActivity extends BaseActivity implements View.OnClickListener,DownloadImageAsyncTask.OnImageDownloadListener {
	private static final String TAG = "PreviewActivity";
	private TextView cancal, ok;
	private ImageView img;
	private String path;
	Bitmap bitmap = null;
	private DownloadImageAsyncTask mDownloadTask;
	private PhotoViewAttacher mAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_photo);
		ScreenUtils.setStatusAlpa(this,true);
		cancal = (TextView) findViewById(R.id.tv_preview_cancal);
		ok = (TextView) findViewById(R.id.tv_preview_ok);
		img = (ImageView) findViewById(R.id.img_preview);
		cancal.setOnClickListener(this);
		ok.setOnClickListener(this);
		path = getIntent().getStringExtra("path");
		System.out.println("PreviewActivity----------------previewgetPath---------------->>>"+path);
		Uri srcUri = Uri.parse(path);
		loadImage(srcUri);

	}
	/**
	 * Detaching the listener from an earlier task stops its late result from reaching this
	 * activity once a newer load starts. The task gets 0 as its second constructor argument and
	 * the base context as its execute parameter.
	 */
	protected void loadImage(Uri data) {
		if (mDownloadTask != null) {
			mDownloadTask.setOnLoadListener(null);
			mDownloadTask = null;
		}

		mDownloadTask = new DownloadImageAsyncTask(data, 0);
		mDownloadTask.setOnLoadListener(this);
		mDownloadTask.execute(new Context[]{getBaseContext()});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_preview_cancal:
			this.finish();
			overridePendingTransition(R.anim.activity_finish_enter,R.anim.activity_finish_exit);
			break;
		case R.id.tv_preview_ok:
			// The CutPicPreviewActivity component only labels the intent, and the caller reads the
			// path extra from the result.
			Intent aintent = new Intent(this, CutPicPreviewActivity.class);
			aintent.putExtra("path", path);
			setResult(RESULT_OK, aintent);
			this.finish();
			overridePendingTransition(R.anim.activity_finish_enter,R.anim.activity_finish_exit);
			break;
		default:
			break;
		}
	}

	private Bitmap getImageThumbnail(String imagePath) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.load_bg);
		try {
			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			int screenWidth = outMetrics.widthPixels;
			int screenHeight = outMetrics.heightPixels;
			bitmap = BitmapFactory.decodeFile(imagePath);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int widthScale = width / screenWidth;
			int heightScale = height / screenHeight;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (widthScale > 1 || heightScale > 1) {
				opts.inSampleSize = widthScale > heightScale ? widthScale : heightScale;
			}
			bitmap = BitmapFactory.decodeFile(imagePath, opts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Back finishes with this screen's own animation; other keys keep their usual handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back uses the hd_ transition pair, while the cancel and OK buttons use the plain finish
		// pair.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.hd_activity_finish_enter,
					R.anim.hd_activity_finish_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
		}

	}

	@Override
	public void onDownloadStart() {

	}

	@Override
	public void onDownloadComplete(Bitmap result, ImageSizes sizes) {
		// Clearing the field marks the load as done, so a later loadImage has no old listener to
		// detach.
		mDownloadTask = null;

		long time = System.currentTimeMillis();
		// The file name uses the current millisecond time, e.g. time 123 gives
		// .../EasyGet/crop/123upload.jpg, so each completed load writes a new file.
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EasyGet/crop";

		String filePath = dir + "/" + time + "upload.jpg";

		File dirFile = new File(dir);
		File pathFile = new File(filePath);
		try {

			// 创建文件夹
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			if (!pathFile.exists()) {
				pathFile.createNewFile();
			}

			// 输出流
			FileOutputStream out = new FileOutputStream(pathFile);

			// 图片高度不小于850时用更低的压缩质量
			if (result.getHeight() >= 850) {
				// For example, a 1200-pixel-high image is written at quality 50 and an
				// 800-pixel-high one at 70.
				result.compress(Bitmap.CompressFormat.JPEG, 50, out);
			} else {
				result.compress(Bitmap.CompressFormat.JPEG, 70, out);
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The preview shows the downloaded bitmap itself, not the written file, and this step runs
		// even when writing threw.
		img.setImageBitmap(result);
		// The attacher adds zoom and pan to img, and the field keeps it referenced for the life of
		// the activity.
		mAttacher = new PhotoViewAttacher(img);  
		// Path moves to the new file whenever that file exists, so OK then returns the compressed
		// copy; if the file was never created, the original path stays.
		if (pathFile.exists()) {
			path = pathFile.getAbsolutePath();
		}
	}

	@Override
	public void onDownloadError(String error) {

	}
}
