/*
 * Builds and runs the community panel: a full-screen FrameLayout holding a centred main_panel
 * layout, a page area backed by one shared WidgetHost, and a tab bar whose four tabs each wrap a
 * controller using that same host. The constructor creates the host and tab group, registers for
 * account, token and new-message notifications, then builds the layout. update reacts to those
 * notifications by reloading the avatar, cancelling profile requests or refreshing badges. Avatar
 * bitmaps are rounded on a worker thread and returned as message 2 to a main-looper Handler, which
 * restyles the profile tab icon. close notifies the callback, and release tears everything down
 * and sets closed so late messages are dropped.
 */
package com.elmetia.core.tab;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kryptanium.notification.Notification;
import com.kryptanium.notification.NotificationCenter;
import com.kryptanium.plugin.KTPluginError;
import com.kryptanium.util.bitmap.BitmapUtil;
import com.elmetia.analytics.Analytics;
import com.elmetia.core.AppConfig;
import com.elmetia.core.AppContext;
import com.elmetia.core.TabFactory;
import com.elmetia.home.ui.HomeController;
import com.elmetia.login.LoginManager;
import com.elmetia.model.PlayerInfo;
import com.elmetia.open.KryptaniumFeatureManager;
import com.elmetia.page.PageNavigator;
import com.elmetia.profile.ui.ProfileController;
import com.elmetia.res.R;
import com.elmetia.social.SocialState;
import com.elmetia.social.ui.FriendsController;
import com.elmetia.tools.UIUtils;
import com.elmetia.topic.ui.TopicController;
import com.elmetia.widget.HighlightTouchListener;
import com.elmetia.widget.WidgetHost;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

/**
 * 路由页面
 */
public class MainPanel implements Handler.Callback, Observer {
    /**
     * KTPLAY布局容器.
     */
    private FrameLayout root;
    /**
     * 页面回调.
     */
    private PanelCallback listener;
    /**
     * 菜单组.
     */
    private TabGroup tabs;
    /**
     * 页面宿主
     */
    private WidgetHost popupHost;
    /**
     * 是否被关闭.
     */
    private boolean closed;
    /**
     * 处理通知.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * 记录用户点击返回按钮的时间
     */
    private long lastBackTime;

