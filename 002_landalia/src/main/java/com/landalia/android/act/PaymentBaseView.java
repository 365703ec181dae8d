/*
 * Base for the payment dialog views, holding the host activity and the actions every subclass's
 * buttons lead to. The static create factory picks the subclass from the SIM type in the extras,
 * links it to the host, and builds its first layout. cancelPay, startPay and finishPay report the
 * outcome back to the host, and startPay also rebuilds the layout with a progress message. It also
 * holds shared helpers for dp conversion, rounded backgrounds and bitmaps loaded as class
 * resources.
 */
package com.landalia.android.act;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

public abstract class PaymentBaseView extends LinearLayout {
    /**
     * Set only by create, so views built some other way have no host, and the pay actions would
     * fail.
     */
    private LandaliaPaymentActivity hostActivity;

    public PaymentBaseView(Context context) {
        super(context);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 3dp gives 4.5 + 0.5 = 5.0, then 5.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    public static GradientDrawable createRoundedBackground(float radius, int color) {
        // A radius of zero falls back to 10.
        if (radius == 0) {
            radius = 10;
        }
        GradientDrawable background = new GradientDrawable();
        // The first four values are the x/y radii of the top corners, which get radius + 2; for
        // example, radius 10 gives 12 on top and 10 at the bottom.
        background.setCornerRadii(new float[] {
                radius + 2,
                radius + 2,
                radius + 2,
                radius + 2,
                radius,
                radius,
                radius,
                radius
        });
        background.setColor(color);
        return background;
    }

    /**
     * 读取 "KEY_SIMTYPE"、"KEY_NOTIFY"、"KEY_BTN_STYLE"
     */
    public static PaymentBaseView create(LandaliaPaymentActivity host, Bundle extras) {
        PaymentBaseView paymentView;
        int simType = extras.getInt("KEY_SIMTYPE");
        // SIM type 1 gets the Unicom view, and any other value, including a missing key read as 0,
        // gets MobilePayView with that type.
        if (simType == 1) {
            paymentView = new UnicomPaymentView(host.getActivity());
        } else {
            paymentView = new MobilePayView(host.getActivity(), simType);
        }
        // The host is linked before buildLayout so the view is wired up by the time its buttons
        // exist.
        paymentView.hostActivity = host;
        String notify = extras.getString("KEY_NOTIFY");
        int btnStyle = extras.getInt("KEY_BTN_STYLE");
        // No service phone is passed here, so the subclass keeps whatever phone it already holds,
        // or falls back to its own default.
        paymentView.buildLayout(notify, null, btnStyle);
        return paymentView;
    }

    /**
     * 获取Bitmap
     *
     * @param bitmapName
     */
    public final Bitmap loadBitmap(String bitmapName) {
        Bitmap ret = null;
        // Looks the name up relative to this class's package, and returns null if no resource is
        // found there.
        InputStream is = getClass().getResourceAsStream(bitmapName);
        if (is != null) {
            ret = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public final Bitmap loadScaledBitmap(String bitmapName, float scale) {
        Bitmap ret = loadBitmap(bitmapName);
        // Any scale other than exactly 1 rescales the image; for 1, the loaded image is returned
        // as is.
        if (scale > 1 || scale < 1) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            Bitmap scaleBitmap = null;
            // If the image was not found, createBitmap throws on the null source, and the catch
            // turns that into a null result.
            try {
                scaleBitmap = Bitmap.createBitmap(ret, 0, 0, ret.getWidth(), ret.getHeight(),
                        matrix, true);
            } catch (Exception e) {
                scaleBitmap = null;
            }
            // The original is recycled only after a scaled copy exists, so on failure the unscaled
            // bitmap is returned.
            if (scaleBitmap != null) {
                ret.recycle();
                ret = scaleBitmap;
            }
        }
        return ret;
    }

    protected final void finishPay() {
        // Reports a third-party payment request to the host, then moves it to page 2 and shows the
        // third-party view.
        hostActivity.requestThirdPayment(204, null);
        hostActivity.setPageIndex(2);
        hostActivity.showThirdView();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public abstract void handleConfiguration(Configuration newConfig);

    public abstract void showPayInfo(Bundle extras);

    public abstract void buildLayout(String message, String cspn, int buttonStyle);

    public abstract void setOtherPayVisible(boolean visible);

    protected final void cancelPay() {
        // Reports the payment as cancelled, with code 0 and no extra information.
        hostActivity.requestPayment(0, null);
    }

    protected final void startPay(String extraInfo) {
        // Requests the payment first, then replaces the dialog with a progress message; style 0
        // builds no button row.
        hostActivity.requestPayment(1, extraInfo);
        String info = "正在计费中，请勿挂机，以免重复计费。";
        buildLayout(info, null, 0);
    }


}
