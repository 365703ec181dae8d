package com.landalia.android.act;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.landalia.android.log.Logger;

public final class MobilePayView extends PaymentBaseView
{
  private String appName;
  /**
   * One nine-patch bitmap, loaded once and used as the background of both buttons.
   */
  private Bitmap buttonBg;
  private Button buttonOtherPay;
  /**
   * Last visibility passed to setOtherPayVisible while a button existed; drawScreenView reads it
   * back after a redraw.
   */
  private boolean buttonOtherPayState = false;
  private Button buttonPayConfirm;
  /**
   * Style bits of the last notice, kept so a redraw can repeat it.
   */
  private int buttonStyle;
  // 0: China Mobile, 2: China Telecom
  private int carrier = 0;
  private LinearLayout content;
  private Bitmap copyInfoLineBg;
  private Bitmap copyInfoPartBg;
  private Bitmap footerLogo;
  private String goodsName;
  private Bitmap hLogoBg;
  private Bitmap hLogoPic;
  private Context hostContext;
  /**
   * Ratio of screen width to a base of 480 pixels in portrait or 800 in landscape, set by
   * updateLayoutScale. Bitmaps are loaded only while their field is null, so a cached bitmap keeps
   * the scale it was first loaded at.
   */
  private float imgScaleF = 1.0F;
  private boolean isLandscape = false;
  private int msgPrice;
  private String noticeMessage;
  private int priceToUser;
  /**
   * Package-private so ConfirmPayClickListener can read it. It still points to the last reply box
   * after a screen without one is drawn, but isShown is false once that box has been removed.
   */
  EditText replyInput;
  /**
   * Tells drawScreenView which display method to repeat.
   */
  private boolean showGoodsDetail = false;
  private Bitmap titleBack;
  private ImageView titleButtonBack;
  private Bitmap titleButtonBitmapBack;

  public MobilePayView(Context context, int carrier)
  {
    super(context);
    this.hostContext = context;
    this.carrier = carrier;
  }

  /**
   * Builds one horizontal label/value row. The value stays on one line and, when too long, scrolls
   * as a marquee; a repeat limit of -1 means it repeats without end.
   */
  private static View createCopyInfoItem(Context context, String title, String value, int valueColor)
  {
    LinearLayout layout = new LinearLayout(context);
    // -2 is WRAP_CONTENT and -1 is MATCH_PARENT in these layout params; orientation 0 is
    // horizontal.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
    layout.setOrientation(0);
    layout.setPadding(10, 5, 10, 5);
    layout.setLayoutParams(params);
    TextView titleView = new TextView(context);
    titleView.setText(title);
    titleView.setSingleLine(true);
    titleView.setTextSize(17.0F);
    titleView.setTextColor(-8289919);
    layout.addView(titleView);
    TextView valueView = new TextView(context);
    valueView.setText(value);
    valueView.setTextSize(16.0F);
    valueView.setTextColor(valueColor);
    valueView.setSingleLine(true);
    valueView.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
    valueView.setMarqueeRepeatLimit(-1);
    layout.addView(valueView);
    return layout;
  }

