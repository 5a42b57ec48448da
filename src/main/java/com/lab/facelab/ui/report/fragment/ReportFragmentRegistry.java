/*
 * Maps function-type numbers to report fragment classes. One shared instance holds the map, and
 * only type 1, the aging report, is registered.
 */
package com.lab.facelab.ui.report.fragment;

import android.util.SparseArray;

/**
 * 不同功能对应的报告页面
 */
public final class ReportFragmentRegistry
{
	private static ReportFragmentRegistry INSTANCE = new ReportFragmentRegistry();
	public SparseArray<Class<? extends ReportBaseFragment>> fragmentTypes = new SparseArray<>();

	private ReportFragmentRegistry ()
	{
		fragmentTypes.put(1, AgingReportFragment.class);
	}

	public static ReportFragmentRegistry getInstance ()
	{
		return INSTANCE;
	}
}
