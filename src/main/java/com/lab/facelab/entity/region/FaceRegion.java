package com.lab.facelab.entity.region;

import com.lab.facelab.view.base.ItemTypeProvider;

public final class FaceRegion implements ItemTypeProvider {

    /**
     * Coordinates are stored as given, with no check that left <= right or top <= bottom.
     */
    public FaceRegion(int left, int top, int right, int bottom, int label, int score) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.label = label;
        this.score = score;
        selected = false;
    }

    @Override
    public final int getItemType() {
        // Every FaceRegion reports the same constant item type, 1.
        return 1;
    }

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int label;
    public int score;
    private boolean selected;
}
