/*
 * Base for report fragments. In onCreate it reads the detection result from its arguments, finds
 * the activity's loading layer, wires the activity's back button to return home and registers for
 * purchase events. initViews reads the purchase state into isVip and then calls initReportViews,
 * which subclasses implement.
 */
package com.lab.facelab.ui.report.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lab.facelab.R;
import com.lab.facelab.entity.request.FaceDetectResult;
import com.lab.facelab.function.eventbus.SubscriberRegistrar;
import com.lab.facelab.function.pay.PayManager;
import com.lab.facelab.function.pay.SkuHolder;
import com.lab.facelab.ui.base.BaseFragment;
import com.lab.facelab.ui.home.AppHomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报告页面基类
 */
public abstract class ReportBaseFragment extends BaseFragment
{
	protected FaceDetectResult detectResult;
	boolean          isVip;
	private FrameLayout loadingLayer;

	@Override public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments == null) {
			// With Bundle.EMPTY the read below needs no null check, and detectResult is simply
			// null.
			arguments = Bundle.EMPTY;
		}
		detectResult = arguments.getParcelable("key_detect_result");

		// These lookups use the hosting activity's views, so the activity layout must contain
		// fl_loading_layer and iv_back.
		loadingLayer = activity.findViewById(R.id.fl_loading_layer);
		activity.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{
				onBackClicked();
			}
		});

		SubscriberRegistrar.register(this);
	}

	@Override public final void initViews ()
	{
		// isVip is read before initReportViews runs, so subclasses see the current purchase state
		// during setup.
		isVip = PayManager.getInstance().isPurchased();
		initReportViews(isVip);
	}

	@Override public void onDestroy ()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBillingSuccess (SkuHolder holder)
	{
		// The base handler only records the purchase; AgingReportFragment overrides it to update
		// its views and calls super.
		isVip = true;
	}

	/**
	 * {@link #initViews}的扩展
	 */
	public abstract void initReportViews (boolean isVip);

	protected final void onBackClicked ()
	{
		AppHomeActivity.start(activity);
	}

	/**
	 * 是否显示Loading
	 */
	public final void showLoading (boolean isShow)
	{
		loadingLayer.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public final void backToHome ()
	{
		AppHomeActivity.start(activity);
	}
}