  /**
   * Divider row: a full-width ImageView whose only drawing is the given bitmap, set as its
   * background.
   */
  private static ImageView createCopyInfoLine(Context context, Bitmap bitmap)
  {
    ImageView imageView = new ImageView(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
    imageView.setLayoutParams(params);
    imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
    return imageView;
  }

  /**
   * Every builder below appends to content, so this must run right after removeAllViews.
   * fillViewport lets a short column still stretch to the full height of the scroll view.
   */
  private void createContentView(Context context)
  {
    this.content = new LinearLayout(context);
    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -1);
    this.content.setLayoutParams(contentParams);
    // Orientation 1 is vertical, so the pieces stack in the order they are added.
    this.content.setOrientation(1);
    this.content.setBackgroundColor(-1645594);
    ScrollView scrollView = new ScrollView(context);
    LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1);
    scrollView.setLayoutParams(scrollParams);
    scrollView.setFillViewport(true);
    scrollView.addView(this.content);
    super.addView(scrollView);
  }

  /**
   * Appends the tip box. A non-null message is shown as given; a null message gets the default
   * text for carrier 0 or 2, and any other carrier leaves the text empty. No tip appears at all if
   * the nine-patch background fails to load.
   */
  private void createTipMsg(Context context, String message)
  {
    if (this.copyInfoPartBg == null)
      this.copyInfoPartBg = loadBitmap("mm_infobg.9.png");
    if (this.copyInfoPartBg != null)
    {
      NinePatchDrawable drawable = new NinePatchDrawable(this.copyInfoPartBg, this.copyInfoPartBg.getNinePatchChunk(), new Rect(), null);
      LinearLayout layout = new LinearLayout(context);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      params.topMargin = 5;
      params.leftMargin = 5;
      params.rightMargin = 5;
      layout.setLayoutParams(params);
      layout.setOrientation(1);
      layout.setBackgroundDrawable(drawable);
      TextView textView = new TextView(context);
      layout.setPadding(5, 5, 5, 10);
      // The text view gets the same params object, so it carries the same 5-pixel margins as the
      // box.
      textView.setLayoutParams(params);
      if (message == null)
      {
        if (this.carrier == 0)
          textView.setText("尊敬的用户，欢迎使用中国移动手机话费支付，你的支付将通过短信加密方式发送给中国移动支付系统。支付成功后，您可拨打10086查询购买记录。");
        else if (this.carrier == 2)
          textView.setText("尊敬的用户，欢迎使用中国电信手机话费支付，你的支付将通过短信加密方式发送给中国电信支付系统。支付成功后，您可拨打10000查询购买记录。");
      }
      else
      {
        textView.setText(message);
      }
      textView.setTextSize(17.0F);
      textView.setLineSpacing(5.0F, 1.0F);
      textView.setTextColor(-8289919);
      layout.addView(textView);
      this.content.addView(layout);
    }
  }

  // style bits: 1 confirm, 8 retry, 16 reply; 2 or 4 shows the back button
  private void displayNotice(String message, int style)
  {
    // Old views must go first, or a redraw would stack a second screen below the first.
    removeAllViews();
    updateLayoutScale(this.hostContext);
    this.showGoodsDetail = false;
    // Storing the arguments lets drawScreenView rebuild this notice after rotation.
    this.noticeMessage = message;
    this.buttonStyle = style;
    createContentView(this.hostContext);
    createTitleImage(this.hostContext);
    createTitle(this.hostContext);
    createTipMsg(this.hostContext, message);
    // A button row appears only when bit 1, 8 or 16 is set. For example, style 2 gives just the
    // notice, the footer and a visible back image; style 0, the default when KEY_BTN_STYLE is
    // missing, gives no buttons and hides the back image.
    if (((style & 0x1) == 1) || ((style & 0x8) == 8) || ((style & 0x10) == 16))
    {
      if ((style & 0x10) == 16)
      {
        Context context = this.hostContext;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dpToPx(context, 40.0F));
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.topMargin = 5;
        // Gravity 1 is CENTER_HORIZONTAL.
        params.gravity = 1;
        this.replyInput = new EditText(context);
        this.replyInput.setLayoutParams(params);
        this.replyInput.setTextSize(16.0F);
        this.replyInput.setTextColor(Color.BLACK);
        this.replyInput.setLines(1);
        this.replyInput.setHint("请输入回复内容");
        this.replyInput.setHintTextColor(Color.LTGRAY);
        this.content.addView(this.replyInput);
      }
      addButtons(this.hostContext);
      // The label follows bit order: style 9 (1 + 8) gets the confirm label, not retry.
      if ((style & 0x1) == 1)
        this.buttonPayConfirm.setText("确 定");
      else if ((style & 0x8) == 8)
        this.buttonPayConfirm.setText("重 试");
      else if ((style & 0x10) == 16)
        this.buttonPayConfirm.setText("回 复");
      // Notices start with the other-method button hidden; drawScreenView may show it again after
      // a redraw.
      setOtherPayVisible(false);
    }
    drawFooterView(this.hostContext);
    // INVISIBLE keeps the back image's space in the title bar, while VISIBLE shows it for bit 2 or
    // 4.
    if (((style & 0x2) != 2) && ((style & 0x4) != 4))
      this.titleButtonBack.setVisibility(View.INVISIBLE);
    else
      this.titleButtonBack.setVisibility(View.VISIBLE);
  }

  /**
   * Rebuilds the screen as an order summary: banner, title, info box, buttons, default carrier tip
   * and footer. The info box is skipped if either of its bitmaps fails to load.
   */
  private void displayPayInfo(String appName, String goodsName, int priceToUser, int msgPrice)
  {
    removeAllViews();
    updateLayoutScale(this.hostContext);
    this.showGoodsDetail = true;
    this.appName = appName;
    this.goodsName = goodsName;
    this.priceToUser = priceToUser;
    // Stored, like the other arguments, so drawScreenView can repeat this summary.
    this.msgPrice = msgPrice;
    createContentView(this.hostContext);
    createTitleImage(this.hostContext);
    createTitle(this.hostContext);
    Context context = this.hostContext;
    if (this.copyInfoPartBg == null)
      this.copyInfoPartBg = loadBitmap("mm_infobg.9.png");
    if (this.copyInfoLineBg == null)
      this.copyInfoLineBg = loadScaledBitmap("mm_infoline.png", this.imgScaleF);
    if ((this.copyInfoPartBg != null) && (this.copyInfoLineBg != null))
    {
      NinePatchDrawable drawable = new NinePatchDrawable(this.copyInfoPartBg, this.copyInfoPartBg.getNinePatchChunk(), new Rect(), null);
      LinearLayout infoLayout = new LinearLayout(context);
      LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-1, -2);
      infoParams.topMargin = 10;
      infoParams.leftMargin = 5;
      infoParams.rightMargin = 5;
      infoLayout.setLayoutParams(infoParams);
      infoLayout.setOrientation(1);
      infoLayout.setPadding(5, 0, 5, 0);
      infoLayout.setBackgroundDrawable(drawable);
      // A 720-pixel-wide landscape screen gives 720 / 800 = 0.9, so it takes the single-row
      // branch; 1280 gives 1.6 and takes the stacked rows.
      if (this.isLandscape && (this.imgScaleF < 1.0F))
      {
        // narrow landscape screens show app and goods name on one row
        LinearLayout rowLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowLayout.setOrientation(0);
        rowLayout.setLayoutParams(rowParams);
        rowLayout.addView(createCopyInfoItem(context, "应用名称  : ", appName, Color.BLACK));
        rowLayout.addView(createCopyInfoItem(context, "商品  : ", goodsName, Color.BLACK));
        infoLayout.addView(rowLayout);
        infoLayout.addView(createCopyInfoLine(context, this.copyInfoLineBg));
      }
      else
      {
        infoLayout.addView(createCopyInfoItem(context, "应用名称  : ", appName, Color.BLACK));
        infoLayout.addView(createCopyInfoLine(context, this.copyInfoLineBg));
        infoLayout.addView(createCopyInfoItem(context, "商品  : ", goodsName, Color.BLACK));
        infoLayout.addView(createCopyInfoLine(context, this.copyInfoLineBg));
      }
      // Prices arrive in hundredths and are shown as a double: 150 shows as "1.5元", and 100 as
      // "1.0元".
      infoLayout.addView(createCopyInfoItem(context, "单价  : ", priceToUser / 100.0D + "元", -28086));
      infoLayout.addView(createCopyInfoLine(context, this.copyInfoLineBg));
      infoLayout.addView(createCopyInfoItem(context, "短信价格  : ", msgPrice / 100.0D + "元", -28086));
      this.content.addView(infoLayout);
    }
    // Only displayNotice relabels the confirm button, so here it keeps its default confirm-payment
    // text.
    addButtons(this.hostContext);
    createTipMsg(this.hostContext, null);
    drawFooterView(this.hostContext);
    setOtherPayVisible(false);
  }

  private void drawFooterView(Context context)
  {
    if (this.footerLogo == null)
      this.footerLogo = loadScaledBitmap("mm_logo3.png", this.imgScaleF);
    if (this.footerLogo != null)
    {
      RelativeLayout footerLayout = new RelativeLayout(context);
      footerLayout.setPadding(0, 0, 0, 10);
      LinearLayout rowLayout = new LinearLayout(context);
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
      rowParams.bottomMargin = 5;
      rowLayout.setOrientation(0);
      rowLayout.setLayoutParams(rowParams);
      // Gravity 1 centers the row's children horizontally; gravity 17 below is CENTER.
      rowLayout.setGravity(1);
      ImageView logoView = new ImageView(context);
      if (this.carrier == 0)
        logoView.setImageBitmap(this.footerLogo);
      rowLayout.addView(logoView);
      TextView textView = new TextView(context);
      LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
      textParams.leftMargin = 5;
      textParams.gravity = 17;
      textView.setGravity(17);
      textView.setTextColor(Color.BLACK);
      textView.setLayoutParams(textParams);
      textView.setTextSize(18.0F);
      if (this.carrier == 0)
        textView.setText("版权所有 中国移动");
      else if (this.carrier == 2)
        textView.setText("版权所有 中国电信");
      rowLayout.addView(textView);
      RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(-1, -2);
      footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      footerLayout.addView(rowLayout, footerParams);
      this.content.addView(footerLayout);
    }
  }

  /**
   * Repeats the last screen from the stored fields. The other-method state is read first because
   * both display methods hide the button and so overwrite buttonOtherPayState; the saved value is
   * applied again at the end.
   */
  private void drawScreenView()
  {
    boolean otherPayState = this.buttonOtherPayState;
    Logger.log("resetView");
    if (this.showGoodsDetail)
      displayPayInfo(this.appName, this.goodsName, this.priceToUser, this.msgPrice);
    else
      displayNotice(this.noticeMessage, this.buttonStyle);
    setOtherPayVisible(otherPayState);
  }

  /**
   * Casts the host context to Activity, so the view must be created with an Activity. After
   * setting the window background, it picks the scale: 1080x1920 portrait gives 1080 / 480 = 2.25,
   * and 1280x720 landscape gives 1280 / 800 = 1.6 with isLandscape true. A square screen counts as
   * portrait.
   */
  private void updateLayoutScale(Context context)
  {
    ((Activity)context).getWindow().setBackgroundDrawable(createRoundedBackground(0.1F, Color.argb(255, 255, 255, 255)));
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    this.imgScaleF = 1.0F;
    this.isLandscape = false;
    if (metrics.widthPixels > metrics.heightPixels)
    {
      this.imgScaleF = (metrics.widthPixels / 800.0F);
      this.isLandscape = true;
    }
    else
    {
      this.imgScaleF = (metrics.widthPixels / 480.0F);
    }
  }

  /**
   * Adds the button row. The other-method button is pinned right at 96dp and has id 88; the
   * confirm button fills the space to the left of id 88. In landscape the row is 8/10 of the
   * screen width, so 1280 pixels gives 1024; in portrait the width stays -1, MATCH_PARENT.
   */
  private void addButtons(Context context)
  {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    int width = -1;
    if (metrics.widthPixels > metrics.heightPixels)
      width = 8 * metrics.widthPixels / 10;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, dpToPx(context, 60.0F));
    params.leftMargin = 10;
    params.rightMargin = 10;
    params.topMargin = 20;
    params.gravity = 1;
    RelativeLayout buttonLayout = new RelativeLayout(context);
    buttonLayout.setLayoutParams(params);
    if (this.buttonBg == null)
      this.buttonBg = loadBitmap("mm_button1_Confirm.9.png");
    if (this.buttonBg != null)
    {
      int otherPayWidth = dpToPx(context, 96.0F);
      RelativeLayout.LayoutParams otherPayParams = new RelativeLayout.LayoutParams(otherPayWidth, -1);
      otherPayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      otherPayParams.leftMargin = 15;
      this.buttonOtherPay = new Button(context);
      this.buttonOtherPay.setLayoutParams(otherPayParams);
      this.buttonOtherPay.setGravity(17);
      this.buttonOtherPay.setText("其 它 方 式");
      this.buttonOtherPay.setTextSize(16.0F);
      this.buttonOtherPay.setTextColor(Color.WHITE);
      // Id 88 is the anchor that the confirm button's LEFT_OF rule names.
      this.buttonOtherPay.setId(88);
      this.buttonOtherPay.setBackgroundDrawable(new NinePatchDrawable(this.buttonBg, this.buttonBg.getNinePatchChunk(), new Rect(), null));
      this.buttonOtherPay.setOnClickListener(new OtherPayClickListener(this));
      buttonLayout.addView(this.buttonOtherPay);
    }
    if (this.buttonBg == null)
      this.buttonBg = loadBitmap("mm_button1_Confirm.9.png");
    if (this.buttonBg != null)
    {
      RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(-1, -1);
      confirmParams.addRule(RelativeLayout.LEFT_OF, 88);
      this.buttonPayConfirm = new Button(context);
      this.buttonPayConfirm.setGravity(17);
      this.buttonPayConfirm.setPadding(0, 8, 0, 12);
      this.buttonPayConfirm.setText("确 认 支 付");
      // Unit 1 is dip, so the label size follows screen density.
      this.buttonPayConfirm.setTextSize(1, 20.0F);
      this.buttonPayConfirm.setTextColor(Color.WHITE);
      this.buttonPayConfirm.setLayoutParams(confirmParams);
      this.buttonPayConfirm.setBackgroundDrawable(new NinePatchDrawable(this.buttonBg, this.buttonBg.getNinePatchChunk(), new Rect(), null));
      this.buttonPayConfirm.setOnClickListener(new ConfirmPayClickListener(this));
      buttonLayout.addView(this.buttonPayConfirm);
    }
    // The row is added even when neither button could be built.
    this.content.addView(buttonLayout);
  }

  /**
   * Shows a notice; the detail argument is not used.
   */
  @Override
  public final void buildLayout(String message, String detail, int style)
  {
    displayNotice(message, style);
  }

  /**
   * The title bar is built only when both bitmaps load. Each build sets titleButtonBack to a new
   * view, so displayNotice shows or hides the current screen's back image.
   */
  private void createTitle(Context context)
  {
    if (this.titleButtonBitmapBack == null)
      this.titleButtonBitmapBack = loadScaledBitmap("mm_button_back_Press.png", this.imgScaleF);
    if (this.titleBack == null)
      this.titleBack = loadScaledBitmap("mm_title2_bg.png", this.imgScaleF);
    if ((this.titleButtonBitmapBack != null) && (this.titleBack != null))
    {
      RelativeLayout titleLayout = new RelativeLayout(context);
      titleLayout.setPadding(0, 10, 0, 10);
      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
      titleLayout.setLayoutParams(titleParams);
      titleLayout.setBackgroundDrawable(new BitmapDrawable(this.titleBack));
      this.titleButtonBack = new ImageView(context);
      RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(-2, -2);
      backParams.addRule(RelativeLayout.CENTER_VERTICAL);
      this.titleButtonBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      this.titleButtonBack.setBackgroundColor(0);
      this.titleButtonBack.setImageBitmap(this.titleButtonBitmapBack);
      this.titleButtonBack.setPadding(5, 0, 0, 0);
      this.titleButtonBack.setOnClickListener(new BackClickListener(this));
      titleLayout.addView(this.titleButtonBack, backParams);
      TextView textView = new TextView(context);
      textView.setText("手机话费支付");
      textView.setTextColor(Color.BLACK);
      textView.setSingleLine();
      textView.setTextSize(18.0F);
      RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
      textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      titleLayout.addView(textView, textParams);
      this.content.addView(titleLayout);
    }
  }

  /**
   * The banner needs both bitmaps to load. Its background is drawn for every carrier, but the logo
   * only for carrier 0.
   */
  private void createTitleImage(Context context)
  {
    if (this.hLogoBg == null)
      this.hLogoBg = loadScaledBitmap("mm_title1_bg.png", this.imgScaleF);
    if (this.hLogoPic == null)
      this.hLogoPic = loadScaledBitmap("mm_logo1.png", this.imgScaleF);
    if ((this.hLogoBg != null) && (this.hLogoPic != null))
    {
      ImageView imageView = new ImageView(context);
      imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      imageView.setLayoutParams(params);
      if (this.carrier == 0)
        imageView.setImageBitmap(this.hLogoPic);
      imageView.setBackgroundDrawable(new BitmapDrawable(this.hLogoBg));
      this.content.addView(imageView);
    }
  }

  /**
   * Only recomputes scale and orientation flags and redraws nothing; orientations other than
   * landscape or portrait are ignored.
   */
  @Override
  public final void handleConfiguration(Configuration configuration)
  {
    Logger.log("mm setWindowLayout orientation=" + configuration.orientation);
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
      updateLayoutScale(this.hostContext);
    else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
      updateLayoutScale(this.hostContext);
    Logger.log("mm setWindowLayout orientation=" + configuration.orientation);
  }

  /**
   * Rebuilds the current screen for landscape or portrait; the display methods recompute the scale
   * on the way.
   */
  @Override
  protected final void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    Logger.log("mm onConfigurationChanged orientation=" + configuration.orientation);
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
      drawScreenView();
    else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
      drawScreenView();
    Logger.log("mm onConfigurationChanged orientation=" + configuration.orientation);
  }

  /**
   * Does nothing before a button row exists, and in that case the requested state is not
   * remembered. GONE removes the button from layout rather than just hiding it.
   */
  @Override
  public final void setOtherPayVisible(boolean visible)
  {
    if (this.buttonOtherPay != null)
    {
      this.buttonOtherPayState = visible;
      if (visible)
        this.buttonOtherPay.setVisibility(View.VISIBLE);
      else
        this.buttonOtherPay.setVisibility(View.GONE);
    }
  }

  /**
   * ACTION_STATE 200 or 300 shows the order summary. Any other value, including the -1 default
   * when the key is missing, shows the notice from KEY_NOTIFY and KEY_BTN_STYLE. A null bundle
   * leaves the screen as it is.
   */
  @Override
  public final void showPayInfo(Bundle bundle)
  {
    if (bundle != null)
    {
      int state = bundle.getInt("ACTION_STATE", -1);
      if ((state != 200) && (state != 300))
      {
        displayNotice(bundle.getString("KEY_NOTIFY"), bundle.getInt("KEY_BTN_STYLE"));
      }
      else
      {
        // The app's label serves as the app name and as the fallback goods name when KEY_GOODNAME
        // is missing or empty.
        String label = this.hostContext.getApplicationInfo().loadLabel(this.hostContext.getPackageManager()).toString();
        String goodName = bundle.getString("KEY_GOODNAME");
        if ((goodName == null) || (goodName.length() <= 0))
          goodName = label;
        int price = bundle.getInt("KEY_PRICE", 0);
        int goodPrice = bundle.getInt("KEY_GOODPRICE", 0);
        // KEY_GOODPRICE falls back to KEY_PRICE when it is 0 or missing, and it is shown as the
        // SMS price. For example, price 200 with no KEY_GOODPRICE shows "2.0元" in both price rows.
        if (goodPrice == 0)
          goodPrice = price;
        displayPayInfo(label, goodName, price, goodPrice);
      }
    }
  }
}
