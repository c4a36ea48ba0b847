/*
 * Shows every open web page from Global.instance().webViewPages as a two-column grid of cards,
 * each with a snapshot, a title and a close button, and lets the user pick, close, add or prune
 * pages. Each action goes to MainActivity, reached by casting Global.instance().preAcivity, and
 * then the list either finishes or refreshes itself. The adapter keeps no copy of the pages and
 * reads the shared list on every count and bind. Card and close-button clicks are forwarded by the
 * adapter to this activity's onClick, which tells them apart by view id and uses the position
 * stored in each view's tag as the index into that list.
 */
package com.soltetor.yixin;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetor.yixin.adapter.SpaceItemDecoration;
import com.soltetor.yixin.component.WebViewPage;
import com.soltetor.yixin.utils.Global;
import com.soltetor.yixin.utils.UIUtils;

public class WebPageListAcivity extends BaseAcivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page_list_acivity);
        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        // Two vertical columns; each card's height is set per item in MyViewHolder.setData, so the
        // staggered manager lets cards of different heights sit side by side.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new MyAdapter();

        // Adds 10 pixels of space above, right of and below every card.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));

        mRecyclerView.setAdapter(mAdapter);

        // Lets one onClick handle both the adapter's card and close-button clicks and the
        // activity's own buttons.
        mAdapter.setOnClickListener(this);

        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            //滑动删除监听

            @Override
            public boolean isLongPressDragEnabled() {
                //不启用长按拖拽
                return false;
            }

            // A drag direction of 0 together with isLongPressDragEnabled returning false turns
            // dragging off, so a card can only be swiped sideways, in either direction, to remove
            // it.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //设置拖拽方向
                final int dragFlags = 0;
                //滑动方向
                final int swipeFlags = ItemTouchHelper.START
                        | ItemTouchHelper.END;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            // Only used for drag moves, which the flags above switch off.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPPos, int x, int y) {
                super.onMoved(recyclerView, viewHolder, fromPos, target, toPPos, x, y);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // The adapter's count is the size of the shared page list, so the adapter position
                // is also that page's index in the list.
                int position = viewHolder.getAdapterPosition();
                WebViewPage webViewPage=Global.instance().webViewPages.get(position);
                ((MainActivity)Global.instance().preAcivity).removeWebView(webViewPage);
                // Rebinds every card, so the position tags and the close-button visibility match
                // the shorter list.
                mAdapter.notifyDataSetChanged();
            }

            //当选中Item的时候（拖拽或滑动开始的时候）调用
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }
        });
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }


    /**
     * Holds no data of its own; any change to the shared page list needs a notify call on this
     * adapter.
     */
    private static class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private View.OnClickListener onClickListener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout holderView = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.pagelist_card_item, parent, false);

            final MyViewHolder holder = new MyViewHolder(holderView);
            // Both clickable views share this adapter as their listener, which passes each click
            // on unchanged.
            holder.closeButton.setOnClickListener(this);
            holder.card_container.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((MyViewHolder) holder).setData(position);
        }

        @Override
        public int getItemCount() {
            return Global.instance().webViewPages.size();
        }

        @Override
        public void onClick(View view) {
            // Until setOnClickListener is called, clicks are dropped.
            if (onClickListener != null)
                onClickListener.onClick(view);
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView card_container;
        public TextView titleView;
        public ImageView closeButton;

        float moveX;
        float moveY;

        public MyViewHolder(View itemView) {
            super(itemView);
            card_container = itemView.findViewById(R.id.content_image);
            titleView = itemView.findViewById(R.id.webTitle);
            closeButton = itemView.findViewById(R.id.closeButton);
        }

        public void setData(int position) {
            WebViewPage webViewPage = Global.instance().webViewPages.get(position);
            // Height is half the screen width plus 40, so a screen 1080 wide gives cards 580 high.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtils.getScreenSize(webViewPage.getContext()).width / 2 + 40));
            if (webViewPage.getSnapShotBmp() != null)
                card_container.setImageBitmap(webViewPage.getSnapShotBmp());

            // A reference comparison: only the page MainActivity is showing gets the selected
            // background.
            if (((MainActivity) Global.instance().preAcivity).getWebPageView() == webViewPage) {
                itemView.setBackgroundResource(R.drawable.rounded_webpage_grid_item_selected);
            } else {
                itemView.setBackgroundResource(R.drawable.rounded_webpage_grid_item_normal);
            }

            // The tag lets onClick find this page again by its index.
            card_container.setTag(Integer.valueOf(position));
            // With one page left the close button is hidden, so that page cannot be closed by
            // tapping it.
            if (Global.instance().webViewPages.size() <= 1) {
                closeButton.setVisibility(View.INVISIBLE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
            }
            titleView.setText(webViewPage.mWebView.getTitle());
            closeButton.setTag(Integer.valueOf(position));
            webViewPage.setTag(Integer.valueOf(position));
        }
    }

    /**
     * Dispatches on the clicked view's id; card and close clicks arrive here through the adapter.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_newbutton) {
            // The new page is built with MainActivity's context and fills its parent before
            // MainActivity adds it; the list then closes.
            WebViewPage webViewPage = new WebViewPage(Global.instance().preAcivity);
            webViewPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ((MainActivity) Global.instance().preAcivity).addWebView(webViewPage);
            finish();
        }

        if (v.getId() == R.id.closeAllButton) {
            ((MainActivity) Global.instance().preAcivity).removeAllExcept(((MainActivity) Global.instance().preAcivity).getCurrentWebPageView());
            finish();
        } else if (v.getId() == R.id.complete_button) {
            finish();
        } else if (v.getId() == R.id.closeButton) {
            // The tag was stored as an Integer in setData; the cast unboxes it back to the list
            // index.
            int index = (int) v.getTag();
            WebViewPage webViewPage = Global.instance().webViewPages.get(index);
            ((MainActivity) Global.instance().preAcivity).removeWebView(webViewPage);
            mAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.content_image) {
            int index = (int) v.getTag();
            WebViewPage webViewPage = Global.instance().webViewPages.get(index);
            // If switching throws, the error is logged under the tag "abc" and the list stays
            // open.
            try {
                ((MainActivity) Global.instance().preAcivity).switchToWebView(webViewPage);
                finish();
            } catch (Exception e) {
                Log.e("abc", Log.getStackTraceString(e));
            }
        }
    }
}
