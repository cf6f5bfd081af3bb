/*
 * Plays the click animation on the tapped view and opens dialog 17, the dialog that
 * SoundSourceSelectListener removes after storing a choice.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class SoundSourceDialogOpener implements View.OnClickListener {
	final SettingActivity owner;
	SoundSourceDialogOpener(final SettingActivity activity){
		owner = activity;
	}
	
	public final void onClick(final View v){
        final Animation animation = AnimationUtils.loadAnimation(owner.self, R.anim.image_view_click);
	    v.startAnimation(animation);
		owner.showDialog(17);
	}
}
