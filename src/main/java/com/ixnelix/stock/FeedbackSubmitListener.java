/*
 * Checks the feedback form when the submit control is tapped and submits it only if every check
 * passes.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.ui.ToastUtil;

final class FeedbackSubmitListener implements View.OnClickListener {
	final FeedbackActivity activity;
	
	FeedbackSubmitListener(FeedbackActivity act){
		this.activity = act;
	}
	
    @Override
    public final void onClick(View view){
    	view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
    	// Feedback text is trimmed, so whitespace alone counts as empty; contact text is not
    	// trimmed, so spaces count toward its limit.
    	activity.feedbackText = activity.feedbackInput.getText().toString().trim();
        activity.contactText = activity.contactInput.getText().toString() ;
        // The checks run in order: empty feedback, then contact over 150 characters, then feedback
        // over 500. The first failure shows its message and stops. Exactly 150 or 500 characters
        // pass.
        if("".equals(activity.feedbackText)){
        	ToastUtil.showLong(activity, "反馈意见不能为空，谢谢!");
        }else if(activity.contactText.length() > 150){
        	ToastUtil.showLong(activity, "您输入的联系方式不能超过150字，请重新输入!");
        }else if(activity.feedbackText.length() > 500) {
        	ToastUtil.showLong(activity, "反馈意见不能超过500字，谢谢合作!");
        }else{
        	FeedbackActivity.submitFeedback(activity);
        }
    }
}
