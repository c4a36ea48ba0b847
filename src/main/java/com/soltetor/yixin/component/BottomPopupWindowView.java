/*
 * Full-screen overlay that holds one menu view pinned to its bottom. Showing and hiding toggle its
 * visibility together with the isShowing flag, and a tap anywhere on the overlay outside the menu
 * hides it.
 */
package com.soltetor.yixin.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

//底部弹出菜单：半透明遮罩上的菜单，点遮罩关闭
public class BottomPopupWindowView extends FrameLayout implements View.OnClickListener {
    /**
     * Updated only by showPopouView and disMissPopupView; changing visibility directly leaves it
     * stale.
     */
    public boolean isShowing;

    public BottomPopupWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setContextView(View view) {
        // A clickable menu consumes its own taps, so they don't reach the overlay's listener and
        // close the popup.
        view.setClickable(true);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void showPopouView() {
        setVisibility(VISIBLE);
        isShowing = true;
    }

    public void disMissPopupView() {
        setVisibility(GONE);
        isShowing = false;
    }

    @Override
    public void onClick(View v) {
        disMissPopupView();
    }
}
