/*
 * Click handler for the other-method button; each click calls finishPay on the bound
 * MobilePayView.
 */
package com.landalia.android.act;

import android.view.View;

final class OtherPayClickListener
  implements View.OnClickListener
{
  final MobilePayView payView;

  OtherPayClickListener(MobilePayView payView)
  {
    this.payView = payView;
  }

  @Override
  public final void onClick(View view)
  {
    this.payView.finishPay();
  }
}
