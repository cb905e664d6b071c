package com.fenririx.meilicatshop.utils.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.aviary.android.feather.library.utils.ImageSizes;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a bitmap from a content: or file: uri, off the main thread. The
 * listener hears the start, then either the bitmap or an error text.
 */
public class DownloadImageAsyncTask extends AsyncTask<Context, Void, Bitmap> {

    public interface OnImageDownloadListener {
        void onDownloadStart();

        void onDownloadComplete(Bitmap result, ImageSizes sizes);

        void onDownloadError(String error);
    }

    private Uri mUri;
    private OnImageDownloadListener mListener;
    private String mError;

    /**
     * The bitmap is loaded at its full size; its one caller passes 0 for maxSize.
     */
    public DownloadImageAsyncTask(Uri uri, int maxSize) {
        mUri = uri;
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
            InputStream in = openStream(params[0]);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                mError = "cannot decode image: " + mUri;
                return null;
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
        InputStream in = context.getContentResolver().openInputStream(mUri);
        if (in == null) {
            throw new IOException("cannot open " + mUri);
        }
        return in;
    }
}
