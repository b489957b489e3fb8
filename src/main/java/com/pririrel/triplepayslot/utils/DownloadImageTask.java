package com.pririrel.triplepayslot.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the image at the given url in the background and sets it on the ImageView.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView mImageView;

	public DownloadImageTask(ImageView imageView) {
		mImageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		// Only the first url is used.
		try (InputStream in = new URL(urls[0]).openStream()) {
			// decodeStream gives null for data that is not an image.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// When the download fails, the view keeps the drawable it had, such as a placeholder.
		if (bitmap != null)
			mImageView.setImageBitmap(bitmap);
	}
}
