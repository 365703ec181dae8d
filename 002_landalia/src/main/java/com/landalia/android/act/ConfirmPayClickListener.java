/*
 * Click handler for the confirm button: when the reply box is on screen, it reads the box's text
 * and hands it to startPay, otherwise it hands over null.
 */
package com.landalia.android.act;

import android.view.View;

final class ConfirmPayClickListener
  implements View.OnClickListener
{
  final MobilePayView payView;

  ConfirmPayClickListener(MobilePayView payView)
  {
    this.payView = payView;
  }

  @Override
  public final void onClick(View view)
  {
    String reply = null;
    if ((this.payView.replyInput != null) && (this.payView.replyInput.isShown()))
    {
      String text = this.payView.replyInput.getText().toString();
      // a blank reply is passed on as null
      if ((text == null) || (text.trim().length() != 0))
        reply = text;
    }
    this.payView.startPay(reply);
  }
}
