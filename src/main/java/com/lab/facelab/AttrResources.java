package com.lab.facelab;

/**
 * Attribute sets read by the custom views, in the index order they read them.
 */
public final class AttrResources {

    public static final class StyleableAttrs {
        public static final int[] RoundImageView = R.styleable.RoundImageView;
        public static final int[] ShadowView = R.styleable.ShadowView;
    }
}
