/*
 * Switches the registration password field between masked and visible text when the toggle
 * changes.
 */
package com.ixnelix.stock;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final RegisterActivity activity;

    PasswordVisibilityListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the toggle's own state rather than the isChecked argument; checked masks the text,
        // and unchecked shows it.
        if (activity.passwordToggle.isChecked()) {
            activity.passwordEdit
                    .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
            Editable etext = activity.passwordEdit.getText();
            // Puts the cursor back at the end of the existing text after the input type changes,
            // in both branches.
            Selection.setSelection(etext, etext.length());
        } else {
            activity.passwordEdit
                    .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
            Editable etext = activity.passwordEdit.getText();
            Selection.setSelection(etext, etext.length());
        }
    }
}
