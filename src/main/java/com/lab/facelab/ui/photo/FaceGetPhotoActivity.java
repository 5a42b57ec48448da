/*
 * Lets the user pick a gallery photo or take one with the camera, after asking for runtime
 * permissions through AndPermission. The granted actions hand the work to FaceGetPhotoViewModel.
 * Its photoState values drive the screen: 1 shows the loading layer, 2 hides it, and 3 hides it
 * and opens the crop screen with the function type read from the intent.
 */
package com.lab.facelab.ui.photo;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lab.facelab.R;
import com.lab.facelab.function.viewmodel.FaceGetPhotoViewModel;
import com.lab.facelab.function.viewmodel.FaceGetPhotoViewModel.GalleryPermissionAction;
import com.lab.facelab.function.viewmodel.FaceGetPhotoViewModel.CameraPermissionAction;
import com.lab.facelab.ui.adjust.FacePhotoCropActivity;
import com.lab.facelab.ui.base.BaseActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.lang.ref.WeakReference;

public class FaceGetPhotoActivity extends BaseActivity implements View.OnClickListener
{
	FrameLayout            loadingLayer;
	int                    funcType;
	private FaceGetPhotoViewModel viewModel;

	public static void start (Context context)
	{
		Intent intent = new Intent(context, FaceGetPhotoActivity.class);
		// start always sends function type 1, which ReportFragmentRegistry maps to
		// AgingReportFragment.
		intent.putExtra("key_func_type", 1);
		context.startActivity(intent);
	}

	@Override protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_get_photo);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_pick_photo).setOnClickListener(this);
		findViewById(R.id.iv_take_photo).setOnClickListener(this);
		loadingLayer = findViewById(R.id.fl_loading_layer);

		// A missing extra gives 0, which is passed on to the crop screen unchanged.
		funcType = getIntent().getIntExtra("key_func_type", 0);

		// The view model is scoped to this activity, so it survives configuration changes and
		// photoState hands its last value to the new observer.
		viewModel = ViewModelProviders.of(this).get(FaceGetPhotoViewModel.class);
		viewModel.photoState.observe(this, new Observer<Integer>()
		{
			@Override
			public void onChanged (Integer integer)
			{
				// Values other than 1, 2 and 3 leave the screen unchanged.
				switch (integer) {
					case 1:
						loadingLayer.setVisibility(View.VISIBLE);
						break;
					case 2:
						loadingLayer.setVisibility(View.GONE);
						break;
					case 3:
						loadingLayer.setVisibility(View.GONE);
						FacePhotoCropActivity.start(FaceGetPhotoActivity.this, funcType);
						break;
				}
			}
		});
	}

	@Override public void onClick (View view)
	{
		switch (view.getId()) {
			case R.id.iv_back: {
				finish();
				break;
			}

			case R.id.iv_pick_photo: {
				// A weak reference is passed so the permission callback does not keep the activity
				// alive after it closes.
				WeakReference reference = new WeakReference<>(this);
				AndPermission.with(viewModel.getApplication()).runtime().permission(Permission.Group.STORAGE).onGranted(new GalleryPermissionAction(viewModel, reference)).start();
				break;
			}

			case R.id.iv_take_photo: {
				WeakReference reference = new WeakReference<>(this);
				// Taking a photo requests camera and external-storage write together; the action
				// runs only from onGranted, so a denial leaves the screen as it is.
				AndPermission.with(viewModel.getApplication()).runtime().permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
						.onGranted(new CameraPermissionAction(viewModel, reference)).start();
				break;
			}
		}
	}
}
