/*
 * Dialog fragment that hosts a billing page chosen by a page number from its arguments and
 * forwards every lifecycle callback to that page's presenter. show() builds the arguments and adds
 * the dialog. onCreate picks and binds the presenter, and onCreateView inflates the presenter's
 * layout. Back presses can be blocked by the presenter. A SkuHolder event arriving on the event
 * bus closes the dialog, and every dismissal posts a DismissEvent.
 */
package com.lab.facelab.ui.billing;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lab.facelab.R;
import com.lab.facelab.function.eventbus.SubscriberRegistrar;
import com.lab.facelab.function.pay.SkuHolder;
import com.lab.facelab.ui.billing.base.BillingPresenter;
import com.lab.facelab.ui.subscribe.page.SubscribePage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillingBaseDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Argument keys written by show() and read back in onCreate.
     */
    private static final String KEY_VIEW_PAGE = "key_view_page";
    private static final String KEY_PAGE_FROM = "key_page_from";

    private int pageFrom;
    private int viewPage;

    private BillingPresenter presenter;
    private AppCompatActivity activity;


    /**
     * Always requests page 1, the subscribe page. commitAllowingStateLoss lets the dialog be added
     * even after the activity has saved its state.
     */
    public static void show(AppCompatActivity activity, int pageFrom) {
        BillingBaseDialog dialog = new BillingBaseDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_VIEW_PAGE, 1);
        bundle.putInt(KEY_PAGE_FROM, pageFrom);
        dialog.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction()
                .add(dialog, "BillingBaseDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert getArguments() != null;
        viewPage = getArguments().getInt(KEY_VIEW_PAGE);
        pageFrom = getArguments().getInt(KEY_PAGE_FROM);

        // Only page 1 is mapped; any other value leaves presenter null and the dialog removes
        // itself.
        if (viewPage == 1) presenter = new SubscribePage();

        if (presenter == null) dismissSafely();
        else {
            presenter.viewPage = viewPage;
            presenter.pageFrom = pageFrom;

            // The presenter's activity comes from getActivity(), not from the field set in
            // onAttach.
            presenter.bind(this, (AppCompatActivity) getActivity());
        }

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialog);
        // Registration here is undone in onDestroy through EventBus.getDefault().unregister.
        SubscriberRegistrar.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guards a dialog whose page number had no presenter; returns no view after scheduling
        // removal.
        if (presenter == null) {
            dismissSafely();
            return null;
        }
        View view = inflater.inflate(presenter.getLayoutRes(), container, false);

        presenter.attachContent(view);

        getDialog().setOnKeyListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The lifecycle forwards below call the presenter without a null check, so they rely on
        // onCreate having set it.
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        presenter.onDismiss(dialog);
        // Posted on every dismissal so other subscribers learn the paywall closed.
        DismissEvent event = new DismissEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Returns silently when the fragment is not attached to a manager; commitAllowingStateLoss
     * allows removal after state is saved.
     */
    public final void dismissSafely() {
        if (getFragmentManager() == null) return;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0
                && !presenter.canDismiss();
    }

    /**
     * Delivered on the main thread; any SkuHolder post asks the presenter to close the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingEvent(SkuHolder event) {
        presenter.closeDialog();
    }

    /**
     * Empty marker event; its type alone carries the meaning.
     */
    public static final class DismissEvent {}
}
