/*
 * Paints the text's glyphs through a horizontally tiled wave bitmap. The bitmap is built once, on
 * the first draw after layout gives a height. Each later draw shifts it by maskX times the height.
 * setMaskX invalidates, so every step that Titanic sets causes a redraw.
 */
package com.dalravik.audio_converter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title whose letters are filled with a wave of the text colour over a lighter tint. Titanic
 * moves the wave by setting maskX.
 */
public class TitanicTextView extends TextView {
	private float maskX;
	private BitmapShader wave;
	private final Matrix matrix = new Matrix();

	public TitanicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getMaskX() {
		return maskX;
	}

	public void setMaskX(float maskX) {
		this.maskX = maskX;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Built lazily because the height is zero before layout; once made it is never rebuilt, so
		// later changes of size or text colour keep the first wave.
		if (wave == null && getHeight() > 0) {
			// The tile is square with the view's height as its side, so one wave length equals the
			// height.
			int width = getHeight(), height = getHeight();
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			int color = getCurrentTextColor();
			// The whole tile is first a faint tint (alpha 90 of 255) of the text colour; the area
			// under the curve is then filled in full colour.
			c.drawColor(Color.argb(90, Color.red(color), Color.green(color), Color.blue(color)));
			Path path = new Path();
			path.moveTo(0, height / 2f);
			// The two curves rise toward a third of the height and fall toward two thirds, making
			// one full period across the tile width.
			path.quadTo(width / 4f, height / 3f, width / 2f, height / 2f);
			path.quadTo(width * 3 / 4f, height * 2 / 3f, width, height / 2f);
			path.lineTo(width, height);
			path.lineTo(0, height);
			path.close();
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(color);
			c.drawPath(path, paint);
			// REPEAT tiles the wave along text wider than one tile; CLAMP stretches the edge rows
			// vertically.
			wave = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		}
		if (wave != null) {
			// maskX in [0,1) shifts by up to one period: 0.5 on a 40 px tall view moves the wave
			// 20 px.
			matrix.setTranslate(maskX * getHeight(), 0);
			wave.setLocalMatrix(matrix);
			getPaint().setShader(wave);
		}
		super.onDraw(canvas);
	}
}
