/*
 * Shared lifecycle for tab pages. A subclass is built around one or two WidgetHost containers and
 * is driven through start, pause, resume and destroy. Three flags, started, paused and destroyed,
 * decide what each call may do: start runs onStart once until a show or hide clears started, show
 * and hide are ignored while paused or destroyed, and destroy is final. Request tags that the
 * subclass registers are cancelled through KTNet by the default onPause and onCancel, and onCancel
 * also removes the controller from NotificationCenter when it is an Observer.
 */
package com.elmetia.core.tab;

import android.content.Context;
import android.view.animation.Animation;

import com.kryptanium.notification.NotificationCenter;
import com.kryptanium.util.KTLog;
import com.elmetia.core.AppContext;
import com.elmetia.net.request.KTNet;
import com.elmetia.widget.PageView;
import com.elmetia.widget.WidgetHost;

import java.util.ArrayList;
import java.util.Observer;

/**
 * Description：抽象类,各个TAB页面的基类
 */
public abstract class BaseController {
    /**
     * 页面宿主
     */
    private WidgetHost primaryHost;
    /**
     * 页面宿主
     */
    private WidgetHost secondaryHost;
    /**
     * 是否开始.
     */
    private boolean started;
    /**
     * 是否暂停
     */
    private boolean paused;
    /**
     * 是否销毁.
     */
    private boolean destroyed;
    /**
     * 取消请求
     */
    private ArrayList<Integer> tags;

    /**
     * Single-host form; the secondary host is left null.
     */
    public BaseController(WidgetHost primaryHost) {
        this(primaryHost, null);
    }

    public BaseController(WidgetHost primaryHost, WidgetHost secondaryHost) {
        this.primaryHost = primaryHost;
        this.secondaryHost = secondaryHost;
    }

    /**
     * register cancel request tag.
     */
    protected synchronized void registerCancelTag(int tag) {
        // The list is created on first registration. The method lock stops two threads from each
        // creating one. The inner lock on the list is the same lock cancelRequests holds while
        // iterating, so adding and cancelling never overlap.
        if (tags == null) {
            tags = new ArrayList<Integer>();
        }
        synchronized (tags) {
            tags.add(tag);
        }
    }

    /**
     * 显示页面.
     *
     * @param v             被显示的View
     * @param animationIn   显示动画
     * @param animationOut  关闭动画
     */
    public synchronized void show(PageView v, Animation animationIn, Animation animationOut) {
        showAt(v, animationIn, animationOut, 0);
    }

    /**
     * 在指定位置显示页面.
     *
     * @param v             被显示的View
     * @param animationIn   显示动画
     * @param animationOut  关闭动画
     * @param level         0为主宿主，否则为副宿主
     */
    public synchronized void showAt(PageView v, Animation animationIn, Animation animationOut, int level) {
        // Pages are refused while paused or after destroy. destroy also nulls primaryHost, so the second
        // check repeats that guard.
        if (destroyed || paused) {
            return;
        }

        if (primaryHost == null) {
            return;
        }

        Context context = AppContext.getContext();
        // Level 0 picks the primary host and any other value picks the secondary; e.g. showAt(v,
        // in, out, 1) sends the page to secondaryHost.
        WidgetHost host = level == 0 ? primaryHost : secondaryHost;
        host.showPage(context, v, animationIn, animationOut);
        // Showing a page clears started, so the next start() call runs onStart again.
        started = false;
    }

    /**
     * Not synchronized. The flag is set before onPause, so show, hide and start refuse work from
     * this point, and the default onPause then cancels every registered request.
     */
    public void pause() {
        paused = true;
        onPause();
    }

    protected void onPause() {
        KTLog.v(this.getClass()
                        .getSimpleName(),
                "LifeCycle.OnPause");
        cancelRequests();
    }

    /**
     * 隐藏页面
     *
     * @param v             隐藏的View
     * @param animationIn   进场动画
     * @param animationOut  退出动画
     */
    public synchronized void hide(PageView v, Animation animationIn, Animation animationOut) {
        hideAt(v, animationIn, animationOut, 0);
    }

    /**
     * 在指定位置隐藏页面.
     *
     * @param v             指定移除的View
     * @param animationIn   进场动画
     * @param animationOut  退出动画
     * @param level         0为主宿主，否则为副宿主
     */
    public synchronized void hideAt(PageView v, Animation animationIn, Animation animationOut, int level) {
        if (destroyed || paused) {
            return;
        }

        if (primaryHost == null) {
            return;
        }

        Context context = AppContext.getContext();
        WidgetHost host = level == 0 ? primaryHost : secondaryHost;
        host.hidePage(context, v, animationIn, animationOut);
        // As in showAt, hiding clears started so a later start() runs onStart again.
        started = false;
    }

    /**
     * Final: destroyed is never reset, so start, show and hide do nothing afterwards. The hosts
     * are dropped before onCancel unregisters the controller and cancels its requests.
     */
    public synchronized void destroy() {
        destroyed = true;
        started = false;
        primaryHost = null;
        secondaryHost = null;
        onCancel();
    }

    protected void onCancel() {
        KTLog.v(this.getClass()
                        .getSimpleName(),
                "LifeCycle.Canceled");
        // Subclasses that implement Observer are removed from NotificationCenter here, so they
        // need not unregister themselves on destroy.
        if (this instanceof Observer) {
            NotificationCenter.removeObserver((Observer) this);
        }
        cancelRequests();
    }

    protected abstract void onStart();

    public synchronized void start() {
        // Runs onStart once per start, never while paused, and never after destroy.
        if (!started && !destroyed && !paused) {
            started = true;
            onStart();
            KTLog.v(this.getClass()
                            .getSimpleName(),
                    "LifeCycle.Started");
        }
    }

    /**
     * Clearing paused lets show, hide and start work again, but resume neither calls start nor
     * reissues the requests cancelled on pause.
     */
    public void resume() {
        paused = false;
        onResume();
    }

    protected void onResume() {
        KTLog.v(this.getClass()
                        .getSimpleName(),
                "LifeCycle.OnResume");
    }

    protected void cancelRequests() {
        // With no registrations tags is null and nothing happens. The list is kept after
        // cancelling, so each later pause or destroy cancels the same tags again.
        if (tags != null) {
            synchronized (tags) {
                for (Integer tag : tags) {
                    KTNet.cancel(tag);
                    // The log string is built only when logging is on.
                    if (KTLog.isLogOn()) {
                        KTLog.v(this.getClass()
                                        .getSimpleName(),
                                "KTNet-CancelFromRouter" + "(tag=" + tag + ",thread="
                                        + Thread.currentThread()
                                        .getName() + ")");
                    }
                }
            }
        }
    }
}
