/*
 * Supplies a fixed 15 cells, each inflated from grid_item; binding sets no data, so every cell
 * shows the layout as inflated. Each holder looks up the tv_nickname and tv_motto views when it is
 * created.
 */
package com.soltetor.yixin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetor.yixin.R;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.AuthorViewHolder> {

    @Override
    public AuthorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载Item的布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        return new AuthorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data.
        return 15;
    }

    @Override
    public void onBindViewHolder(AuthorViewHolder holder, int position) {

    }

    class AuthorViewHolder extends RecyclerView.ViewHolder {
        TextView mNickNameView;
        TextView mMottoView;

        public AuthorViewHolder(View itemView) {
            super(itemView);
            // 获取控件
            mNickNameView = itemView.findViewById(R.id.tv_nickname);
            mMottoView = itemView.findViewById(R.id.tv_motto);
        }
    }
}
