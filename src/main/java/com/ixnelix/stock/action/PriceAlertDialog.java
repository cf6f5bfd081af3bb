/*
 * Builds the price-alert settings dialog for one stock, in which four check boxes pair with four
 * text fields for the price-up, price-down, ratio-up and ratio-down thresholds. Creating the
 * dialog first starts StockQuoteLoadTask and hands it this object. Each check box gets a
 * PriceAlertCheckListener with its index, the first button gets a PriceAlertSubmitListener and the
 * second button closes dialog 6002. Those helper listeners share the arrays and fields held here.
 */
package com.ixnelix.stock.action;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelix.stock.R;
import com.zenlato.alert.AlertManager;
import com.zenlato.common.LayoutDialog;
import com.zenlato.i.ConfigRecord;

public final class PriceAlertDialog {

    ConfigRecord stockQuote;
    AlertManager stockInfo;
    Activity activity;
    String stockSymbol;
    private String stockTitle;
    String marketCode;
    String stockShortName;
    /**
     * Index i in checkBoxIds pairs with index i in editTextIds: 0 is price up, 1 price down, 2
     * ratio up and 3 ratio down. The loops and the threshold blocks below rely on this order.
     */
    private int[] checkBoxIds = {R.id.alert_price_up_cb, R.id.alert_price_down_cb, R.id.alert_ratio_up_cb, R.id.alert_ratio_down_cb};
    private int[] editTextIds = {R.id.alert_price_up, R.id.alert_price_down, R.id.alert_ratio_up, R.id.alert_ratio_down};
    /**
     * These arrays are sized from the id arrays but filled only in createPriceAlertDialog, so
     * their entries are null until that method runs.
     */
    CheckBox[] checkBoxes = new CheckBox[checkBoxIds.length];
    EditText[] editTexts = new EditText[editTextIds.length];
    String priceUpThreshold;
    String priceDownThreshold;
    private String ratioUpThreshold;
    private String ratioDownThreshold;
    TextView latestPriceView;
    TextView changePercentView;
    TextView changeAmountView;
    private boolean changed;

    public PriceAlertDialog() {}

    public PriceAlertDialog(Activity activity, AlertManager stockInfo, String stockSymbol, String stockTitle, String marketCode, String stockShortName, String priceUpThreshold, String priceDownThreshold, String ratioUpThreshold, String ratioDownThreshold) {
        this.activity = activity;
        this.stockInfo = stockInfo;
        this.stockSymbol = stockSymbol;
        this.stockTitle = stockTitle;
        this.marketCode = marketCode;
        this.stockShortName = stockShortName;
        this.priceUpThreshold = priceUpThreshold;
        this.priceDownThreshold = priceDownThreshold;
        this.ratioUpThreshold = ratioUpThreshold;
        this.ratioDownThreshold = ratioDownThreshold;
        this.changed = false;
    }


    public final Dialog createPriceAlertDialog() {
        // The quote task starts first and receives this object; the latest-price, change-percent
        // and change-amount view fields are assigned later in this same call.
        new StockQuoteLoadTask(this).execute(new Void[0]);
        LayoutDialog dialogView = new LayoutDialog(this.activity, R.layout.price_alert_setting);
        dialogView.show();
        activity.getLayoutInflater();
        TextView header = (TextView) dialogView.findViewById(R.id.header);
        header.setText(this.stockTitle);
        for (int i = 0; i < this.checkBoxIds.length; i++) {
            this.checkBoxes[i] = (CheckBox) dialogView.findViewById(this.checkBoxIds[i]);
            this.editTexts[i] = (EditText) dialogView.findViewById(this.editTextIds[i]);
        }
        // A non-empty saved threshold is written into its field and ticks its box, while null or
        // empty leaves the field blank and the box unticked. For example, a ratioUpThreshold of
        // "5" fills editTexts[2] and checks checkBoxes[2].
        if (this.ratioUpThreshold != null && !"".equals(this.ratioUpThreshold)) {
            editTexts[2].setText(this.ratioUpThreshold);
            checkBoxes[2].setChecked(true);
        } else {
            checkBoxes[2].setChecked(false);
        }
        if (this.ratioDownThreshold != null && !"".equals(this.ratioDownThreshold)) {
            editTexts[3].setText(this.ratioDownThreshold);
            checkBoxes[3].setChecked(true);
        } else {
            checkBoxes[3].setChecked(false);
        }
        if (this.priceUpThreshold != null && !"".equals(this.priceUpThreshold)) {
            editTexts[0].setText(this.priceUpThreshold);
            checkBoxes[0].setChecked(true);
        } else {
            checkBoxes[0].setChecked(false);
        }
        if (this.priceDownThreshold != null && !"".equals(this.priceDownThreshold)) {
            editTexts[1].setText(this.priceDownThreshold);
            checkBoxes[1].setChecked(true);
        } else {
            checkBoxes[1].setChecked(false);
        }
        this.latestPriceView = (TextView) dialogView.findViewById(R.id.latest_price);
        this.changePercentView = (TextView) dialogView.findViewById(R.id.zhangdiefu);
        this.changeAmountView = (TextView) dialogView.findViewById(R.id.zhangdiee);
        // Each field is enabled only while its box is ticked, matching the state set above; each
        // listener gets index i, the same index that pairs a box with its field.
        for (int i = 0; i < this.checkBoxIds.length; i++) {
            this.checkBoxes[i].setOnClickListener(new PriceAlertCheckListener(this, i));
            if (this.checkBoxes[i].isChecked()) {
                this.editTexts[i].setEnabled(true);
            } else {
                this.editTexts[i].setEnabled(false);
            }
        }
        Button alertListBtn = (Button) dialogView.findViewById(R.id.alert_list);
        // INVISIBLE hides the alert list button but keeps its space in the layout.
        alertListBtn.setVisibility(View.INVISIBLE);
        View btn1 = dialogView.findViewById(R.id.btn1);
        btn1.setOnClickListener(new PriceAlertSubmitListener(this));
        View btn2 = dialogView.findViewById(R.id.btn2);
        // 6002 is the dialog id that the cancel button removes.
        btn2.setOnClickListener(new DismissDialogClickListener(this.activity, 6002));
        return dialogView;
    }


}
