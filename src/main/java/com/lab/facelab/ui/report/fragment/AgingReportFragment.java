/*
 * Shows the aging report: the user's photo and an aged version, made by merging the face into a
 * random aging template through FaceService. The bitmaps live in a BitmapCache. Tab 1 shows the
 * original; tab 2 shows the aged thumbnail, or, if none exists yet, starts a merge whose progress
 * arrives through FaceMergeViewModel.resultLiveData. Non-purchasers see blur masks and a
 * get-report button, and the billing dialog opens one second after setup; a purchase event clears
 * these. onDestroy recycles the cached bitmaps.
 */
package com.lab.facelab.ui.report.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lab.facelab.R;
import com.lab.facelab.entity.request.FaceDetectResult;
import com.lab.facelab.entity.request.FaceImage;
import com.lab.facelab.entity.request.Resource;
import com.lab.facelab.function.config.AgingTemplate;
import com.lab.facelab.function.config.AgingTemplates;
import com.lab.facelab.function.config.StoragePaths;
import com.lab.facelab.function.net.FaceService;
import com.lab.facelab.function.pay.SkuHolder;
import com.lab.facelab.function.scheduler.TaskExecutor;
import com.lab.facelab.function.storage.bitmap.BitmapCache;
import com.lab.facelab.function.viewmodel.FaceMergeViewModel;
import com.lab.facelab.function.viewmodel.FaceMergeViewModel.MergeObserver;
import com.lab.facelab.ui.billing.BillingBaseDialog;
import com.lab.facelab.util.BitmapUtil;
import com.lab.facelab.view.custom.RoundImageView;

/**
 * 年龄检测结果报告页面
 */
public class AgingReportFragment extends ReportBaseFragment implements View.OnClickListener
{
	ImageView userAgingPhoto;
	BitmapCache     reportImages;
	private FaceMergeViewModel viewModel;
	private View              getReportButton;
	private ImageView         userPhoto;
	private View              blurMask2;
	private ImageView         blurMask;
	private RoundImageView    srcPhotoView;
	private RoundImageView    agingPhotoView;
	private TextView          agingLabel;
	private TextView          originalLabel;
	/**
	 * Starts at 0, so the first switchTab(1) is never skipped as a repeat.
	 */
	private int               currentTab;
	private Runnable          delayedNavigateTask = new Runnable()
	{
		@Override public void run ()
		{
			BillingBaseDialog.show(activity, 2);
		}
	};

	@Override public final int getLayoutId ()
	{
		return R.layout.fragment_aging_report;
	}

