/*
 * Holds one function card for a list: a constant item type, the resources the card draws from, and
 * a selection flag that starts false.
 */
package com.lab.facelab.entity.region;

import com.lab.facelab.view.base.ItemTypeProvider;

public final class FunctionCard implements ItemTypeProvider {

    /**
     * variant is the card's number (1 to 4); the rest are the card's drawables, texts and subtitle
     * color.
     */
    public FunctionCard(int variant, int bannerRes, int backgroundRes, int titleRes, int subtitleRes, int subtitleColor) {
        this.variant = variant;
        this.bannerRes = bannerRes;
        this.backgroundRes = backgroundRes;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.subtitleColor = subtitleColor;
        selected = false;
    }

    @Override
    public final int getItemType() {
        // Every card reports the same constant item type, 1.
        return 1;
    }

    /**
     * The fields are public and not final, so a holder reads them directly and can change them
     * after construction.
     */
    public int variant;
    public int bannerRes;
    public int backgroundRes;
    public int titleRes;
    public int subtitleRes;
    public int subtitleColor;
    private boolean selected;
}
