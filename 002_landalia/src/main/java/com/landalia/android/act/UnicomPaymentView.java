/*
 * Builds the phone-bill payment dialog entirely in code and sizes the host window to fit it.
 * buildLayout clears the view and calls resizeWindow, which sets the orientation flag and the
 * content size. It then lays out a title bar, logos, the message, an optional reply field, the
 * buttons and the service phone footer, with sizes derived from that content size. The
 * button-style bit flags choose which parts appear and what the confirm button says. The message,
 * phone and style are cached so a rotation can rebuild the same dialog, and the buttons' listeners
 * route back into the base class's pay actions.
 */
package com.landalia.android.act;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landalia.android.log.Logger;

public final class UnicomPaymentView extends PaymentBaseView {
    /**
     * Replaced on every buildLayout that builds a button row; the touch listener reads it to swap
     * images.
     */
    Button confirmButton; //确定按钮
    /**
     * Holds the button from the latest layout that built a button row, and stays null until one is
     * built.
     */
    Button otherPayButton;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private Button closeButton;
    /**
     * Remembers the last value passed to setOtherPayVisible so a rotation rebuild can restore it.
     */
    private boolean otherPayVisible = false;
    /**
     * 按钮形式：1 确定，8 重试，16 回复（显示文本框），32 确认话费支付；2 或 4 显示关闭按钮
     */
    private int buttonStyle;
    /**
     * Kept across rebuilds; a null argument to buildLayout leaves the stored phone unchanged.
     */
    private String servicePhone;
    private String message;
	/**
	 * Set by resizeWindow: true when the screen is wider than it is tall.
	 */
	boolean landscape = false;
    /**
     * In pixels, set by resizeWindow; many paddings and sizes are fractions of it in steps of
     * 1/40.
     */
    private int contentHeight;
    private int contentWidth;
    private EditText replyInput;
    private Activity activity;

    public UnicomPaymentView(Context context) {
        super(context);
        // The context must be an Activity, because the window it owns is resized for each layout.
        activity = (Activity) context;
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(createRoundedBackground(10, Color.rgb(240, 240, 240)));
    }

    @Override
    public void showPayInfo(Bundle extras) {
        // States 200 and 300 build a price confirmation; any other state, or a missing one (-1),
        // shows the supplied notice as is.
        int actionState = extras.getInt("ACTION_STATE", -1);
        if (actionState == 200 || actionState == 300) {
            String cspn;
            String appName = (String) getContext().getApplicationInfo()
                    .loadLabel(getContext().getPackageManager());
            String name = extras.getString("KEY_GOODNAME");
            Logger.log("name");
            // An empty or missing goods name falls back to the application's label.
            if (name == null || name.length() <= 0) {
                name = appName;
            }
            int price = extras.getInt("KEY_PRICE", 0);
            int goodPrice = extras.getInt("KEY_GOODPRICE", 0);
            cspn = extras.getString("KEY_CSPN");
            String notifyS = "您将选择使用『" + name + "』业务\t共需花费人民币";
            // The price is divided by 100.0 for display, so 150 shows as 1.5 and 100 as 1.0.
            notifyS = notifyS + (price / 100.0) + "元";
            if (goodPrice != 0) {
                notifyS = notifyS + "，本次花费人民币" + (goodPrice / 100.0) + "元";
            }
            // Bit 32 is added to the supplied style so the confirm button shows the phone-bill
            // payment label, but only if bit 1, 8 or 16 also builds the button row.
            buildLayout(notifyS, cspn, (extras.getInt("KEY_BTN_STYLE")) | 32);
        } else {
            String notify = extras.getString("KEY_NOTIFY");
            String cspn = extras.getString("KEY_CSPN");
            int btnStyle = extras.getInt("KEY_BTN_STYLE");
            buildLayout(notify, cspn, btnStyle);
        }
    }

