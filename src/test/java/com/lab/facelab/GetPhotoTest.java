/*
 * Drives the photo-choosing screen under Robolectric. Each test taps the pick or camera control
 * and captures the request the screen starts for a result. It then feeds back a made-up result and
 * checks whether the crop screen starts and which path ends up in MMKV. Results are awaited with
 * waitFor rather than read at once, because they arrive after the call returns. photo() writes
 * seeded noise JPEGs and is shared with ReportTest. The @Before steps must all run before the
 * screen opens.
 */
package com.lab.facelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.lab.facelab.function.config.StoragePaths;
import com.lab.facelab.function.storage.MmkvStore;
import com.lab.facelab.ui.adjust.FacePhotoCropActivity;
import com.lab.facelab.ui.photo.FaceGetPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * Native graphics mode makes Bitmap pixels and JPEG compression real, which the file-size
 * assertions depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GetPhotoTest extends AppTestCase {

    private FaceGetPhotoActivity screen;

    @Before
    public void openScreen() {
        // The cache folder and FileProvider's roots are both fixed at first use in this JVM (one per
        // test class): fix them together, and bring back the folder Robolectric removes after a test.
        new File(StoragePaths.getCacheDir()).mkdirs();
        // The probe file need not exist: only the call's side effect of fixing the provider's
        // roots matters here.
        FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.lab.facelab.fileprovider", new File(StoragePaths.getCacheDir(), "probe.jpg"));
        // Granted before open(), so the screen already has storage and camera access when it is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // key_func_type 1 is the value the first test expects the crop screen to receive in turn.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceGetPhotoActivity.class).putExtra("key_func_type", 1);
        screen = open(FaceGetPhotoActivity.class, intent);
    }

    /** A photo of noise, as large as the side given, written as a JPEG. */
    static File photo(File file, int side) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[side * side];
        // Seeding with the side makes the same size produce the same pixels on every run, so file
        // sizes are repeatable.
        Random random = new Random(side);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is forced opaque, and nextInt(0xFFFFFF) gives RGB values from 0 to 0xFFFFFE.
            // Noise barely compresses, so a 1000-pixel side at quality 100 comes out above 500 KB,
            // as the first test asserts.
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        bitmap.setPixels(pixels, 0, side, 0, 0, side, side);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * Clicks the control and waits until a start-for-result is queued. It then also pops the plain
     * started-activity queue, so that waitForCropScreen's later peek sees the crop screen and not
     * this request.
     */
    private ShadowActivity.IntentForResult tapAndWaitForRequest(int control) {
        screen.findViewById(control).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        shadowOf(screen).getNextStartedActivity();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /**
     * Waits for the next started activity and consumes it. This relies on tapAndWaitForRequest
     * having already removed the request from the same queue.
     */
    private Intent waitForCropScreen() {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String compressedPath() {
        // Returns null if nothing was ever stored under key_compress_photo_path.
        return MmkvStore.getMmkv().decodeString("key_compress_photo_path", null);
    }

    @Test
    public void pickedPhotoIsCompressedAndOpensTheCropScreen() throws IOException {
        File picked = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), 1000);
        // Starting above 500 KB forces the compression branch to actually shrink the file. The
        // 200-pixel camera test covers the under-limit branch.
        assertTrue(picked.length() > 500 * 1024);
        ShadowActivity.IntentForResult request = tapAndWaitForRequest(R.id.iv_pick_photo);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());

        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = waitForCropScreen();
        assertEquals(FacePhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(1, crop.getIntExtra(FacePhotoCropActivity.KEY_FUNC_TYPE, 0));
        File compressed = new File(compressedPath());
        // The compressed output must be non-empty and under the same 500 KB limit.
        assertTrue(compressed.length() > 0 && compressed.length() < 500 * 1024);
        assertEquals(View.GONE, screen.findViewById(R.id.fl_loading_layer).getVisibility());
    }

    @Test
    public void cameraPhotoUnderTheLimitPassesOnUnchanged() throws IOException {
        ShadowActivity.IntentForResult request = tapAndWaitForRequest(R.id.iv_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The output URI must use the app's FileProvider authority. The matching file path is read
        // back from MMKV under key_take_photo_path.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.lab.facelab.fileprovider", output.getAuthority());
        String target = MmkvStore.getMmkv().decodeString("key_take_photo_path", null);

        // Writes the photo at the target path in place of the camera. A 200-pixel side stays under
        // the limit, so the stored compressed path must equal the target unchanged.
        photo(new File(target), 200);
        // Null data: the screen has to find the photo through the path it stored earlier.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(FacePhotoCropActivity.class.getName(), waitForCropScreen().getComponent().getClassName());
        assertEquals(target, compressedPath());
    }

    @Test
    public void cameraThatWroteNothingFailsTheCompression() {
        // Seeds a known value, so the last assertion proves a failed compression wrote no new
        // path.
        MmkvStore.getMmkv().encode("key_compress_photo_path", "none");
        ShadowActivity.IntentForResult request = tapAndWaitForRequest(R.id.iv_take_photo);
        // Forced visible, so the wait below only ends if the failure path hides the layer again.
        screen.findViewById(R.id.fl_loading_layer).setVisibility(View.VISIBLE);
        // Nothing was written at the target path, so compression has no input.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor(() -> screen.findViewById(R.id.fl_loading_layer).getVisibility() == View.GONE);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("none", compressedPath());
    }

    @Test
    public void cancelledPickOpensNothing() {
        ShadowActivity.IntentForResult request = tapAndWaitForRequest(R.id.iv_pick_photo);
        // Made visible so the wait proves the cancel path hides the loading layer.
        screen.findViewById(R.id.fl_loading_layer).setVisibility(View.VISIBLE);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> screen.findViewById(R.id.fl_loading_layer).getVisibility() == View.GONE);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void noGalleryOrCameraAppToastsAndEnds() {
        // With checkActivities(true), Robolectric throws on starts that no installed activity
        // resolves. This simulates a device with no gallery or camera app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int[] controls = {R.id.iv_pick_photo, R.id.iv_take_photo};
        // Toasts are matched to controls by index, and the texts are compared exactly as shown.
        String[] toasts = {"Sorry, Can't not find your album", "Sorry, Can't find your camera"};
        for (int i = 0; i < controls.length; i++) {
            screen.findViewById(R.id.fl_loading_layer).setVisibility(View.VISIBLE);
            screen.findViewById(controls[i]).performClick();
            waitFor(() -> screen.findViewById(R.id.fl_loading_layer).getVisibility() == View.GONE);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void recreatedScreenWaitsForTheCameraItAsked() throws IOException {
        // The returned request is not needed; only the target path it stored in MMKV matters.
        tapAndWaitForRequest(R.id.iv_take_photo);
        String target = MmkvStore.getMmkv().decodeString("key_take_photo_path", null);
        // The recreated screen must not start a second camera request, and the stored path must
        // survive the recreation.
        screen = recreate(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).peekNextStartedActivityForResult());
        assertEquals(target, MmkvStore.getMmkv().decodeString("key_take_photo_path", null));

        photo(new File(target), 200);
        // The result goes straight to the fragment tagged PhotoPickerFragment, with request code
        // 102 used here for the camera result, because the new screen has no pending request
        // record to deliver it through.
        screen.getSupportFragmentManager().findFragmentByTag("PhotoPickerFragment").onActivityResult(102, Activity.RESULT_OK, null);
        assertEquals(FacePhotoCropActivity.class.getName(), waitForCropScreen().getComponent().getClassName());
    }

    @Test
    public void backClosesTheScreen() {
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
