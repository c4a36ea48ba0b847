// 代替友盟分享 SDK 的 ShareBoardConfig：分享面板的样式（替身的列表不用它）。
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;

    private int mMenuItemBackgroundShape;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        mMenuItemBackgroundShape = shape;
        return this;
    }
}
