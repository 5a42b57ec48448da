/*
 * Shows the report for one function type. It reads the function type and the face-detect result
 * from the intent, looks up the fragment class in ReportFragmentRegistry, and adds that fragment
 * with the result as its argument. Back presses are handed to the fragment, which returns to the
 * home screen.
 */
package com.lab.facelab.ui.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lab.facelab.GlobalApplication;
import com.lab.facelab.R;
import com.lab.facelab.entity.request.FaceDetectResult;
import com.lab.facelab.ui.base.BaseActivity;
import com.lab.facelab.ui.report.fragment.ReportBaseFragment;
import com.lab.facelab.ui.report.fragment.ReportFragmentRegistry;

public class ReportResultActivity extends BaseActivity
{
	private int                funcType;
	private FaceDetectResult   detectResult;
	private ReportBaseFragment reportFragment;

	public static void start (Context context, int funcType, FaceDetectResult result)
	{
		Intent intent = new Intent(context, ReportResultActivity.class);
		intent.putExtra("key_func_type", funcType);
		intent.putExtra("key_detect_result", result);
		context.startActivity(intent);
	}

	@Override protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_result);

		boolean hasResult = true;
		Intent  intent    = getIntent();
		funcType = intent.getIntExtra("key_func_type", 0);
		detectResult = getIntent().getParcelableExtra("key_detect_result");

		// Without a detection result there is nothing to report, so the activity closes and no
		// fragment is added.
		if (detectResult == null) {
			hasResult = false;
			finish();
		}

		if (hasResult) {
			// After recreation the system restores the fragment under this tag, so a new one is
			// created only when none is found.
			reportFragment = (ReportBaseFragment) getSupportFragmentManager().findFragmentByTag("ReportFragment");
			if (reportFragment == null) {
				ReportFragmentRegistry registry = ReportFragmentRegistry.getInstance();
				// Only type 1 is registered, to AgingReportFragment.
				Class<? extends ReportBaseFragment> clazz = registry.fragmentTypes.get(funcType);
				reportFragment = (ReportBaseFragment) Fragment.instantiate(GlobalApplication.getInstance(), clazz.getName());

				Bundle arguments = new Bundle();
				arguments.putParcelable("key_detect_result", detectResult);
				reportFragment.setArguments(arguments);
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fl_container, reportFragment, "ReportFragment")
						.commitAllowingStateLoss();
			}
		}
	}

	@Override public void onBackPressed ()
	{
		// reportFragment stays null only when the result was missing, and in that case the default
		// back handling runs.
		if (reportFragment != null) {
			reportFragment.backToHome();
		} else {
			super.onBackPressed();
		}
	}
}
