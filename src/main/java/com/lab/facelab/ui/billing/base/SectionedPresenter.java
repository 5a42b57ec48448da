/*
 * Builds a billing page from an ordered list of items, each shown by its own section presenter.
 * bind asks the subclass for items and maps each item's type number to a holder class.
 * attachContent inflates each section's layout into the ll_content container in list order. Every
 * lifecycle callback is forwarded to all sections after the parent's own handling. onStart also
 * resizes the dialog window when LayoutSizeReader reports a size.
 */
package com.lab.facelab.ui.billing.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lab.facelab.R;
import com.lab.facelab.ui.billing.item.BillingItem;
import com.lab.facelab.ui.subscribe.holder.BannerHolder;
import com.lab.facelab.ui.subscribe.holder.ButtonHolder;
import com.lab.facelab.ui.subscribe.holder.DetailHolder;
import com.lab.facelab.ui.subscribe.holder.EmptySubscribeHolder;
import com.lab.facelab.ui.subscribe.holder.PrivacyHolder;
import com.lab.facelab.ui.subscribe.holder.SpaceHolder;
import com.lab.facelab.ui.subscribe.holder.SubscribeDoubleSelectHolder;
import com.lab.facelab.ui.subscribe.holder.VideoHolder;
import com.lab.facelab.util.LayoutSizeReader;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionedPresenter extends BillingPresenter {

    /**
     * Filled once by loadItems during bind; sections holds one entry per item in the same order.
     */
    private List<BillingItem> items = new ArrayList<>();
    private List<ItemSection> sections = new ArrayList<>();
    private LinearLayout contentLayout;

    @Override
    public final void bind(DialogFragment fragment, AppCompatActivity activity) {
        super.bind(fragment, activity);

        // The subclass appends into the existing list; bind itself never clears it.
        this.loadItems(items);

        for (BillingItem item : items) {
            ItemSection section;
            // Example: a ButtonItem reports type 4 and gets a ButtonHolder; a SpacingItem reports
            // 3 and gets a SpaceHolder.
            switch (item.getItemType()) {
                case 0:
                    section = new EmptySubscribeHolder();
                    break;
                case 1:
                    section = new BannerHolder();
                    break;
                case 2:
                    section = new DetailHolder();
                    break;
                case 3:
                    section = new SpaceHolder();
                    break;
                case 4:
                    section = new ButtonHolder();
                    break;
                case 5:
                    section = new PrivacyHolder();
                    break;
                case 6:
                    section = new VideoHolder();
                    break;
                case 7:
                    section = new SubscribeDoubleSelectHolder();
                    break;
                default:
                    section = null;
                    break;
            }

            //noinspection unchecked
            section.setItem(item);
            // Sections share the dialog's fragment and activity, so their runAction and
            // closeDialog act on the same dialog.
            section.bind(fragment, activity);
            sections.add(section);
        }
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.fragment_subscribe_linear;
    }

    @Override
    public void attachContent(View view) {
        contentLayout = view.findViewById(R.id.ll_content);

        // Section order sets child order in ll_content; the view is inflated against contentLayout
        // for its layout params but added only after the section has bound it.
        for (ItemSection section : sections) {
            View sView = null;
            int layoutRes = section.getLayoutRes();
            // A layout of 0 means the section has no view; it still receives attachContent with
            // null and nothing is added.
            if (layoutRes != 0)
                sView = LayoutInflater.from(activity).inflate(layoutRes, contentLayout, false);
            section.attachContent(sView);
            if (sView != null) contentLayout.addView(sView);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams windowParams = window.getAttributes();
                // Index 0 is the width and index 1 the height; a null result leaves the window
                // size unchanged.
                int[] layoutSize = LayoutSizeReader.getLayoutSize();
                if (layoutSize != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = layoutSize[0];
                    params.height = layoutSize[1];
                    window.setAttributes(params);
                }
                window.setAttributes(windowParams);
            }
        }

        // Sections start only after the window size has been applied.
        for (ItemSection section : sections) section.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        for (ItemSection section : sections) section.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        for (ItemSection section : sections) section.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
        for (ItemSection section : sections) section.onPause();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        for (ItemSection section : sections) section.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (ItemSection section : sections) section.onDestroy();
    }

    /**
     * Called once from bind, before any section exists; the order of items added sets the
     * on-screen order.
     */
    public abstract void loadItems(List<BillingItem> items);

    /**
     * A single item's presenter. Its getLayoutRes may be 0 for a view-less section.
     */
    public abstract static class ItemSection<T extends BillingItem> extends BillingPresenter {

        protected T item;

        @Override
        public final void attachContent(View view) {
            // view is null when getLayoutRes returned 0, so bind implementations must allow for
            // that.
            bind(view, item);
        }

        public abstract void bind(View view, T item);

        /**
         * Called by SectionedPresenter.bind before attachContent, so item is set when bind(view,
         * item) runs.
         */
        public final void setItem(T item) {
            this.item = item;
        }
    }
}
