/*
 * Detects the soft keyboard by watching layout passes of a root view. Each pass compares the
 * visible window height with the full root height and notifies the registered listeners only when
 * the open or closed state flips.
 */
package com.soltetor.yixin.component;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

//根据根布局可见高度的变化判断软键盘的打开和关闭
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<>();
    private final View mRootView;
    private boolean mIsSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View rootView) {
        mRootView = rootView;
        // Registration happens in the constructor, so the helper starts watching as soon as it is
        // created.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int heightDiff = mRootView.getRootView().getHeight() - r.height();
        //可见区域比窗口少了三分之一以上，认为是软键盘
        boolean opened = heightDiff > mRootView.getRootView().getHeight() / 3;
        // Repeated layouts in the same state notify nobody; only transitions are reported,
        // starting from closed.
        if (opened && !mIsSoftKeyboardOpened) {
            mIsSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : mListeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (!opened && mIsSoftKeyboardOpened) {
            mIsSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : mListeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        // A listener added while the keyboard is already open hears nothing until it closes;
        // adding the same listener twice makes it called twice.
        mListeners.add(listener);
    }
}
