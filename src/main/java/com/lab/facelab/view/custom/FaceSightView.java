/*
 * Frame that inflates the face sight layout and reports where the sight view sits, for callers
 * that need the mask area.
 */
package com.lab.facelab.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lab.facelab.R;

public class FaceSightView extends FrameLayout {
    private View sightView;

    public FaceSightView(Context context) {
        this(context, null);
    }

    public FaceSightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceSightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.view_face_sight, this);
        sightView = findViewById(R.id.view_face_sight);
    }

    /**
     * The bounds come from the sight view's layout position relative to its direct parent. Before
     * the first layout all four are 0, which gives an empty Rect.
     */
    public Rect getMaskRect(){
        int left = sightView.getLeft();
        int right = sightView.getRight();
        int top = sightView.getTop();
        int bottom = sightView.getBottom();
        return new Rect(left, top, right, bottom);
    }
}