    @Override
    public void buildLayout(String message, String servicePhone, int buttonStyle) {
        // Caches the inputs so onConfigurationChanged can rebuild the same dialog after a
        // rotation.
        this.message = message;
        if (servicePhone != null) {
            this.servicePhone = servicePhone;
		}
        // From here on, the local phone is the stored one, so a null argument reuses the last
        // phone that was given.
        servicePhone = this.servicePhone;
        this.buttonStyle = buttonStyle;

        // Each call rebuilds the whole tree from scratch, so views from an earlier layout are
        // dropped.
        removeAllViews();

        // Has to run before any sizes are worked out, because it sets landscape, contentWidth and
        // contentHeight, which the rest depends on.
        resizeWindow(activity);

        // 标题
        Context context = getContext();
        int margin = dpToPx(context, 3);
        int titlePadding = dpToPx(context, 5);
        int closeWidth = dpToPx(context, 30);
        int titleHeight = dpToPx(context, 40);

        RelativeLayout titleView = new RelativeLayout(context);
        titleView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, titleHeight));
        titleView.setPadding(0, margin, titlePadding, margin);
        GradientDrawable titleBackground = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        Color.rgb(24, 162, 255),
                        Color.rgb(0, 125, 231)
                });
        titleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Only the top two corners are rounded, so the bar meets the content below with square
        // edges.
        titleBackground.setCornerRadii(new float[] {
                10,
                10,
                10,
                10,
                0,
                0,
                0,
                0
        });
        titleView.setBackgroundDrawable(titleBackground);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeWidth, closeWidth);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView title = new TextView(context);
        title.setText("中国联通沃商店游戏中心");
        title.setTextColor(Color.WHITE);
        title.setLayoutParams(titleParams);
        closeButton = new Button(context);
        try {
            Bitmap closeImage = loadBitmap("close.png");
            closeButton.setBackgroundDrawable(new BitmapDrawable(closeImage));
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeButton.setLayoutParams(closeParams);
        titleView.addView(title);
        titleView.addView(closeButton);
        // The close button cancels the payment, even when the style bits leave it invisible.
        closeButton.setOnClickListener(new CancelClickListener(this));
        addView(titleView);

        // 主界面
        Context context2 = getContext();
        contentLayout = new LinearLayout(context2);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundDrawable(createRoundedBackground(10, Color.rgb(240, 240, 240)));
        scrollView = new ScrollView(context2);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// Stretches the content to fill the scroll view when it is shorter than the viewport.
		scrollView.setFillViewport(true);
        scrollView.addView(contentLayout);
        addView(scrollView);

        // 中国联通沃商店Logo
        Context context3 = getContext();
        int dividerLineWith = dpToPx(context3, 1);
        // Heights are fractions of the content height: with contentHeight 1152, the logo height is
        // 230, the side margin 28 and the top margin 57.
        int imageHeight = contentHeight * 8 / 40;
        int imageMarginLeft = contentHeight / 40;
        int dividerLeftMergin = dpToPx(context3, 30);
        int imageMarginRight = dpToPx(context3, 10);
        int imageMarginTop = contentHeight * 2 / 40;

        LinearLayout logLayout = new LinearLayout(context3);
        logLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        logLayout.setOrientation(LinearLayout.HORIZONTAL);
        logLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        logLayout.setBackgroundColor(Color.rgb(255, 240, 240));

        // In portrait the logo band uses the larger top margin; in landscape it uses the 1/40
        // margin to save height.
        if (!landscape)
            logLayout.setPadding(0, imageMarginTop, 0, imageMarginTop);
        else
            logLayout.setPadding(0, imageMarginLeft, 0, imageMarginLeft);

        LinearLayout leftLayout = new LinearLayout(context3);
        leftLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        leftLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        if (!landscape)
            leftLayout.setPadding(0, 0, imageMarginRight, 0);

        ImageView logoImage = new ImageView(context3);
        logoImage.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, imageHeight));
		logoImage.setImageBitmap(loadBitmap("chinaunicom.png"));
        logoImage.setAdjustViewBounds(true);
        leftLayout.addView(logoImage);

        View dividerLine = new View(context3);
        dividerLine.setLayoutParams(new ViewGroup.LayoutParams(dividerLineWith, LayoutParams.FILL_PARENT));
        dividerLine.setBackgroundColor(Color.rgb(255, 240, 240));
        if (!landscape){
			dividerLine.setPadding(imageMarginLeft, 0, imageMarginLeft, 0);
        } else{
			dividerLine.setPadding(dividerLeftMergin, 0, dividerLeftMergin, 0);
        }
        LinearLayout rightLayout = new LinearLayout(context3);
        rightLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        rightLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rightLayout.setPadding(imageMarginRight, 0, 0, 0);

        ImageView wsImage = new ImageView(context3);
        wsImage.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, imageHeight));
		wsImage.setImageBitmap(loadBitmap("wostore_logo.png"));
        wsImage.setAdjustViewBounds(true);
        rightLayout.addView(wsImage);

        logLayout.addView(leftLayout);
        logLayout.addView(dividerLine);
        logLayout.addView(rightLayout);
        contentLayout.addView(logLayout);

        // divider line
        View divider1 = new View(getContext());
        divider1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, dividerLineWith));
        divider1.setBackgroundColor(Color.rgb(116, 116, 116));
        contentLayout.addView(divider1);

        // notify message
        Context context4 = getContext();
        int notifyMessageMargin = dpToPx(context4, 3);
        int marginTop = contentHeight / 40;
        int marginLeft = contentHeight * 2 / 40;

        LinearLayout notifyMessageLayout = new LinearLayout(context4);
        notifyMessageLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        if (!landscape)
            notifyMessageLayout.setPadding(marginLeft, notifyMessageMargin, marginLeft, notifyMessageMargin);
        else
			notifyMessageLayout.setPadding(notifyMessageMargin, marginTop, notifyMessageMargin,
                    marginLeft);
        TextView notify = new TextView(context4);
        notify.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // Joining with an empty string turns a null message into the literal text null instead of
        // throwing.
        String s = "" + message;
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new ForegroundColorSpan(Color.rgb(100, 100, 100)), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (landscape)
            spannableString.setSpan(new ForegroundColorSpan(Color.rgb(100, 100, 100)),
                    spannableString.length() - 2, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notify.setText(spannableString);
        notify.setTextSize(12);
        notify.setGravity(Gravity.CENTER);
        notifyMessageLayout.addView(notify);
        contentLayout.addView(notifyMessageLayout);

        // 确认支付信息或者回复短信
        if ((buttonStyle & 1) == 1 || (buttonStyle & 8) == 8 || (buttonStyle & 16) == 16) {
            // Bit 16 adds a one-line reply field above the buttons.
            if ((buttonStyle & 16) == 16) {
                Context context5 = getContext();
                int inputHeight = dpToPx(context5, 40);
                LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, inputHeight);
                inputParams.leftMargin = 10;
                inputParams.rightMargin = 10;
                inputParams.topMargin = 5;
                inputParams.gravity = Gravity.CENTER_HORIZONTAL;
                replyInput = new EditText(context5);
                replyInput.setLayoutParams(inputParams);
                replyInput.setTextSize(16);
                replyInput.setTextColor(Color.BLACK);
                replyInput.setLines(1);
                replyInput.setHint("请输入回复内容");
                replyInput.setHintTextColor(Color.LTGRAY);

                contentLayout.addView(replyInput);
            }

            Context buttonContext = getContext();
            int spaceHeight = dpToPx(buttonContext, 30);
            int buttonHeight = dpToPx(buttonContext, 50);
            // Button widths come from the content width: portrait with 972 gives 486 and 324;
            // landscape with 1536 gives 614 (4/10) and 354 (3/13).
            int buttonWidth = contentWidth;
            int buttonMarginTop = contentHeight / 40;
            int buttonMarginBottom = contentHeight * 2 / 40;
            int buttonSpace = dpToPx(buttonContext, 20);

            LinearLayout buttonLayout = new LinearLayout(buttonContext);
            buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            // Landscape lays the two buttons side by side, and portrait stacks them with the
            // spacer between.
            if (landscape) {
                buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                buttonLayout.setPadding(0, buttonMarginTop, 0, buttonMarginTop);
                buttonLayout.setGravity(Gravity.CENTER);
            } else {
                buttonLayout.setOrientation(LinearLayout.VERTICAL);
                buttonLayout.setPadding(0, buttonMarginBottom, 0, buttonMarginTop);
                buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            float textSize = 12;

            ViewGroup.LayoutParams buttonParams = null;
            ViewGroup.LayoutParams buttonParams2 = null;
            Button button = new Button(buttonContext);
            confirmButton = button;
            if (landscape) {
                buttonParams = new ViewGroup.LayoutParams((buttonWidth * 4 / 10), buttonHeight);
                // Button2
                buttonParams2 = new ViewGroup.LayoutParams((buttonWidth * 3 / 13), buttonHeight);
            } else {
                buttonParams = new ViewGroup.LayoutParams(buttonWidth / 2, buttonHeight);
                // Button2
                buttonParams2 = new ViewGroup.LayoutParams(buttonWidth / 3, buttonHeight);
            }

            button.setLayoutParams(buttonParams);
            button.setText("确认话费支付");
            button.setTextColor(Color.WHITE);
            try {
				Bitmap mainImage = loadBitmap("btn_ac.png");
                button.setBackgroundDrawable(new BitmapDrawable(mainImage));
                button.setOnTouchListener(new ConfirmTouchListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // space
            View space = new View(buttonContext);
            // The spacer gives a horizontal gap in landscape and a vertical gap in portrait.
            if (landscape)
                space.setLayoutParams(new ViewGroup.LayoutParams(spaceHeight, buttonHeight));
            else
                space.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, buttonSpace));

            // Button2
			final Button button2 = new Button(buttonContext);
			otherPayButton = button2;
            button2.setLayoutParams(buttonParams2);
            button2.setText("其他支付方式");
            try {
				Bitmap otherPayImage = loadBitmap("btn_an.png");
                button2.setBackgroundDrawable(new BitmapDrawable(otherPayImage));
                button2.setOnTouchListener(new OtherPayTouchListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            button2.setTextColor(Color.WHITE);
            if (landscape)
                textSize = 11;
            button2.setTextSize(textSize);


            buttonLayout.addView(button);
            buttonLayout.addView(space);
            buttonLayout.addView(button2);
            // Confirm starts the payment, and the other-payment button hands off to the
            // third-party flow.
            button.setOnClickListener(new ConfirmClickListener(this));
            button2.setOnClickListener(new FinishClickListener(this));
            contentLayout.addView(buttonLayout);

            // Labels are checked in order 32, 1, 8, 16, so the first match wins; for example,
            // style 17 (16 | 1) shows the reply field with the label from bit 1.
            if ((buttonStyle & 32) == 32) {
                button.setText("确认话费支付");
            } else if ((buttonStyle & 1) == 1) {
                button.setText("确 定");
            } else if ((buttonStyle & 8) == 8) {
                button.setText("重 试");
            } else if ((buttonStyle & 16) == 16) {
                button.setText("回 复");
            }
            // The other-payment button always starts hidden; a caller shows it afterwards through
            // setOtherPayVisible.
            setOtherPayVisible(false);
        }

        // 客户电话说明
        Context context11 = getContext();
        int marginHeight = contentHeight / 40;
        int serviceLayoutWidth = contentWidth;
        int serviceLineHeight = dpToPx(context11, 1);
        float servicePhoneTextSize;
        if (landscape)
            servicePhoneTextSize = 10;
        else
            servicePhoneTextSize = 12;

        // The default number is only shown and is not stored, so a later call with a real phone
        // replaces it.
        if (servicePhone == null) {
            servicePhone = "10010";
        }

        LinearLayout infoLayout = new LinearLayout(context11);
        infoLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        infoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setPadding(0, marginHeight, 0, 0);

        View separator = new View(context11);
        separator.setLayoutParams(new ViewGroup.LayoutParams((int) (serviceLayoutWidth * 0.8),
                serviceLineHeight));
        separator.setBackgroundColor(Color.rgb(150, 150, 150));
        infoLayout.addView(separator);
        contentLayout.addView(infoLayout);

        LinearLayout infoLayout2 = new LinearLayout(context11);
        infoLayout2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        infoLayout2.setOrientation(LinearLayout.VERTICAL);
        infoLayout2.setPadding(0, marginHeight, 0, marginHeight);

        TextView thankTips = new TextView(context11);
        thankTips.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        thankTips.setGravity(Gravity.CENTER);
        thankTips.setText("感谢支持正版游戏，轻松点击获得更多乐趣!");
        thankTips.setTextColor(Color.rgb(100, 100, 100));
        thankTips.setTextSize(servicePhoneTextSize);
        TextView service = new TextView(context11);
        service.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        service.setGravity(Gravity.CENTER);
        SpannableString servicePhoneText = new SpannableString("客服电话:" + servicePhone);
        // The first 5 characters are the label and are drawn grey, and the phone number after them
        // is drawn blue.
        servicePhoneText.setSpan(new ForegroundColorSpan(Color.rgb(100, 100, 100)), 0, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        servicePhoneText.setSpan(new ForegroundColorSpan(Color.rgb(14, 36, 241)), 5,
                servicePhoneText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        service.setText(servicePhoneText);
        service.setTextSize(servicePhoneTextSize);

        infoLayout2.addView(thankTips);
        infoLayout2.addView(service);
        contentLayout.addView(infoLayout2);

        // 显示或隐藏关闭窗口按钮
        if ((buttonStyle & 2) == 2 || (buttonStyle & 4) == 4) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.log("onConfigurationChanged orientation=" + newConfig.orientation);
		// Saved first because buildLayout hides the other-payment button, and this value is put
		// back after the rebuild.
		boolean opTmp = otherPayVisible;
		// Only landscape or portrait rebuilds the dialog; an undefined orientation leaves it as it
		// was.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.buildLayout(message, servicePhone, buttonStyle);
			this.setOtherPayVisible(opTmp);
		}
	}

    private void resizeWindow(Context context) {
        Activity activity = (Activity) context;
        Window window = activity.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Logger.log("widthPixels="+metrics.widthPixels+" heightPixels="+metrics.heightPixels);
        // Landscape keeps the full height and 80% of the width; portrait uses 90% of the width and
        // 60% of the height for content, but makes the window 80% tall. For example, 1080x1920
        // gives content 972x1152 in a window 972x1536.
        if (metrics.widthPixels > metrics.heightPixels) {
            contentWidth = (int) (metrics.widthPixels * 0.8);
            contentHeight = metrics.heightPixels;
            landscape = true;
            wlp.width = contentWidth;
            wlp.height = contentHeight;
        } else {
            landscape = false;
            contentWidth = (int) (metrics.widthPixels * 0.9);
            contentHeight = (int) (metrics.heightPixels * 0.6);
            wlp.width = contentWidth;
            wlp.height = (int) (metrics.heightPixels * 0.8);
        }
        Logger.log("width=" + contentWidth + " height=" + contentHeight + " ish=" + landscape);

        // A fully transparent background with near-zero corner radii, so only the view's own
        // rounded background shows.
        window.setBackgroundDrawable(createRoundedBackground(0.1f, Color.argb(0, 255, 255, 255)));

        window.setAttributes(wlp);
    }

    @Override
    public void handleConfiguration(Configuration newConfig) {
        // Resizes the window for either orientation without rebuilding the views;
        // onConfigurationChanged is where the rebuild happens.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resizeWindow(getContext());
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            resizeWindow(getContext());
        }
    }

    @Override
    public void setOtherPayVisible(boolean visible) {
		// Does nothing until some layout has built a button row, and the flag is updated only in
		// that case.
		if (otherPayButton != null) {
			otherPayVisible = visible;
			if (visible) {
				otherPayButton.setVisibility(View.VISIBLE);
			} else {
				// GONE removes the button from the row's layout, instead of leaving an empty slot.
				otherPayButton.setVisibility(View.GONE);
			}
        }
    }
}
