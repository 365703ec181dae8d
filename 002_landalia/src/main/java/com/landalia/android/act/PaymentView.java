/*
 * Builds the payment selection screen entirely in code: a title bar with a close button, a rounded
 * panel with product name and price, a prompt, and a grid of available payment options. The
 * constructor derives a bitmap scale from screen width and reads the price from the activity, then
 * buildLayout creates every child view. onConfigurationChanged rebuilds all of them on a landscape
 * or portrait change. The activity, adapter and price fields are package-visible so the click and
 * result listeners can read them and report back through the activity.
 */
package com.landalia.android.act;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.android.log.Logger;

import java.io.IOException;
import java.io.InputStream;

public final class PaymentView extends LinearLayout
{
    /**
     * Host wrapper shared with the listeners; its getActivity supplies the Context for every view
     * created here.
     */
    LandaliaPaymentActivity activity;
    /**
     * Holds option numbers 0 to 3 as grid items. A new adapter is created on every buildLayout,
     * and listeners read it through this field, so they see the current one.
     */
    PaymentOptionAdapter adapter;

    /**
     * Bitmap scale relative to an 800-px-wide landscape or 480-px-wide portrait design. It is set
     * only in the constructor and reused on every rebuild.
     */
    private float scale;
    /**
     * Price in hundredths of the displayed unit: the label divides it by 100, so 1250 displays as
     * 12.5.
     */
    int price;
    private LinearLayout contentLayout;

    public PaymentView(LandaliaPaymentActivity activity)
    {
        super(activity.getActivity());
        scale = 1.0F;
        Activity host = activity.getActivity();
        DisplayMetrics metrics = new DisplayMetrics();
        host.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        scale = 1.0F;
        // Example: a 1280x720 landscape screen gives 1280 / 800 = 1.6, and a 720x1280 portrait
        // screen gives 720 / 480 = 1.5.
        if(metrics.widthPixels > metrics.heightPixels)
        {
            scale = metrics.widthPixels / 800F;
        } else
        {
            scale = metrics.widthPixels / 480F;
        }
        this.activity = activity;
        // The price is taken from the activity's getChannelType value.
        price = activity.getChannelType();
        // -1 is MATCH_PARENT. Orientation 1 is vertical, so the title bar stacks above the content
        // panel.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        setOrientation(1);
        buildLayout();
    }

    private static int dpToPx(Context context, float dp)
    {
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 40 dp at density
        // 1.5 gives 60.5, which truncates to 60.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5D);
    }

