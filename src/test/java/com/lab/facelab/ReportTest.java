/*
 * Opens the report screen with a face-detection result built from JSON and checks the blur gate,
 * the aged-photo merge and the error dialog. setUp runs before every test: it starts the local
 * Face API server, creates the cache folder, calls AgingTemplates.downloadMissing and writes a
 * 400-pixel noise photo at the upload path. A purchase is recorded through PurchaseHelper before
 * the screen opens. Without one, the photo stays blurred and the subscribe dialog appears. shown()
 * returns the bitmap an ImageView holds, or null if it has no drawable.
 */
package com.lab.facelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lab.facelab.entity.request.FaceDetectResult;
import com.lab.facelab.function.config.AgingTemplates;
import com.lab.facelab.function.config.StoragePaths;
import com.lab.facelab.function.pay.SkuHolder;
import com.lab.facelab.ui.billing.BillingBaseDialog;
import com.lab.facelab.ui.home.AppHomeActivity;
import com.lab.facelab.ui.report.ReportResultActivity;
import com.lab.facelab.ui.report.fragment.AgingReportFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/**
 * Native graphics makes the blurred and merged pixels real values that can be compared.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportTest extends AppTestCase {

    @Before
    public void setUp() throws IOException {
        // Started before the other steps and before any screen opens, so facelab.api.url is
        // already set.
        FaceApi.start();
        new File(StoragePaths.getCacheDir()).mkdirs();
        AgingTemplates.downloadMissing();
        // A 400-pixel side contains pixel (200,200), which the first test compares.
        GetPhotoTest.photo(new File(StoragePaths.getUploadPath()), 400);
    }

    private ReportResultActivity report(String gender, int faceWidth) {
        // Face rectangle at top 100 and left 100, with the given width and a height of 200. The
        // tests vary only the gender value and the width; width 5000 is the case that ends in the
        // error dialog.
        FaceDetectResult face = new Gson().fromJson("{\"face_rectangle\":{\"top\":100,\"left\":100,\"width\":" + faceWidth
                + ",\"height\":200},\"attributes\":{\"gender\":{\"value\":\"" + gender + "\"}}}", FaceDetectResult.class);
        return open(ReportResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReportResultActivity.class)
                .putExtra("key_func_type", 1).putExtra("key_detect_result", face));
    }

    private static Bitmap shown(ReportResultActivity screen, int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable();
        // Null when the view has no drawable set yet.
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void subscriberSeesTheAgedFaceFromTheMerge() {
        PurchaseHelper.buy("year");
        ReportResultActivity screen = report("Female", 200);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("ReportFragment") instanceof AgingReportFragment);
        assertEquals(View.GONE, screen.findViewById(R.id.iv_blur_mask).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cl_get_report).getVisibility());
        // The original tab starts highlighted in this colour.
        assertEquals(0xFF7448E7, ((TextView) screen.findViewById(R.id.tv_original)).getCurrentTextColor());
        Bitmap original = shown(screen, R.id.iv_user_photo);
        assertNotNull(shown(screen, R.id.iv_src_photo));

        screen.findViewById(R.id.iv_aging_photo).performClick();
        // The layer is visible right after the click, so the merge finishes later. waitFor polls
        // until the aged bitmap is set.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_loading_layer).getVisibility());
        waitFor(() -> shown(screen, R.id.iv_user_aging_photo) != null);
        Bitmap aged = shown(screen, R.id.iv_user_aging_photo);
        assertEquals(original.getWidth(), aged.getWidth());
        // Same width as the original but a different pixel at (200,200), which proves the image
        // was changed and not just copied.
        assertNotEquals(original.getPixel(200, 200), aged.getPixel(200, 200));
        assertEquals(View.GONE, screen.findViewById(R.id.fl_loading_layer).getVisibility());
        assertEquals(0xFF7448E7, ((TextView) screen.findViewById(R.id.tv_aging)).getCurrentTextColor());

        screen.findViewById(R.id.iv_src_photo).performClick();
        assertEquals(0xFF7448E7, ((TextView) screen.findViewById(R.id.tv_original)).getCurrentTextColor());
        // Tapping aging again reuses the first result: no loading layer appears, and assertSame
        // shows the very same Bitmap object.
        screen.findViewById(R.id.iv_aging_photo).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.fl_loading_layer).getVisibility());
        assertSame(aged, shown(screen, R.id.iv_user_aging_photo));
    }

    @Test
    public void withoutAPurchaseThePhotoStaysBlurredAndTheDialogOpens() {
        ReportResultActivity screen = report("Female", 200);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_blur_mask).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_blur_mask_2).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_get_report).getVisibility());
        Bitmap original = shown(screen, R.id.iv_user_photo);
        Bitmap blurred = shown(screen, R.id.iv_blur_mask);
        assertEquals(original.getWidth(), blurred.getWidth());
        // The mask has the photo's width but a different pixel at (10,10), so it is an altered
        // copy.
        assertNotEquals(original.getPixel(10, 10), blurred.getPixel(10, 10));

        screen.findViewById(R.id.iv_aging_photo).performClick();
        // Without a purchase the tap starts no loading and shows no dialog at once. The dialog
        // appears only after a second of looper time, with key_page_from 2.
        assertEquals(View.GONE, screen.findViewById(R.id.fl_loading_layer).getVisibility());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("BillingBaseDialog"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BillingBaseDialog dialog = (BillingBaseDialog) screen.getSupportFragmentManager().findFragmentByTag("BillingBaseDialog");
        assertEquals(2, dialog.getArguments().getInt("key_page_from"));

        // The purchase event unlocks the open screen; the next tap then starts loading.
        EventBus.getDefault().post(new SkuHolder("year"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.iv_blur_mask).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cl_get_report).getVisibility());
        screen.findViewById(R.id.iv_aging_photo).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_loading_layer).getVisibility());
    }

    @Test
    public void noTemplateForTheGenderShowsTheDialog() {
        PurchaseHelper.buy("year");
        // With gender "Unknown", tapping aging shows the error dialog and no aged photo.
        ReportResultActivity screen = report("Unknown", 200);
        screen.findViewById(R.id.iv_aging_photo).performClick();
        assertNotNull(errorDialog());
        assertNull(shown(screen, R.id.iv_user_aging_photo));
    }

    @Test
    public void aMergeErrorShowsTheDialogWhoseCancelGoesHome() {
        PurchaseHelper.buy("year");
        // A 5000-pixel face width drives the merge into its error path.
        ReportResultActivity screen = report("Male", 5000);
        screen.findViewById(R.id.iv_aging_photo).performClick();
        AlertDialog dialog = errorDialog();
        assertEquals(View.GONE, screen.findViewById(R.id.fl_loading_layer).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppHomeActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing home and removes the activities above
        // it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void backGoesHome() {
        ReportResultActivity screen = report("Female", 200);
        // Each getNextStartedActivity consumes one intent, so the second assertion checks the
        // start made by the iv_back click itself.
        screen.onBackPressed();
        assertEquals(AppHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.iv_back).performClick();
        assertEquals(AppHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutADetectResultTheReportCloses() {
        // Without key_detect_result, the screen finishes during creation and never adds
        // ReportFragment.
        ReportResultActivity screen = open(ReportResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportResultActivity.class).putExtra("key_func_type", 1));
        assertTrue(screen.isFinishing());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("ReportFragment"));
    }
}
