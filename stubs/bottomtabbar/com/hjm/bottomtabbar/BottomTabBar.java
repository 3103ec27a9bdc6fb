// Stand-in for BottomTabBar (com.hjm.bottomtabbar): a screen with a content area above a row of
// tabs, each a name under an icon (its selected icon and colour when chosen). The first tab added
// is shown; tapping a tab shows its fragment, made from its class once and kept, in the content
// area and hides the one shown before.
package com.hjm.bottomtabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class BottomTabBar extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF2F7DF6;
    private static final int NORMAL_COLOR = 0xFF666666;

    private final FrameLayout content;
    private final View divider;
    private final LinearLayout tabs;
    private final List<Tab> tabList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private float fontSize = 12;
    private Tab current;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        divider = new View(context);
        divider.setBackgroundColor(0xFFDDDDDD);
        divider.setVisibility(GONE);
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(0xFFFFFFFF);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public BottomTabBar init(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /**
     * @param fontSize tab name size in sp
     */
    public BottomTabBar setFontSize(float fontSize) {
        this.fontSize = fontSize;
        for (Tab tab : tabList) {
            tab.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        return this;
    }

    public BottomTabBar addTabItem(String name, int selectedIcon, int normalIcon, Class<? extends Fragment> fragmentClass) {
        Tab tab = new Tab(name, selectedIcon, normalIcon, fragmentClass);
        tabList.add(tab);
        tabs.addView(tab.view, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tab.view.setOnClickListener(v -> select(tab));
        if (current == null) {
            select(tab);
        } else {
            tab.paint(false);
        }
        return this;
    }

    public BottomTabBar isShowDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    private void select(Tab tab) {
        if (tab == current) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current != null) {
            current.paint(false);
            transaction.hide(current.fragment);
        }
        if (tab.fragment == null) {
            tab.fragment = fragmentManager.getFragmentFactory()
                    .instantiate(getContext().getClassLoader(), tab.fragmentClass.getName());
            transaction.add(content.getId(), tab.fragment, tab.fragmentClass.getName() + "#" + tabList.indexOf(tab));
        } else {
            transaction.show(tab.fragment);
        }
        transaction.commitAllowingStateLoss();
        current = tab;
        tab.paint(true);
    }

    private class Tab {
        final int selectedIcon, normalIcon;
        final Class<? extends Fragment> fragmentClass;
        final LinearLayout view;
        final ImageView icon;
        final TextView name;
        Fragment fragment;

        Tab(String text, int selectedIcon, int normalIcon, Class<? extends Fragment> fragmentClass) {
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
            this.fragmentClass = fragmentClass;
            Context context = getContext();
            int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
            int iconSize = padding * 5;
            view = new LinearLayout(context);
            view.setOrientation(VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, padding, 0, padding);
            icon = new ImageView(context);
            view.addView(icon, new LayoutParams(iconSize, iconSize));
            name = new TextView(context);
            name.setText(text);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            view.addView(name);
        }

        void paint(boolean selected) {
            icon.setImageResource(selected ? selectedIcon : normalIcon);
            name.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            view.setSelected(selected);
        }
    }
}
