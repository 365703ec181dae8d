/*
 * One entry of the tab bar: an inflated tab_item view with an icon and a badge, tied to a
 * BaseController page. A click on an unselected tab asks its TabGroup to select it. setActive then
 * sets the view's selected state, fires onSelected when the tab becomes active, and resumes or
 * pauses the page. release destroys the page and drops the view and group.
 */
package com.elmetia.core.tab;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.elmetia.core.AppContext;
import com.elmetia.res.R;

/**
 * Description：单个Tab及其页面
 */
public class TabItem implements View.OnClickListener {
    private int tabTag;
    private int iconRes;
    private View tabView;
     boolean badgeVisible;
    private BaseController page;
    TabGroup tabGroup;

    public TabItem(int iconRes, BaseController page) {
        this.iconRes = iconRes;
        this.page = page;
        // The view is inflated during construction with the app context, which must be an
        // Activity.
        createView();
    }

    protected void onSelected() {
    }

    public void setTabTag(int tabTag) {
        this.tabTag = tabTag;
    }


    public void setBadgeVisible(boolean visible) {
        // The flag is stored even before a view exists, but only an existing view's badge is shown
        // or hidden.
        badgeVisible = visible;
        if (tabView != null) {
            View tv = tabView.findViewById(R.id.tab_badge);
            tv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void startPage() {
        if (page != null) {
            page.start();
        }
    }

    void setActive(boolean active) {
        if (active) {
            // onSelected runs before the view is marked selected, so it fires only on a change
            // from unselected, or whenever there is no view.
            if (tabView == null || !tabView.isSelected()) {
                onSelected();
            }
        }

        if (tabView != null) {
            tabView.setSelected(active);
        }

        if (page != null) {
            if (active) {
                // Activation only resumes the page; starting it is left to startPage.
                page.resume();
            } else {
                page.pause();
            }
        }
    }

    View createView() {
        if (tabView == null) {
            LayoutInflater inflater = ((Activity) AppContext.getContext()).getLayoutInflater();
            tabView = inflater.inflate(R.layout.tab_item, null);
            if (iconRes != 0) {
                ((ImageView) tabView.findViewById(R.id.tab_icon)).setImageResource(iconRes);
            }
            tabView.setOnClickListener(this);
        }
        return tabView;
    }

    View getView() {
        return tabView;
    }

    public ImageView getIconView() {
        if (tabView != null) {
            return (ImageView) tabView.findViewById(R.id.tab_icon);
        }
        return null;
    }

    public void release() {
        if (tabView != null) {
            tabView.setOnClickListener(null);
            tabView = null;
        }

        if (page != null) {
            page.destroy();
            page = null;
        }
        tabGroup = null;
    }

    public boolean isSelected() {
        return tabView.isSelected();
    }

    public int getTabTag() {
        return tabTag;
    }

    @Override
    public void onClick(View v) {
        // A click on an already selected tab, or on a tab with no group attached, does nothing.
        if (v == tabView && !isSelected()) {
            if (tabGroup != null) {
                tabGroup.selectTab(this);
            }
        }
    }
}