	@Override public final void initReportViews (boolean isVip)
	{
		getReportButton = findChildView(R.id.cl_get_report);
		userPhoto = findChildView(R.id.iv_user_photo);
		srcPhotoView = findChildView(R.id.iv_src_photo);
		agingPhotoView = findChildView(R.id.iv_aging_photo);
		userAgingPhoto = findChildView(R.id.iv_user_aging_photo);
		blurMask = findChildView(R.id.iv_blur_mask);
		originalLabel = findChildView(R.id.tv_original);
		agingLabel = findChildView(R.id.tv_aging);
		blurMask2 = findChildView(R.id.iv_blur_mask_2);
		srcPhotoView.setOnClickListener(this);
		agingPhotoView.setOnClickListener(this);
		getReportButton.setOnClickListener(this);

		// A new BitmapCache is created on each view setup; the original and processed images are
		// read from it, and onDestroy recycles its bitmaps.
		reportImages = new BitmapCache();
		userPhoto.setImageBitmap(reportImages.getOriginal());
		// Tab 1 only needs the cached bitmaps, so no merge request is made during setup.
		switchTab(1);
		if (isVip) {
			blurMask.setVisibility(View.GONE);
			getReportButton.setVisibility(View.GONE);
			blurMask2.setVisibility(View.GONE);
		} else {
			blurMask.setVisibility(View.VISIBLE);
			getReportButton.setVisibility(View.VISIBLE);
			blurMask2.setVisibility(View.VISIBLE);

			blurMask.setImageBitmap(reportImages.getProcessed());
		}

		if (!isVip) {
			// The fragment is passed along with the 1000 ms delay, so the billing dialog opens one
			// second after setup.
			TaskExecutor.postWithLifecycle(delayedNavigateTask, 1000L, this);
		}

		viewModel = ViewModelProviders.of(this).get(FaceMergeViewModel.class);
		viewModel.resultLiveData.observe(this, new Observer<Resource<FaceImage>>()
		{
			@Override
			public void onChanged (Resource<FaceImage> faceImageResource)
			{
				// Status 1 shows the loading layer, 2 shows the error dialog and 3 delivers an
				// image; other values are ignored.
				switch (faceImageResource.status) {
					case 1: {
						showLoading(true);
						break;
					}
					case 2: {
						showLoading(false);
						new AlertDialog.Builder(activity).setCancelable(false)
								.setMessage(R.string.net_request_error)
								.setNegativeButton(R.string.error_dialog_cancel, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick (DialogInterface dialog, int which)
									{
										backToHome();
									}
								})
								.setPositiveButton(R.string.error_dialog_retry, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick (DialogInterface dialog, int which)
									{
										dialog.dismiss();
										// switchTab returned earlier without setting currentTab,
										// so it is still not 2 and this call starts the merge
										// again.
										switchTab(2);
									}
								}).setTitle(R.string.error_dialog_title).show();
						break;
					}

					case 3: {
						showLoading(false);
						FaceImage faceImage = faceImageResource.data;
						Bitmap thumbnail = faceImage.toBitmap();
						// Caching the thumbnail lets later switches to tab 2 show it without a new
						// request.
						reportImages.thumbnail = thumbnail;

						userAgingPhoto.setImageBitmap(thumbnail);
						// currentTab is still not 2 here, so this call passes the repeat check
						// and, with the thumbnail now cached, displays it.
						switchTab(2);
						break;
					}
				}
			}
		});
	}

	private void switchTab (int tab)
	{
		if (tab == currentTab)
			return;
		String gender = null;
		Bitmap currentImage;
		switch (tab) {
			case 1: {
				srcPhotoView.setImageBitmap(reportImages.getOriginal());
				agingPhotoView.setImageBitmap(reportImages.getProcessed());
				originalLabel.setTextColor(0xFF7448E7);
				agingLabel.setTextColor(0xFFA3A3A3);
				srcPhotoView.setBackgroundResource(R.drawable.aging_report_select);
				agingPhotoView.setBackground(null);
				fadeImages(tab);
				break;
			}
			case 2:
				// a recycled aged bitmap is dropped and requested again
				if (reportImages.thumbnail == null) {
					currentImage = null;
				} else {
					if (reportImages.thumbnail.isRecycled()) {
						reportImages.thumbnail = null;
					}
					currentImage = reportImages.thumbnail;
				}
				// Without a usable aged image, this branch only starts the request and returns
				// early, leaving currentTab unchanged; the observer calls switchTab(2) again once
				// the image arrives.
				if (currentImage == null) {
					String uploadPath = StoragePaths.getUploadPath();
					String rect = null;
					FaceDetectResult.FaceRectangle faceRectangle = detectResult.faceRectangle;

					if (faceRectangle != null) {
						// The face rectangle is sent as top,left,width,height; for example, top
						// 40, left 30, width 120 and height 150 give "40,30,120,150". Without a
						// rectangle, rect stays null.
						rect = FaceDetectResult.FaceRectangle.getTop(faceRectangle) + ","
								+ FaceDetectResult.FaceRectangle.getLeft(faceRectangle) + ","
								+ FaceDetectResult.FaceRectangle.getWidth(faceRectangle) + ","
								+ FaceDetectResult.FaceRectangle.getHeight(faceRectangle);
					}

					// gender stays null unless the detection has attributes with a gender; that
					// value, or null, is used to choose the template.
					if (detectResult.attributes != null && FaceDetectResult.Attributes.getGender(detectResult.attributes) != null) {
						gender = FaceDetectResult.Gender.getValue(FaceDetectResult.Attributes.getGender(detectResult.attributes));
					}

					AgingTemplate template = AgingTemplates.randomTemplate(gender);
					if (template != null) {
						String file = template.getPath();
						// The template region uses the same top,left,width,height order as rect.
						String region = template.region.top + "," + template.region.left + "," + template.region.width() + "," + template.region.height();

						viewModel.resultLiveData.setValue(Resource.loading());
						FaceService.mergeFaces(uploadPath, file, rect, region).subscribe(new MergeObserver(viewModel));
					} else {
						// Without a template no merge is made, and an error resource is posted
						// instead.
						viewModel.resultLiveData.setValue(Resource.error(3));
					}
					return;
				} else {
					srcPhotoView.setImageBitmap(reportImages.getProcessed());
					agingPhotoView.setImageBitmap(currentImage);
					originalLabel.setTextColor(0xFFA3A3A3);
					agingLabel.setTextColor(0xFF7448E7);
					agingPhotoView.setBackgroundResource(R.drawable.aging_report_select);
					srcPhotoView.setBackground(null);
					fadeImages(tab);
				}
				break;
		}

		currentTab = tab;
	}

	private void fadeImages (int tab)
	{
		// Cross-fades the two large photos over 500 ms: tab 1 shows the original, and any other
		// tab shows the aged one.
		if (tab == 1) {
			userPhoto.animate().alpha(1).setDuration(500).start();
			userAgingPhoto.animate().alpha(0).setDuration(500).start();
		} else {
			userPhoto.animate().alpha(0).setDuration(500).start();
			userAgingPhoto.animate().alpha(1).setDuration(500).start();
		}
	}

	@Override public void onClick (View view)
	{
		switch (view.getId()) {
			case R.id.iv_src_photo: {
				// Non-purchasers cannot switch tabs, so they stay on tab 1 behind the blur masks.
				if (!isVip) {
					return;
				}

				switchTab(1);
				break;
			}

			case R.id.iv_aging_photo: {
				if (!isVip) {
					return;
				}

				switchTab(2);
				break;
			}

			case R.id.cl_get_report: {
				BillingBaseDialog.show(activity, 2);
				break;
			}
		}
	}

	@Override public void onDestroy ()
	{
		super.onDestroy();
		BitmapCache images = reportImages;
		// The three bitmaps are recycled and the references cleared, so later reads find null
		// instead of a recycled bitmap.
		BitmapUtil.recycle(images.original);
		BitmapUtil.recycle(images.processed);
		BitmapUtil.recycle(images.thumbnail);
		images.original = null;
		images.processed = null;
		images.thumbnail = null;
	}

	@Override public void onBillingSuccess (SkuHolder holder)
	{
		// Hides the purchase prompts; the base class sets isVip to true, which unlocks the tab
		// clicks.
		super.onBillingSuccess(holder);
		getReportButton.setVisibility(View.GONE);
		blurMask.setVisibility(View.GONE);
		blurMask2.setVisibility(View.GONE);
	}
}
