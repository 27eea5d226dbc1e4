/*
 * Applies a payment-type pick: the list index sets the activity's paymentType code, the picker
 * button's icon and the label text.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.DialogInterface;

class PaymentTypeSelectListener implements DialogInterface.OnClickListener {


  final PaymentTypeClickListener parent;

  PaymentTypeSelectListener(PaymentTypeClickListener parent) {
    this.parent = parent;
  }


  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Defaults to the cash label, so an index other than 0 or 1 leaves paymentType and the icon as
    // they were but still shows the cash label.
    String paymentType = parent.activity.getString(R.string.confirm_address_text_view_payment_cash);

    switch (which) {
      case 0:
        parent.activity.paymentType = "cash";
        paymentType = parent.activity.getString(R.string.confirm_address_text_view_payment_cash);
        parent.activity.paymentModePickerButton.setImageResource(R.drawable.ic_cash);
        break;
      case 1:
        parent.activity.paymentType = "voucher";
        paymentType = parent.activity.getString(R.string.confirm_address_text_view_payment_voucher);
        parent.activity.paymentModePickerButton.setImageResource(R.drawable.ic_voucher);
        break;
    }

    parent.activity.paymentModeView.setText(paymentType);
  }
}
