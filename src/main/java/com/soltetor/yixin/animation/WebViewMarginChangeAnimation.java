/*
 * Animation that moves a view's top and bottom margins linearly from start to end values,
 * rewriting its layout params on each frame.
 */
package com.soltetor.yixin.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

//把view的上下边距从一组值渐变到另一组
public class WebViewMarginChangeAnimation extends Animation {
    private final View mView;
    private final int mFromBottomMargin, mFromTopMargin, mToBottomMargin, mToTopMargin;

    public WebViewMarginChangeAnimation(View view, int fromBottomMargin, int fromTopMargin, int toBottomMargin, int toTopMargin) {
        mView = view;
        mFromBottomMargin = fromBottomMargin;
        mFromTopMargin = fromTopMargin;
        mToBottomMargin = toBottomMargin;
        mToTopMargin = toTopMargin;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        // Linear interpolation truncated to int: from 0 to 120 at interpolatedTime 0.5 gives 60.
        // The cast above requires the view's parent to give it margin layout params.
        lp.bottomMargin = (int) (mFromBottomMargin + (mToBottomMargin - mFromBottomMargin) * interpolatedTime);
        lp.topMargin = (int) (mFromTopMargin + (mToTopMargin - mFromTopMargin) * interpolatedTime);
        // Setting the params again is what requests a new layout; changing the fields alone would
        // not move the view.
        mView.setLayoutParams(lp);
    }
}
