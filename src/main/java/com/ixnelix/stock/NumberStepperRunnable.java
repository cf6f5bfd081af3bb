/*
 * Performs one step of a held-down stepper on the settings page's time gap field, posted by
 * RepeatClickTask through the owner's handler. Depending on the task's increase flag, it adds one
 * up to 999 or subtracts one down to owner.syncMode.
 */
package com.ixnelix.stock;

final class NumberStepperRunnable implements Runnable {
	final RepeatClickTask task;
	NumberStepperRunnable(final RepeatClickTask repeatClickTask){
		task = repeatClickTask;
	}
	
	public final void run() {
		if(task.increase){
			final String kLineGapStr = task.owner.timeGapEdit.getText().toString();
			int kLineGapCurr = 0;
			if(kLineGapStr != null && !"".equals(kLineGapStr)){
				kLineGapCurr = Integer.parseInt(kLineGapStr);
			}
			if(kLineGapCurr < 999){
				kLineGapCurr ++;
				task.owner.timeGapEdit.setText("" + kLineGapCurr);
			}
		}
		else{
			final String kLineGapStr = task.owner.timeGapEdit.getText().toString();
			int kLineGapCurr = 0;
			if(kLineGapStr != null && !"".equals(kLineGapStr)){
				kLineGapCurr = Integer.parseInt(kLineGapStr);
			}
			// For example, with syncMode 5, text "6" becomes "5", and a further step leaves it at
			// 5.
			if(kLineGapCurr > task.owner.syncMode){
				kLineGapCurr --;
				task.owner.timeGapEdit.setText("" + kLineGapCurr);
			}
		}
	}
}
