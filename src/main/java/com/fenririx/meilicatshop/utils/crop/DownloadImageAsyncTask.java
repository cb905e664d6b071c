package com.fenririx.meilicatshop.utils.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.aviary.android.feather.library.utils.ImageSizes;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads a bitmap from a content:, file:, http(s): uri or a plain path, off the main thread. The
 * listener hears the start, then either the bitmap or an error text.
 */
public class DownloadImageAsyncTask extends AsyncTask<Context, Void, Bitmap> {

    public interface OnImageDownloadListener {
        void onDownloadStart();

        void onDownloadComplete(Bitmap result, ImageSizes sizes);

        void onDownloadError(String error);
    }

    private Uri mUri;
    private int mMaxSize;
    private OnImageDownloadListener mListener;
    private String mError;

    /**
     * With maxSize > 0 the bitmap is scaled down so its longer side is at most maxSize px; 0 keeps
     * the full size.
     */
    public DownloadImageAsyncTask(Uri uri, int maxSize) {
        mUri = uri;
        mMaxSize = maxSize;
    }

    /**
     * null detaches the listener, and the result is then dropped.
     */
    public void setOnLoadListener(OnImageDownloadListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onDownloadStart();
        }
    }

    @Override
    protected Bitmap doInBackground(Context... params) {
        try {
            byte[] data = readAll(openStream(params[0]));
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (mMaxSize > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int sampleSize = 1;
                while (options.outWidth / (sampleSize * 2) >= mMaxSize
                        || options.outHeight / (sampleSize * 2) >= mMaxSize) {
                    sampleSize *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                mError = "cannot decode image: " + mUri;
                return null;
            }
            if (mMaxSize > 0 && (bitmap.getWidth() > mMaxSize || bitmap.getHeight() > mMaxSize)) {
                float scale = Math.min((float) mMaxSize / bitmap.getWidth(), (float) mMaxSize / bitmap.getHeight());
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            mError = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (mListener != null) {
            if (result != null) {
                mListener.onDownloadComplete(result, null);
            } else {
                mListener.onDownloadError(mError);
            }
        }
    }

    private InputStream openStream(Context context) throws IOException {
        String scheme = mUri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return new URL(mUri.toString()).openStream();
        }
        if (scheme == null) {
            return new FileInputStream(mUri.getPath());
        }
        // content:, file: and android.resource:
        InputStream in = context.getContentResolver().openInputStream(mUri);
        if (in == null) {
            throw new IOException("cannot open " + mUri);
        }
        return in;
    }

    private byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8 * 1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
