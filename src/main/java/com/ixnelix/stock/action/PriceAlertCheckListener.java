package com.ixnelix.stock.action;

import android.view.View;

/**
 * A threshold field is editable only while its box is checked.
 */
final class PriceAlertCheckListener implements View.OnClickListener {
    final PriceAlertDialog dialog;
    final int index;

    PriceAlertCheckListener(PriceAlertDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        dialog.editTexts[index].setEnabled(dialog.checkBoxes[index].isChecked());
    }
}