    private static Bitmap loadBitmap(Object obj, String name)
    {
        Bitmap bitmap = null;
        // The name resolves relative to obj's class package, and a missing resource yields a null
        // stream, so null is returned.
        InputStream inputstream = obj.getClass().getResourceAsStream(name);
        if(inputstream != null)
        {
            // decodeStream returns null for undecodable data, so callers get null in that case as
            // well.
            bitmap = BitmapFactory.decodeStream(inputstream);
            try
            {
                inputstream.close();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
        return bitmap;
    }

    public static Bitmap loadScaledBitmap(Object obj, String name, float scale)
    {
        Bitmap bitmap = loadBitmap(obj, name);
        Bitmap scaledBitmap = null;
       // Scales only when the factor differs from 1; at exactly 1 the loaded bitmap is returned as
       // is. If loading failed, bitmap.getWidth throws, the empty catch swallows the exception,
       // and null comes back.
       if(scale>1.0F||scale<1)    
        {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            try
            {
                scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            catch(Exception exception) { }
        }
        // The source is recycled only once a scaled copy exists; if scaling failed, the original
        // is kept.
        if(scaledBitmap != null)
        {
            bitmap.recycle();
            bitmap = scaledBitmap;
        }
        return bitmap;
    }

    private void buildLayout()
    {
        // Clears the old children so a rebuild after rotation replaces them rather than appending
        // duplicates.
        removeAllViews();
        Object obj = activity.getActivity();
        // The 40 dp default height applies only when close.png is missing; otherwise the bar is
        // the scaled image height plus 10 px.
        int height = dpToPx(((Context) (obj)), 40F);
        Object obj1 = loadScaledBitmap(this, "close.png", scale);
        if(obj1 != null)
        {
            height = ((Bitmap) (obj1)).getHeight() + 10;
        }
        RelativeLayout relativelayout = new RelativeLayout(((Context) (obj)));
        relativelayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, height));
        relativelayout.setBackgroundDrawable(new BitmapDrawable(loadScaledBitmap(this, "mm_title1_bg.png", scale)));
        if(obj1 != null)
        {
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(((Bitmap) (obj1)).getWidth(), ((Bitmap) (obj1)).getHeight());
            layoutparams.rightMargin = 10;
            // Pins the close button to the right edge, 10 px in and vertically centred.
            layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
            BitmapDrawable bitmapdrawable = new BitmapDrawable(((Bitmap) (obj1)));
            // obj1 is reused here and now holds the Button instead of the bitmap.
            obj1 = new Button(((Context) (obj)));
            ((Button) (obj1)).setBackgroundDrawable(bitmapdrawable);
            ((Button) (obj1)).setLayoutParams(layoutparams);
            ((Button) (obj1)).setOnClickListener(new CloseClickListener(this));
            relativelayout.addView(((View) (obj1)));
        }
        super.addView(relativelayout);
        obj = activity.getActivity();
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left. Setting
        // only indices 4 to 7 rounds just the bottom corners.
        obj1 = new float[8];
        ((float []) (obj1))[4] = 10F;
        ((float []) (obj1))[5] = 10F;
        ((float []) (obj1))[6] = 10F;
        ((float []) (obj1))[7] = 10F;
        obj1 = new ShapeDrawable(new RoundRectShape(((float []) (obj1)), null, null));
        ((ShapeDrawable) (obj1)).getPaint().setShader(new LinearGradient(0.0F, 0.0F, 0.0F, 15F, 0xffefeff7, 0xffefebef, Shader.TileMode.CLAMP));
        LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(-1, -1);
        contentLayout = new LinearLayout(((Context) (obj)));
        contentLayout.setLayoutParams(layoutparams1);
        contentLayout.setOrientation(1);
        contentLayout.setBackgroundDrawable(((android.graphics.drawable.Drawable) (obj1)));
        super.addView(contentLayout);
        boolean landscape = false;
        Context context = activity.getActivity();
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        if(displaymetrics.widthPixels > displaymetrics.heightPixels)
        {
            landscape = true;
        }
        // Landscape lays the two labels side by side and needs a shorter strip (36 dp + 20 px).
        // Portrait stacks them, giving 54 dp + 40 px.
        if(landscape)
        {
            //横屏
            height = dpToPx(context, 36F) + 20;
        } else
        {
            //竖屏
            height = dpToPx(context, 54F) + 40;
        }
        obj1 = new LinearLayout(context);
        ((LinearLayout) (obj1)).setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        ((LinearLayout) (obj1)).setBackgroundColor(0xffefeff7);
        ((LinearLayout) (obj1)).setPadding(5, 0, 5, 10);
        // All eight radii are set, so the 1 px grey outline is rounded at every corner.
        float af[] = new float[8];
        af[0] = 10F;
        af[1] = 10F;
        af[2] = 10F;
        af[3] = 10F;
        af[4] = 10F;
        af[5] = 10F;
        af[6] = 10F;
        af[7] = 10F;
        ShapeDrawable strokeDrawable = new ShapeDrawable(new RoundRectShape(af, null, null));
        strokeDrawable.getPaint().setColor(0xffa0a0a0);
        strokeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        strokeDrawable.getPaint().setStrokeWidth(1.0F);
        obj = new LinearLayout(context);
        layoutparams1 = new LinearLayout.LayoutParams(-1, -1);
        layoutparams1.leftMargin = 1;
        layoutparams1.rightMargin = 1;
        layoutparams1.topMargin = 10;
        layoutparams1.bottomMargin = 1;
        ((LinearLayout) (obj)).setLayoutParams(layoutparams1);
        ((LinearLayout) (obj)).setBackgroundDrawable(strokeDrawable);
        if(displaymetrics.widthPixels > displaymetrics.heightPixels)
        {
            ((LinearLayout) (obj)).setOrientation(0);
        } else
        {
            ((LinearLayout) (obj)).setOrientation(1);
        }
        layoutparams1 = new LinearLayout.LayoutParams(-2, -2);
        layoutparams1.leftMargin = 10;
        layoutparams1.topMargin = 10;
        layoutparams1.rightMargin = 10;
        TextView textview = new TextView(context);
        textview.setLayoutParams(layoutparams1);
        // Uses the activity's charge code as the product name, falling back to the app label when
        // it is null.
        if(activity.getChargeCode() != null)
        {
            textview.setText("商品名称: " + activity.getChargeCode());
        } else
        {
            textview.setText("商品名称: " + context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }
        textview.setTextColor(0xff000000);
        textview.setTextSize(18F);
        textview.setSingleLine();
        textview.setEllipsize(TextUtils.TruncateAt.END);
        ((LinearLayout) (obj)).addView(textview);
        textview = new TextView(context);
        textview.setLayoutParams(layoutparams1);
        // The price is divided by 100.0 and concatenated directly, so 100 shows as 1.0 and 199 as
        // 1.99. The amount is set in red between black labels.
        textview.setText(Html.fromHtml("<font color=\"#000000\">商品价格: </font>" + "<font color=\"#ff0000\">" + price / 100D + "</font>" + "<font color=\"#000000\">" + "\u5143" + "</font>"));
        textview.setTextSize(18F);
        ((LinearLayout) (obj)).addView(textview);
        ((LinearLayout) (obj1)).addView(((View) (obj)));
        contentLayout.addView(((View) (obj1)));
        obj = activity.getActivity();
        layoutparams1 = new LinearLayout.LayoutParams(-1, -2);
        textview = new TextView(((Context) (obj)));
        textview.setLayoutParams(layoutparams1);
        textview.setText("请选择支付方式");
        textview.setTextColor(0xff000000);
        textview.setTextSize(20F);
        textview.setBackgroundColor(0xffefeff7);
        textview.setPadding(10, 0, 0, 10);
        contentLayout.addView(textview);
        Context gridContext = activity.getActivity();
        // obj1 is reused again, now as the GridView.
        obj1 = new GridView(gridContext);
        ((GridView) (obj1)).setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        displaymetrics = gridContext.getResources().getDisplayMetrics();
        boolean threeColumns = false;
        // Three columns in landscape and two in portrait; gravity 17 is CENTER.
        if(displaymetrics.widthPixels > displaymetrics.heightPixels)
        {
            threeColumns = true;
        }
        if(threeColumns)
        {
            ((GridView) (obj1)).setNumColumns(3);
        } else
        {
            ((GridView) (obj1)).setNumColumns(2);
        }
        ((GridView) (obj1)).setHorizontalSpacing(10);
        ((GridView) (obj1)).setGravity(17);
        ((GridView) (obj1)).setOnItemClickListener(new PaymentItemClickListener(this));
        float af1[] = new float[8];
        af1[4] = 10F;
        af1[5] = 10F;
        af1[6] = 10F;
        af1[7] = 10F;
        ShapeDrawable gridBackground = new ShapeDrawable(new RoundRectShape(af1, null, null));
        gridBackground.getPaint().setShader(new LinearGradient(0.0F, 0.0F, 0.0F, 15F, 0xffefeff7, 0xffefebef, Shader.TileMode.CLAMP));
        ((GridView) (obj1)).setBackgroundDrawable(gridBackground);
        // Options are appended in the fixed order 0, 1, 2, 3, each only when available. Option 0
        // requires isPaid; options 1 to 3 require a non-null findPayItem. When nothing is
        // available the grid is empty.
        adapter = new PaymentOptionAdapter(gridContext, scale);
        ((GridView) (obj1)).setAdapter(adapter);
        contentLayout.addView(((View) (obj1)));
        if(activity.isPaid())
        {
            adapter.addOption(0);
        }
        if(activity.findPayItem(1) != null)
        {
            adapter.addOption(1);
        }
        if(activity.findPayItem(2) != null)
        {
            adapter.addOption(2);
        }
        if(activity.findPayItem(3) != null)
        {
            adapter.addOption(3);
        }
    }

    protected final void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        Logger.log("onConfigurationChanged orientation=" + configuration.orientation);
        
        // Other orientation values leave the layout alone. A rebuild refreshes heights, column
        // count and panel direction, but keeps the scale computed at construction.
        if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            buildLayout();
        } else
        if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            buildLayout();
        }
    }

}
