package com.ixnelix.stock;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Host behaviour the app relies on: the platform's ViewAnimator.showNext on an empty flipper (the stock
 * page's advert lines before any came) shows nothing; Robolectric's divides by the child count.
 */
@Implements(ViewAnimator.class)
public class AnimatorShadow extends ShadowViewAnimator {
	@Implementation
	protected void showNext() {
		if (((ViewAnimator) realView).getChildCount() > 0) super.showNext();
	}
}
