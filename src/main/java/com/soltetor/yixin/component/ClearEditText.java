/*
 * Text field that can show a clear icon as its right compound drawable; it only toggles the icon,
 * and reacting to taps on it is left to callers.
 */
package com.soltetor.yixin.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.soltetor.yixin.R;

//右侧带清除图标的输入框，点击图标清空由使用者处理
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = getResources().getDrawable(R.drawable.clear_icon);
        // Bounds must be set here because setCompoundDrawables draws each drawable with the bounds
        // it already has.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right slot; the left, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // The icon appears only while the field is focused and not empty.
        setClearIconVisible(hasFocus && getText().length() > 0);
    }
}
