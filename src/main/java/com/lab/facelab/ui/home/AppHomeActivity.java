/*
 * Hosts the home screen by putting a single HomeFragment into the fragment container, and gives
 * other screens a static start method that returns here.
 */
package com.lab.facelab.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lab.facelab.R;
import com.lab.facelab.ui.base.BaseActivity;

/**
 * 首页
 */
public class AppHomeActivity extends BaseActivity
{
	private HomeFragment homeFragment = new HomeFragment();

	@Override protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_home);
		Fragment fragment = homeFragment;
		String tag = fragment.getClass().getName();
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The class-name tag lets a recreated activity find the fragment the system already
		// restored, so a second copy is not added on top.
		if (fragmentManager.findFragmentByTag(tag) == null) {
			fragmentManager.beginTransaction().add(R.id.fragment_container, fragment, tag)
					.commitAllowingStateLoss();
		}
	}

	public static void start (Context context)
	{
		Intent intent = new Intent(context, AppHomeActivity.class);
		// With CLEAR_TOP, if a home instance is already in the task, the activities above it are
		// closed and the report and photo screens leave the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
