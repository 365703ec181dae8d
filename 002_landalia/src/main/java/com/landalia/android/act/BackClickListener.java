/*
 * Click handler for the title bar's back image; each click calls cancelPay on the bound
 * MobilePayView.
 */
package com.landalia.android.act;

import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{
  final MobilePayView payView;

  BackClickListener(MobilePayView payView)
  {
    this.payView = payView;
  }

  @Override
  public final void onClick(View view)
  {
    this.payView.cancelPay();
  }
}
