/*
 * Headless fragment that launches either the camera or the gallery picker, then posts a PickResult
 * on the default EventBus and removes itself. show adds the fragment without a view, and onCreate
 * starts the request only on a fresh creation. onActivityResult maps request code 101 to a gallery
 * pick and 102 to a camera capture. For a capture, the target file path is saved in MMKV under
 * key_take_photo_path before the camera starts.
 */
package com.lab.facelab.function.config;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import com.lab.facelab.function.storage.MmkvStore;
import com.lab.facelab.util.ToastUtil;
import com.tencent.mmkv.MMKV;

import java.io.File;

public class PhotoPickerFragment extends Fragment {

    private static final String EXTRA_PHOTO_MODE = "intent_photo_mode";
    private boolean photoMode;

    /**
     * commitAllowingStateLoss lets this run even after the activity has saved its state, at the
     * cost of the fragment possibly being dropped on restore.
     */
    public static void show(AppCompatActivity supportActivity, boolean photoMode) {
        PhotoPickerFragment pickerFragment = new PhotoPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_PHOTO_MODE, photoMode);
        pickerFragment.setArguments(bundle);
        FragmentTransaction transaction = supportActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(pickerFragment, "PhotoPickerFragment").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show always sets the arguments; a fragment added without them throws at the next line.
        assert getArguments() != null;
        this.photoMode = getArguments().getBoolean(EXTRA_PHOTO_MODE);
        // A fragment restored with its activity is already waiting for its result (see
        // onSaveInstanceState).
        if (savedInstanceState != null) {
            return;
        }
        if (photoMode) {
            if (getActivity() != null) {
                // The timestamp in the name gives each capture its own file in the cache dir.
                String photoPath = StoragePaths.getCacheDir() + "face_take" + System.currentTimeMillis() + ".jpg";
                MMKV mmkv = MmkvStore.getMmkv();
                mmkv.encode("key_take_photo_path", photoPath);
                File photoFile = new File(photoPath);
                Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                Uri data;
                // From Android N, file Uris handed to other apps throw FileUriExposedException, so
                // a FileProvider content Uri with read permission is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    data = FileProvider.getUriForFile(getActivity(), "com.lab.facelab.fileprovider", photoFile);
                    captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    data = Uri.fromFile(photoFile);
                }
                // With EXTRA_OUTPUT set, camera apps save the image to that Uri and may return a
                // null Intent, so the posted uri can be null.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, data);
                try {
                    startActivityForResult(captureIntent, 102);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show("Sorry, Can't find your camera");
                    // Ends like a pick with no gallery app: no photo was taken.
                    postResult(null, false);
                }
            }
        } else {
            // The gallery returns the chosen image's Uri as the result Intent's data.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");
            try {
                startActivityForResult(pickIntent, 101);
            } catch (ActivityNotFoundException e) {
                ToastUtil.show("Sorry, Can't not find your album");
                // Subscribers receive a result with a null uri, meaning no image was chosen.
                postResult(null, false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the request as sent, so the restored fragment waits for its result.
        outState.putBoolean(EXTRA_PHOTO_MODE, photoMode);
    }

    private void dismiss() {
        // getFragmentManager is null once the fragment is detached, and then there is nothing to
        // remove.
        if (getFragmentManager() == null) {
            return;
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than 101 and 102 are ignored and leave the fragment attached.
        if (requestCode == 101) {
            // A cancelled pick arrives with null data and posts a null uri.
            postResult(data, false);
            dismiss();
        } else if (requestCode == 102) {
            // fromCamera set to true marks a capture, whose photo file is at the path stored under
            // key_take_photo_path.
            postResult(data, true);
            dismiss();
        }
    }

    /**
     * resultCode is not passed along, so subscribers see a cancel only as a null uri.
     */
    private static void postResult(Intent data, boolean fromCamera) {
        PickResult result = new PickResult();
        result.uri = data == null ? null : data.getData();
        result.fromCamera = fromCamera;
        org.greenrobot.eventbus.EventBus.getDefault().post(result);
    }

    /**
     * Event posted on the default EventBus; uri is null when nothing was picked or the camera
     * returned no data.
     */
    public static final class PickResult {
        public Uri uri;
        public boolean fromCamera;
    }
}
