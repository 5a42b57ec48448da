/*
 * ImageView that routes every image it is given, whether a resource, drawable or bitmap, into a
 * RoundBitmapDrawable built from the current border colour, border width and circle flag. The XML
 * attributes are read once in the constructors. The setters only store values, which take effect
 * on the next image set.
 */
package com.lab.facelab.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lab.facelab.R;

public class RoundImageView extends ImageView {
    private int borderColor;
    private int borderWidth;
    private boolean circle = false;

    /**
     * This constructor reads no attributes, so colour and width stay 0 and circle stays false.
     */
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        try {
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.RoundImageView);

            borderColor = array.getColor(R.styleable.RoundImageView_borderColor, Color.TRANSPARENT);
            // The dimension is already in pixels and is truncated to an int, so 2.7 px becomes 2.
            borderWidth = (int)array.getDimension(R.styleable.RoundImageView_borderWidth, 0);
            circle = array.getBoolean(R.styleable.RoundImageView_circle, false);

            array.recycle();

            // ImageView's own constructor applies android:src before this subclass has read its
            // attributes, so the image is applied again here to pick up the border settings. A
            // value of -1 means src is absent or is not a resource reference.
            int resId = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", -1);
            if (resId != -1) {
                applyBorderToResource(resId, borderColor, borderWidth, circle);
            }
        }catch(Error e){
            e.printStackTrace();
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB or a colour name, and throws
     * IllegalArgumentException for anything it cannot parse.
     */
    public void setBorderColor(String borderColorRes) {
        this.borderColor = Color.parseColor(borderColorRes);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    @Override
    public void setImageResource(int resId) {
        // Resources go through getDrawable, so they must decode to a BitmapDrawable.
        applyBorderToResource(resId, borderColor, borderWidth, circle);
    }

    private void applyBorderToResource(int resId, int borderColor, int borderWidth, boolean circle) {
        Drawable drawable = getResources().getDrawable(resId);
        applyBorderToDrawable(drawable, borderColor, borderWidth, circle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        applyBorderToDrawable(drawable, borderColor, borderWidth, circle);
    }

    private void applyBorderToDrawable(Drawable drawable, int borderColor, int borderWidth, boolean circle) {
        Bitmap source = null;
        if (drawable != null) {
            // Only BitmapDrawable is accepted; any other Drawable subclass makes this cast throw
            // ClassCastException. A null drawable passes a null bitmap on.
            BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
            source = bitmapDrawable.getBitmap();
        }
        applyBorderToBitmap(source, borderColor, borderWidth, circle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        applyBorderToBitmap(bm, borderColor, borderWidth, circle);
    }

    private void applyBorderToBitmap(Bitmap bitmap, int borderColor, int borderWidth, boolean circle) {
        RoundBitmapDrawable roundDrawable = new RoundBitmapDrawable(bitmap, borderColor, borderWidth, circle);
        // Calls ImageView's own setImageDrawable, because the override in this class would feed
        // the result back into applyBorderToDrawable.
        super.setImageDrawable(roundDrawable);
    }
}
