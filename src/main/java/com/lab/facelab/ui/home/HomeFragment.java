/*
 * Builds the home screen from a list of four feature cards, a VIP icon and a settings icon.
 * initViews fills the adapter and registers the fragment on the event bus. While it stays
 * registered, onBillingSuccess hides the VIP icon when a purchase is posted, and onDestroy
 * unregisters it. Card taps go through cardClickListener, which opens the photo flow for position
 * 0 and shows a notice for positions 1 to 3.
 */
package com.lab.facelab.ui.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lab.facelab.R;
import com.lab.facelab.entity.region.FunctionCard;
import com.lab.facelab.function.eventbus.SubscriberRegistrar;
import com.lab.facelab.function.pay.PayManager;
import com.lab.facelab.function.pay.SkuHolder;
import com.lab.facelab.ui.base.BaseFragment;
import com.lab.facelab.ui.billing.BillingBaseDialog;
import com.lab.facelab.ui.photo.FaceGetPhotoActivity;
import com.lab.facelab.ui.setting.SettingActivity;
import com.lab.facelab.util.ToastUtil;
import com.lab.facelab.view.base.BaseRecyclerAdapter;
import com.lab.facelab.view.home.HomeFunctionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面Fragment
 */
public final class HomeFragment extends BaseFragment implements View.OnClickListener
{
	private HomeFunctionAdapter cardAdapter;
	private View              vipIcon;
	private RecyclerView      cardList;
	private TextView          title;

	@Override public final int getLayoutId ()
	{
		return R.layout.fragment_main_home;
	}

	@Override public final void initViews ()
	{
		title = findChildView(R.id.tv_app_title);
		cardList = findChildView(R.id.rv_content);
		vipIcon = findChildView(R.id.iv_vip);
		vipIcon.setOnClickListener(this);
		findChildView(R.id.iv_setting).setOnClickListener(this);

		// The VIP icon, which opens the billing dialog, is shown only to users who have not
		// purchased.
		if (PayManager.getInstance().isPurchased()) {
			vipIcon.setVisibility(View.GONE);
		} else {
			vipIcon.setVisibility(View.VISIBLE);
		}

		cardAdapter = new HomeFunctionAdapter();
		cardList.setAdapter(cardAdapter);
		cardList.setLayoutManager(new LinearLayoutManager(getContext()));

		List<FunctionCard> models = new ArrayList<>();
		// Card order matters. The click listener switches on list position, not on the first
		// number passed to FunctionCard, so only the card at position 0 opens a flow.
		models.add(new FunctionCard(1, R.drawable.aging_big_banner, R.drawable.aging_home_bg, R.string.home_card_title_age, R.string.home_card_subtitle_age, 0xFFFFD8D6));
		models.add(new FunctionCard(2, R.drawable.baby_banner, R.drawable.baby_home_bg, R.string.home_card_title_baby, R.string.home_card_subtitle_baby, 0xFFDAE8FF));
		models.add(new FunctionCard(3, R.drawable.gender_banner, R.drawable.gender_home_bg, R.string.home_card_title_gender, R.string.home_card_subtitle_gender, 0xFFFFDAC0));
		models.add(new FunctionCard(4, R.drawable.ethnicity_banner, R.drawable.ethnicity_home_bg, R.string.home_card_title_ethnicity, R.string.home_card_subtitle_ethnicity, 0xFFDBCFFF));
		// The adapter's list is assigned as a whole and then notified, so the RecyclerView draws
		// all four cards at once.
		cardAdapter.items = models;
		cardAdapter.notifyDataSetChanged();
		cardAdapter.listener = cardClickListener;
		// This registration is paired with the unregister in onDestroy, so onBillingSuccess
		// receives purchases made while the home screen is alive.
		SubscriberRegistrar.register(this);
	}

	@Override public final void onClick (View view)
	{
		// Only the settings and VIP icons are given this listener, so other ids never arrive here.
		switch (view.getId()) {
			case R.id.iv_setting: {
				startActivity(new Intent(activity, SettingActivity.class));
				break;
			}

			case R.id.iv_vip: {
				BillingBaseDialog.show(activity, 1);
				break;
			}
		}
	}

	private BaseRecyclerAdapter.OnItemClickListener cardClickListener = new BaseRecyclerAdapter.OnItemClickListener()
	{
		@Override public final void onItemClick (int position)
		{
			// Positions 1 to 3 are the second to fourth cards added above; any other position does
			// nothing.
			switch (position) {
				case 0:
					FaceGetPhotoActivity.start(activity);
					break;

				case 1:
				case 2:
				case 3:
					ToastUtil.show("This feature is still under developing. Please stay tuned for next version.");
					break;
			}
		}
	};

	@Override public final void onDestroy ()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * MAIN thread mode delivers the event on the UI thread, which the visibility change below
	 * requires.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onBillingSuccess (SkuHolder holder)
	{
		vipIcon.setVisibility(View.GONE);
	}
}