    /**
     * 显示头像.
     *
     * @param avatar 头像
     */
    private void showAvatar(final Bitmap avatar) {
        // A null bitmap is ignored and the current icon stays.
        if (avatar == null) {
            return;
        }
        // The circle crop with a white border of width 2 runs off the UI thread. The result goes
        // back as message 2 with arg1 0, so handleMessage uses the bitmap rather than a resource.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtil.createCircleBitmapWithBorder(avatar, 2, Color.WHITE);
                handler.obtainMessage(2, bitmap)
                        .sendToTarget();
            }
        }.start();
    }

    /**
     * Sets the drawable resource when resId is non-zero, otherwise the given bitmap, in a square
     * sized to 80% of the smaller tab icon dimension.
     */
    private void styleAvatarView(ImageView view, Bitmap b, int resId) {
        Resources r = AppContext.getContext()
                .getResources();
        int width = r.getDimensionPixelSize(R.dimen.tab_icon_width);
        int height = r.getDimensionPixelSize(R.dimen.tab_icon_height);
        // Example: a 48×40 px icon slot gives min 40 × 0.8 = 32, so the avatar is 32×32 px; the
        // int cast drops any fraction.
        int iconSize = (int) (Math.min(width, height) * 0.80f);

        // Existing params are resized in place, so their other settings are kept; a view without
        // params gets new FrameLayout params.
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (fl == null) {
            fl = new FrameLayout.LayoutParams(iconSize, iconSize);
        } else {
            fl.width = iconSize;
            fl.height = iconSize;
        }
        view.setLayoutParams(fl);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        if (resId != 0) {
            view.setImageResource(resId);
        } else {
            view.setImageBitmap(b);
        }
    }

    private void refreshTabBadges() {
        // Tags 1000, 1002 and 1003 are the home, friend and profile tabs set in buildTabs; the
        // topic tab (1001) has no badge. The friend and profile badges are hidden whenever nobody
        // is logged in, whatever TabFactory reports.
        TabItem homeTab = tabs.getTab(1000);
        homeTab.setBadgeVisible(TabFactory.hasNewMessage(1));

        TabItem profileTab = tabs.getTab(1003);
        if (LoginManager.isLoggedIn()) {
            profileTab.setBadgeVisible(TabFactory.hasNewMessage(2));
        } else {
            profileTab.setBadgeVisible(false);
        }

        TabItem friendTab = tabs.getTab(1002);
        if (LoginManager.isLoggedIn()) {
            friendTab.setBadgeVisible(TabFactory.hasNewMessage(4));
        } else {
            friendTab.setBadgeVisible(false);
        }
    }

    /**
     * 渲染布局
     */
    private void buildLayout(final Context context) {
        Resources resource = context.getResources();
        // Touches reaching the root still go to the normal handler, but AppConfig.consumeTouch
        // decides whether they are reported as handled.
        root = new FrameLayout(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                super.onTouchEvent(event);
                return AppConfig.consumeTouch;
            }
        };
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int width = resource.getDimensionPixelSize(R.dimen.panel_width);
        int height = resource.getDimensionPixelOffset(R.dimen.panel_height);
        int tabHeight = resource.getDimensionPixelSize(R.dimen.tab_bar_size);
        // The tab bar sits below the pages in portrait and beside them in landscape, so its size
        // is added to that axis only. For example, a 600×400 panel with a 60 px bar becomes
        // 600×460 in portrait and 660×400 in landscape.
        boolean portrait = resource.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (portrait) {
            height += tabHeight;
        } else {
            width += tabHeight;
        }

        // The context must be an Activity, because its inflater is reached through a cast.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View v = inflater.inflate(R.layout.main_panel, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        v.setLayoutParams(layoutParams);
        root.addView(v);

        ViewGroup container = (ViewGroup) root.findViewById(R.id.page_container);
        // The shared host's view goes into the page container, so every tab controller draws into
        // this one area.
        container.addView(popupHost.getView());

        // Where UIUtils requires it, the container is fixed to the PageSize dimensions instead of
        // the layout's own size.
        if (UIUtils.needsFixedPageSize(context)) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.width = PageSize.getWidth();
            lp.height = PageSize.getHeight();
            container.setLayoutParams(lp);
        }

        //init tabs group
        buildTabs(context);

        // setup error button
        setupErrorButton(context);

        // setup close button
        View closeBtn = root.findViewById(R.id.close_button);
        // The close button takes the same close path as a second back press.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(context);
            }
        });
    }

    /**
     * A logged-in user gets the cached avatar, or the default avatar when there is no avatar URL;
     * both are rounded through showAvatar. When a URL exists but no bitmap is cached, nothing
     * changes here. A logged-out user gets the plain profile icon, sent as message 2 with the
     * resource id in arg1 and no bitmap.
     */
    private void loadUserAvatar() {
        if (LoginManager.isLoggedIn()) {
            PlayerInfo p = LoginManager.getCurrentUser();
            Bitmap bp = p.getAvatarBitmap();
            if (bp != null) {
                showAvatar(bp);
            } else {
                if (TextUtils.isEmpty(p.avatarUrl)) {
                    //没有头像
                    Bitmap bitmap = ((BitmapDrawable) AppContext.getContext()
                            .getResources()
                            .getDrawable(R.drawable.default_avatar)).getBitmap();
                    showAvatar(bitmap);
                }
            }
        } else {
            int resId = R.drawable.tab_profile;
            handler.obtainMessage(2, resId, 0)
                    .sendToTarget();
        }
    }

    /**
     * 构造Tabs
     */
    private void buildTabs(Context context) {
        // The container is set before any tab is added. The avatar and badge lookups by tag need
        // all four tabs in place, so they run after the last addTab and before tabs.setup.
        ViewGroup tabContainer = (ViewGroup) root.findViewById(R.id.tab_container);
        tabs.setContainer(tabContainer);

        // home page
        HomeController homePage = new HomeController(popupHost);
        // Each tab item overrides onSelected only to log an analytics event for its tab, and every
        // page controller is given popupHost.
        TabItem homeTabItem = new TabItem(R.drawable.tab_home, homePage) {
            @Override
            public void onSelected() {
                Analytics.logEvent(AppContext.getContext(), "elmetia_community_switchingtab_home", null);
            }
        };
        // These tags are the keys used by getTab, cancelTabRequests and the notification handlers.
        homeTabItem.setTabTag(1000);
        tabs.addTab(homeTabItem);

        // topic page
        TopicController topicPage = new TopicController(popupHost);
        TabItem topicTabItem = new TabItem(R.drawable.tab_topic, topicPage) {
            @Override
            public void onSelected() {
                Analytics.logEvent(AppContext.getContext(), "elmetia_community_switchingtab_topic", null);
            }
        };
        topicTabItem.setTabTag(1001);
        tabs.addTab(topicTabItem);

        // friend page
        FriendsController friendPage = new FriendsController(popupHost);
        TabItem friendTabItem = new TabItem(R.drawable.tab_friend, friendPage) {
            @Override
            public void onSelected() {
                Analytics.logEvent(AppContext.getContext(), "elmetia_community_switchingtab_friend", null);
            }
        };
        friendTabItem.setTabTag(1002);
        tabs.addTab(friendTabItem);

        // profile page
        ProfileController profilePage = new ProfileController(popupHost);
        TabItem profileTabItem = new TabItem(R.drawable.tab_profile, profilePage) {
            @Override
            public void onSelected() {
                Analytics.logEvent(AppContext.getContext(), "elmetia_community_switchingtab_profile", null);
            }
        };
        profileTabItem.setTabTag(1003);
        tabs.addTab(profileTabItem);

        loadUserAvatar();
        refreshTabBadges();
        tabs.setup(context);
    }

    /**
     * 错误{@link android.widget.TextView}
     */
    private void setupErrorButton(final Context context) {
        Hashtable<String, ArrayList<KTPluginError>> plugins = AppContext.getPluginErrors();
        TextView tv = (TextView) root.findViewById(R.id.plugin_error_button);
        // The button is shown only when plugin errors were recorded and feature flag 16384 is
        // enabled; otherwise it is GONE.
        if (plugins.isEmpty() || !KryptaniumFeatureManager.hasFeature(16384L)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setOnTouchListener(new HighlightTouchListener());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The error page is pushed onto the shared host's navigator, above the current
                    // tab page.
                    PluginErrorPage page = new PluginErrorPage(context, AppContext.getPluginErrorData(context), null);
                    PageNavigator navigator = (PageNavigator) popupHost.getNavigator();
                    navigator.push(context, page);
                }
            });
        }
    }

    /**
     * 释放资源.
     */
    private void release(Context context) {
        // closed is set first, so Handler messages still queued, such as a finished avatar, are
        // dropped by handleMessage.
        closed = true;
        // Unregistering stops update from reaching the tabs after they are released and nulled.
        NotificationCenter.removeObserver(this);

        listener = null;

        if (popupHost != null) {
            popupHost.release(context);
        }
        popupHost = null;

        if (tabs != null) {
            tabs.release();
        }
        tabs = null;

        // After release getView returns null.
        root = null;
    }

    MainPanel(Context context) {
        // The host and tab group must exist before buildLayout, which adds the host's view and
        // fills the tabs. The observers registered here are removed in release.
        popupHost = new WidgetHost(context);
        tabs = new TabGroup();
        NotificationCenter.addObserver(this, "elmetia.notification.account.useravatarchanged");
        NotificationCenter.addObserver(this, "com.elmetia.notification.usertoken.expired");
        NotificationCenter.addObserver(this, "com.elmetia.notification.newmsgtip.switch.changed");
        NotificationCenter.addObserver(this, "com.elmetia.newmsgstatus.changed");
        buildLayout(context);
    }

    public View getView() {
        return root;
    }

    /**
     * 取消某个Tab的网络请求
     */
    public void cancelTabRequests(int tabTag) {
        if (tabs != null) {
            tabs.cancelRequests(tabTag);
        }
    }

    /**
     * 关闭UI
     */
    public void close(Context context) {
        // The UI-state flag is cleared only when a callback was set, while SocialState is marked
        // closed in every case. Because release nulls listener, a second close no longer notifies
        // the callback.
        if (listener != null) {
            listener.onClose(context);
            AppConfig.getUIState().setShowing(false);
        }

        SocialState.setClosed(true);

        release(context);
    }

    public void setCallback(PanelCallback callback) {
        // 传入回调函数将该页面的view传给那边去
        if (callback != null) {
            callback.onViewCreated(getView());
        }
        listener = callback;
    }

    WidgetHost getPopupHost() {
        return popupHost;
    }

    /**
     * 处理返回键
     */
    public void onBackPressed(Context context) {
        // With pages pushed above the root, the key goes back one page. On the root page, two
        // presses within 3000 ms close the panel.
        if (popupHost.getPageCount() > 1) {
            popupHost.back(context);
        } else {
            // 用户点击了返回按钮
            if (System.currentTimeMillis() - lastBackTime < 3000) {
                close(context);
            } else {
                // 提示再次返回可以关闭社区页面
                UIUtils.showToast(R.string.press_back_again_to_close);
            }
            lastBackTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages posted before release but delivered afterwards are ignored, since tabs is null
        // by then.
        if (closed) {
            return false;
        }
        switch (msg.what) {
            // Message 2 carries either a rounded bitmap in obj with arg1 0, or no bitmap and a
            // drawable id in arg1; styleAvatarView chooses by arg1.
            case 2: {
                TabItem profileTabItem = tabs.getTab(1003);
                if (profileTabItem != null) {
                    styleAvatarView(profileTabItem.getIconView(),
                            (Bitmap) msg.obj,
                            msg.arg1);
                }
            }
            break;
            default:
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only Notification payloads are handled; the instanceof test already rejects null.
        if (data != null && data instanceof Notification) {
            Notification notification = (Notification) data;
            if (notification.hasName("elmetia.notification.account.useravatarchanged")) {
                loadUserAvatar();
            } else if (notification.hasName("com.elmetia.notification.usertoken.expired")) {
                UIUtils.showToast(R.string.token_expired);
                // On token expiry only the profile tab's (1003) requests are cancelled.
                cancelTabRequests(1003);
            }
            // The badge notifications are checked in a separate if, apart from the avatar and
            // token branches.
            if (notification.hasName("com.elmetia.newmsgstatus.changed") || notification.hasName("com.elmetia.notification.newmsgtip.switch.changed")) {
                refreshTabBadges();
            }
        }

    }
}
