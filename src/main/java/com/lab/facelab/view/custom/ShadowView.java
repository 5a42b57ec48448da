/*
 * Draws a white rounded rectangle with a shadow layer behind another view named by the anchorId
 * attribute. On the first pre-draw it finds the anchor in its parent, takes the anchor's size
 * minus the insets as the content size, and requests layout. onMeasure then leaves room for the
 * shadow and onSizeChanged places the rectangle. The first layout after the anchor is found
 * translates this view so the rectangle lines up with the anchor on screen.
 */
package com.lab.facelab.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.lab.facelab.R;

public class ShadowView extends View implements ViewTreeObserver.OnPreDrawListener {
    private int shadowColor = 0xFF666666;
    private int shadowRadius = ScreenUtils.dpToPx(5);
    private int shadowDx = 0;
    private int shadowDy = 0;

    /**
     * 圆角
     */
    private int cornerRadius = 0;

    /**
     * 外围包含控件的宽高
     */
    private int contentWidth = 0, contentHeight = 0;
    private RectF shadowBounds;

    /**
     * 开启阴影的控件
     */
    private int anchorId;
    private View anchorView;
    private boolean positioned;

    private int verticalInset = 0, horizontalInset = 0;

    /**
     * 阴影绘制区域系数
     */
    private int spreadFactor = 2;
    private Paint shadowPaint;


    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowView);
            anchorId = a.getResourceId(R.styleable.ShadowView_anchorId, 0);

            shadowRadius = a.getDimensionPixelSize(R.styleable.ShadowView_shadowRadius, shadowRadius);
            shadowDx = a.getDimensionPixelSize(R.styleable.ShadowView_shadowDx, shadowDx);
            shadowDy = a.getDimensionPixelSize(R.styleable.ShadowView_shadowDy, shadowDy);
            cornerRadius = a.getDimensionPixelSize(R.styleable.ShadowView_cornerRadius, cornerRadius);
            verticalInset = a.getDimensionPixelSize(R.styleable.ShadowView_shadowInsetVertical, 0);
            horizontalInset = a.getDimensionPixelSize(R.styleable.ShadowView_shadowInsetHorizontal, 0);
            shadowColor = a.getColor(R.styleable.ShadowView_shadowColor, shadowColor);

            a.recycle();
        }

        shadowBounds = new RectF();
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(Color.WHITE);

        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        // 关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored. With content 300x200, radius 15, dx 0 and dy 6: width = 300 +
        // 60 + 0 = 360 and height = 200 + 60 + 12 = 272. Before an anchor is found the content
        // size is 0, so only the shadow margins remain.
        int width = contentWidth + (shadowRadius * spreadFactor * 2) + shadowDx * 2;
        int height = contentHeight + (shadowRadius * spreadFactor * 2) + shadowDy * 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Insets the rectangle by the same margins. For the 360x272 view above this gives left 30,
        // top 36, right 330 and bottom 236, a 300x200 rectangle.
        shadowBounds.set(shadowRadius * spreadFactor + shadowDx, shadowRadius * spreadFactor + shadowDy, w - shadowRadius * spreadFactor - shadowDx, h - shadowRadius * spreadFactor - shadowDy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(shadowBounds, cornerRadius, cornerRadius, shadowPaint);
    }

    @Override
    public boolean onPreDraw() {
        // Returning false skips this draw pass. Until the listener is removed, it runs before every
        // draw; with no anchor to follow it goes at once and lets the pass draw.
        if (anchorId == 0) {
            getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }

        ViewParent parent = getParent();
        if (parent == null) {
            // With no parent yet, the listener stays, this pass is skipped and the check repeats
            // on the next pre-draw.
            return false;
        }

        // Removed before the lookup, so an anchor that is not found is never searched for again
        // and the content size stays 0.
        getViewTreeObserver().removeOnPreDrawListener(this);

        anchorView = ((ViewGroup)getParent()).findViewById(anchorId);

        if (anchorView == null) {
            return false;
        }

        // Sizes are read at pre-draw time, after the anchor has been laid out. The insets then
        // shrink them, so a width of 300 with inset 20 gives 280.
        contentWidth = anchorView.getWidth();
        contentHeight = anchorView.getHeight();

        contentWidth -= horizontalInset;
        contentHeight -= verticalInset;

        // The new layout pass reruns onMeasure with the new content size and onLayout with the
        // anchor now set.
        requestLayout();
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (anchorView == null || positioned) {
            return;
        }

        positioned = true;

        int[] anchorPost = new int[2];
        int[] shadowPost = new int[2];
        anchorView.getLocationOnScreen(anchorPost);
        getLocationOnScreen(shadowPost);

        // This is the distance from this view's left edge to where the anchor's left edge should
        // land, less half the inset so that the smaller rectangle is centred. With radius 15, dx
        // 0, an anchor 300 wide and content 280, it is 30 - 10 = 20, which puts the rectangle 10
        // px inside each side edge of the anchor.
        int shadowPaddingLeft = shadowRadius * spreadFactor + shadowDx - (anchorView.getWidth() - contentWidth) / 2;
        int shadowPaddingTop = shadowRadius * spreadFactor + shadowDy - (anchorView.getHeight() - contentHeight) / 2;
        // Screen coordinates are used so the offset holds even when the anchor and this view sit
        // in different containers.
        setTranslationX(anchorPost[0] - (shadowPost[0] + shadowPaddingLeft));
        setTranslationY(anchorPost[1] - (shadowPost[1] + shadowPaddingTop));
    }
}
