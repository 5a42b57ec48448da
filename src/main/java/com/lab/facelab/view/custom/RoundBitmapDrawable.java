/*
 * The bitmap is drawn through a shader scaled to the bounds rather than drawn directly, so the
 * rounded rect shapes it with anti-aliased edges. Resources come from GlobalApplication, so
 * instances can only be created after the application has started.
 */
package com.lab.facelab.view.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.lab.facelab.GlobalApplication;

/**
 * Draws its bitmap scaled to the bounds with rounded corners (or as a circle) and an optional
 * border around it.
 */
public class RoundBitmapDrawable extends BitmapDrawable {
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int borderWidth;
    private final boolean circle;

    public RoundBitmapDrawable(Bitmap bitmap, int borderColor, int borderWidth, boolean circle) {
        super(GlobalApplication.getInstance().getResources(), bitmap);
        this.borderWidth = borderWidth;
        this.circle = circle;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        // Nothing is drawn for a missing or recycled bitmap, which leaves the bounds transparent.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        RectF rect = new RectF(getBounds());
        // The border stroke is centred on the rect's edge, so insetting by half its width keeps
        // the stroke inside the bounds. For example, 100x100 bounds with a border of 6 give a rect
        // from 3 to 97.
        rect.inset(borderWidth / 2f, borderWidth / 2f);
        Matrix matrix = new Matrix();
        // FILL stretches the bitmap to the rect in both directions, so its aspect ratio is not
        // kept.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        imagePaint.setShader(shader);
        // A circle takes half the shorter side as radius; otherwise corners round by an eighth of it.
        float radius = Math.min(rect.width(), rect.height()) / (circle ? 2f : 8f);
        canvas.drawRoundRect(rect, radius, radius, imagePaint);
        // Skipped at zero width, because a stroke width of 0 would still draw a one-pixel
        // hairline.
        if (borderWidth > 0) {
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
    }
}
