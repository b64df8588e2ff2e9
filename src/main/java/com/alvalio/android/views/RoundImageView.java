/*
 * Draws a bitmap drawable as a circle that fills the view's smaller side, and leaves every other
 * drawable to ImageView. The bitmap is scaled on each axis separately to that square, so its
 * aspect ratio is not kept. Example: a 200 by 100 view gives size 100 and a circle at (50, 50)
 * with radius 50, and a 400 by 300 bitmap is scaled by 0.25 across and about 0.333 down. Padding
 * and scale type are not applied on this path.
 */
package com.alvalio.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its bitmap in a circle; other drawables are drawn as usual.
 */
public class RoundImageView extends ImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!(getDrawable() instanceof BitmapDrawable)) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
		float size = Math.min(getWidth(), getHeight());
		// Scale the bitmap to the circle's square
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		matrix.setScale(size / bitmap.getWidth(), size / bitmap.getHeight());
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		canvas.drawCircle(size / 2, size / 2, size / 2, paint);
	}
}
