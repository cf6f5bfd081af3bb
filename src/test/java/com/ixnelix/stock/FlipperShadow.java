package com.ixnelix.stock;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host behaviour: the platform's ViewAnimator (a ViewFlipper) flips through no children without
 * harm; Robolectric's shadow divides by their count. With this the platform's own code runs.
 * Installed by robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class FlipperShadow extends ShadowViewGroup {
}
