/*
 * Draws the custom views and drawables into bitmaps, or lays them out, and checks pixels and
 * positions. It covers RoundImageView with and without a circle and border, ShadowView's size and
 * placement next to its anchor, and FaceSightView's centred mask rect.
 */
package com.lab.facelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lab.facelab.ui.home.AppHomeActivity;
import com.lab.facelab.view.custom.FaceSightView;
import com.lab.facelab.view.custom.RoundBitmapDrawable;
import com.lab.facelab.view.custom.RoundImageView;
import com.lab.facelab.view.custom.ScreenUtils;
import com.lab.facelab.view.custom.ShadowView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest extends AppTestCase {

    /**
     * A fixed 100x100 target, so pixel coordinates in the assertions are known in advance.
     */
    private static Bitmap draw(Drawable drawable) {
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 100, 100);
        drawable.draw(new Canvas(out));
        return out;
    }

    @Test
    public void roundImageViewAppliesItsAttributesToTheSourceAndEverySetter() {
        Activity activity = open(AppHomeActivity.class);
        // Sets a red 6 px border, a circle shape and the banner image as source through XML
        // attributes.
        RoundImageView circle = new RoundImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.borderColor, "#FFFF0000")
                .addAttribute(R.attr.borderWidth, "6px")
                .addAttribute(R.attr.circle, "true")
                .addAttribute(android.R.attr.src, "@drawable/aging_big_banner")
                .build());
        Bitmap drawn = draw(circle.getDrawable());
        int banner = ((RoundBitmapDrawable) circle.getDrawable()).getBitmap().getPixel(120, 70);
        // The rect is inset to 3..97, so the circle's centre is (50,50) and its radius 47; (10,10)
        // lies about 56.6 px from the centre, outside the circle.
        assertEquals(Color.TRANSPARENT, drawn.getPixel(10, 10));
        // The circle's left edge is at x = 3, and a 6 px stroke centred there covers x 0 to 6, so
        // pixel (2,50) is border red.
        assertEquals(Color.RED, drawn.getPixel(2, 50));
        // The centre pixel shows the banner image, not the border.
        assertEquals(banner, drawn.getPixel(50, 50));

        RoundImageView plain = new RoundImageView(activity);
        Bitmap green = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        plain.setImageBitmap(green);
        drawn = draw(plain.getDrawable());
        // A non-circle has corners rounded by an eighth of the shorter side, about 12 px here, so
        // (10,10) falls inside the curve and gets the bitmap's green.
        assertEquals(Color.GREEN, drawn.getPixel(10, 10));
        // The corner pixel (0,0) lies outside the rounded corner and stays transparent.
        assertEquals(Color.TRANSPARENT, drawn.getPixel(0, 0));

        plain.setImageBitmap(null);
        // A null bitmap still leaves a RoundBitmapDrawable in place; it simply draws nothing.
        assertTrue(plain.getDrawable() instanceof RoundBitmapDrawable);
        assertEquals(Color.TRANSPARENT, draw(plain.getDrawable()).getPixel(50, 50));
    }

    @Test
    public void shadowViewSizesItselfFromItsAnchorAndMovesUnderIt() {
        Activity activity = open(AppHomeActivity.class);
        FrameLayout parent = new FrameLayout(activity);
        View anchor = new View(activity);
        anchor.setId(R.id.iv_banner);
        // The anchor is 200x100 at (50,60) inside the parent.
        FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(200, 100);
        place.leftMargin = 50;
        place.topMargin = 60;
        parent.addView(anchor, place);
        ShadowView shadow = new ShadowView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.anchorId, "@id/iv_banner")
                .addAttribute(R.attr.shadowRadius, "10px")
                .addAttribute(R.attr.shadowInsetHorizontal, "20px")
                .addAttribute(R.attr.shadowInsetVertical, "10px")
                .addAttribute(R.attr.cornerRadius, "8px")
                .addAttribute(R.attr.shadowColor, "#FF000000")
                .build());
        parent.addView(shadow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(parent);
        // Sizes come from the anchor only after a layout pass, so the test waits until the shadow
        // has been measured.
        waitFor(() -> shadow.getWidth() > 0);

        // The anchor less its insets, with twice the shadow radius on each side.
        assertEquals(180 + 40, shadow.getWidth());
        // Height follows the same rule: 100 less the vertical inset of 10 is 90, plus 2 x 2 x 10 =
        // 40 for the radius, which gives 130.
        assertEquals(90 + 40, shadow.getHeight());
        int[] anchorAt = new int[2];
        int[] shadowAt = new int[2];
        anchor.getLocationOnScreen(anchorAt);
        shadow.getLocationOnScreen(shadowAt);
        // The white rect starts half an inset inside the anchor.
        assertEquals(anchorAt[0] + 10, shadowAt[0] + 20);
        // Half the vertical inset is 5, and the white rect sits 2 x 10 = 20 px inside the shadow's
        // own top edge.
        assertEquals(anchorAt[1] + 5, shadowAt[1] + 20);
    }

    @Test
    public void shadowViewWithNoAnchorLetsTheWindowDraw() {
        Activity activity = open(AppHomeActivity.class);
        ShadowView shadow = new ShadowView(activity);
        activity.setContentView(shadow);
        // false means no pre-draw listener cancels the frame, so an anchorless ShadowView doesn't
        // hold up drawing.
        assertFalse(shadow.getViewTreeObserver().dispatchOnPreDraw());
    }

    @Test
    public void faceSightViewReportsItsCenteredSightRect() {
        Activity activity = open(AppHomeActivity.class);
        // Inflated from its layout so the mask size set in XML applies.
        FaceSightView mask = (FaceSightView) LayoutInflater.from(activity).inflate(R.layout.view_holder_face_crop_mask, null);
        mask.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mask.layout(0, 0, 600, 800);
        // The mask is 240x300 dp, centred in the 600x800 view.
        int width = ScreenUtils.dpToPx(240);
        int height = ScreenUtils.dpToPx(300);
        assertEquals(new Rect((600 - width) / 2, (800 - height) / 2, (600 + width) / 2, (800 + height) / 2), mask.getMaskRect());
    }
}
