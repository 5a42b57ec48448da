/*
 * Tests the photo crop screen end to end against FaceApi. A photo path is stored in MMKV before
 * the screen opens, and confirm runs face detection and opens the report when a face is found. A
 * photo without a face leads to the retry dialog. The crop effect, a missing photo, rotate and
 * cancel, and template copying are checked on their own. Native graphics mode lets bitmaps really
 * be encoded, decoded and drawn.
 */
package com.lab.facelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lab.facelab.entity.request.FaceDetectResult;
import com.lab.facelab.function.config.StoragePaths;
import com.lab.facelab.function.net.FaceService;
import com.lab.facelab.function.storage.MmkvStore;
import com.lab.facelab.function.viewmodel.FaceDetectViewModel;
import com.lab.facelab.function.viewmodel.FaceDetectViewModel.DetectObserver;
import com.lab.facelab.ui.adjust.FacePhotoCropActivity;
import com.lab.facelab.ui.adjust.crop.FaceCropEffect;
import com.lab.facelab.ui.report.ReportResultActivity;
import com.lab.facelab.view.custom.ScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest extends AppTestCase {

    @Before
    public void setUp() {
        FaceApi.start();
        // The cache directory is created up front so the screen can write its upload file there.
        new File(StoragePaths.getCacheDir()).mkdirs();
    }

    private FacePhotoCropActivity cropScreen(File photo) {
        // The screen reads the photo path from this MMKV key, not from the intent.
        MmkvStore.getMmkv().encode("key_compress_photo_path", photo.getPath());
        // Func type 1 travels on to the report intent, which is checked after confirm.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacePhotoCropActivity.class).putExtra(FacePhotoCropActivity.KEY_FUNC_TYPE, 1);
        return open(FacePhotoCropActivity.class, intent);
    }

    private static File flatPhoto() throws IOException {
        // A uniform grey 400x500 image with nothing to detect in it.
        Bitmap bitmap = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF808080);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "flat.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void confirmedCropWithOneFaceOpensTheReport() throws IOException {
        File photo = GetPhotoTest.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg"), 600);
        FacePhotoCropActivity screen = cropScreen(photo);
        assertNotNull(screen.findViewById(R.id.iv_crop_mask));

        screen.findViewById(R.id.iv_confirm).performClick();
        // The loading layer shows as soon as confirm is clicked, before detection returns.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_loading_layer).getVisibility());
        // Detection runs off the main thread, so the test polls until the report activity is
        // started.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportResultActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(1, report.getIntExtra("key_func_type", 0));
        FaceDetectResult face = report.getParcelableExtra("key_detect_result");
        assertEquals("Female", FaceDetectResult.Gender.getValue(FaceDetectResult.Attributes.getGender(face.attributes)));
        assertTrue(face.faceRectangle.width > 0);
        // The crop screen closes itself once it hands over to the report.
        assertTrue(screen.isFinishing());
        // The cropped photo was written to the upload path before it was sent.
        assertTrue(new File(StoragePaths.getUploadPath()).length() > 0);
    }

    @Test
    public void noFaceShowsTheRetryDialog() throws IOException {
        FacePhotoCropActivity screen = cropScreen(flatPhoto());
        screen.findViewById(R.id.iv_confirm).performClick();
        AlertDialog dialog = errorDialog();
        // The loading layer is hidden again once the error dialog appears.
        assertEquals(View.GONE, screen.findViewById(R.id.fl_loading_layer).getVisibility());
        assertEquals(screen.getString(R.string.net_request_error), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The positive button retries; the same grey photo fails again, so a second dialog
        // replaces the first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog again = errorDialog();
        // The negative button gives up and closes the screen without opening a report.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anHttpErrorIsErrorFive() throws IOException {
        FacePhotoCropActivity screen = cropScreen(flatPhoto());
        // Reuses the screen's own view model, so the result set by the observer is the one the
        // screen watches.
        FaceDetectViewModel model = ViewModelProviders.of(screen).get(FaceDetectViewModel.class);
        File notAnImage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.jpg");
        try (OutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not an image".getBytes());
        }
        // A text file sent as a JPEG part makes the request fail at the HTTP level, and
        // DetectObserver records that failure in the model.
        FaceService.detectFace(notAnImage.getPath()).subscribe(new DetectObserver(model));
        // Waiting for the error dialog ensures the result has been posted before its code is read.
        errorDialog();
        assertEquals(5, model.resultLiveData.getValue().code);
    }

    @Test
    public void maskWidenedAboveThePhotoKeepsTheWholePhoto() {
        FaceCropEffect effect = new FaceCropEffect();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        effect.attachView(RuntimeEnvironment.getApplication(), parent);
        // An odd height: the centred mask, widened by 20dp, starts a pixel above the top and ends
        // at the bottom.
        int height = ScreenUtils.dpToPx(300) + 2 * ScreenUtils.dpToPx(20) - 1;
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, height);
        Bitmap whole = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // assertSame requires crop to return the given photo object itself, not a copy, when the
        // mask covers the whole photo.
        assertSame(whole, effect.crop(whole, Bitmap.createBitmap(400, height, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void missingPhotoClosesTheScreen() {
        // A path with no file makes the screen finish immediately and show a toast.
        FacePhotoCropActivity screen = cropScreen(new File("/nowhere.jpg"));
        assertTrue(screen.isFinishing());
        assertEquals("Can't get your photo, please retry.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotateTurnsAndCancelLeaves() throws IOException {
        FacePhotoCropActivity screen = cropScreen(flatPhoto());
        // Rotating first checks that the turn doesn't stop cancel from closing the screen without
        // a result.
        screen.findViewById(R.id.iv_rotate_pic).performClick();
        screen.findViewById(R.id.iv_cancel).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void templatesAreCopiedFromTheAssets() throws IOException {
        cropScreen(flatPhoto());
        // Six templates are expected, three female and three male.
        String[] names = {"asian_female_70_1", "asian_female_70_2", "asian_female_70_3", "asian_male_70_1", "asian_male_70_2", "asian_male_70_3"};
        for (String name : names) {
            File template = new File(StoragePaths.getTemplateDir(), name + ".jpg");
            // Copying runs in the background, so each file is polled for until it exists.
            waitFor(template::isFile);
        }
    }
}
