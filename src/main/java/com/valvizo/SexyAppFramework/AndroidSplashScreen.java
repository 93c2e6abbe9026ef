/*
 * Draws the splash on the activity's background colour. Each time the view is sized, it chooses
 * and decodes the image through SexyAppFrameworkActivity.GetBestFitSplashImage. SplashImage pairs
 * a drawable id with the display size it was made for, which the activity compares with the real
 * display.
 */
package com.valvizo.SexyAppFramework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * The splash screen: the best-fit splash image, scaled to fit and centred, on the splash
 * background colour.
 */
public class AndroidSplashScreen extends View {

	private Bitmap mImage = null;
	private Rect mImageRect = null;

	public AndroidSplashScreen(Context context)
	{
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// If decoding yields null, only the colour is drawn and mImageRect keeps whatever it held
		// before.
		mImage = BitmapFactory.decodeResource(getResources(), SexyAppFrameworkActivity.GetBestFitSplashImage(w, h));
		if (mImage != null)
		{
			// The smaller ratio makes the whole image fit. A 2000 x 2000 image in a 320 x 470 view
			// scales by 0.16 (320/2000, against 470/2000 = 0.235), which gives 320 x 320 placed
			// from (0,75) to (320,395).
			float scale = Math.min((float) w / mImage.getWidth(), (float) h / mImage.getHeight());
			int width = (int) (mImage.getWidth() * scale);
			int height = (int) (mImage.getHeight() * scale);
			mImageRect = new Rect((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(SexyAppFrameworkActivity.GetSplashScreenBackgroudColor());
		if (mImage != null)
		{
			canvas.drawBitmap(mImage, null, mImageRect, null);
		}
	}

	/**
	 * A splash image and the display size for which it is intended.
	 */
	public static class SplashImage
	{
		private int mResourceID;
		private int mWidth;
		private int mHeight;

		public SplashImage(int resourceID, int width, int height)
		{
			mResourceID = resourceID;
			mWidth = width;
			mHeight = height;
		}

		public Integer GetIntendedArea()
		{
			return mWidth * mHeight;
		}

		public Rect GetIntendedDisplayRect()
		{
			return new Rect(0, 0, mWidth, mHeight);
		}

		public int GetResourceID()
		{
			return mResourceID;
		}
	}
}
