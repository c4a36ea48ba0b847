/*
 * Shows a list of strings, one per row, in the text_content view of search_list_item. setDatas
 * only swaps the list reference; the adapter is not notified, so callers must call
 * notifyDataSetChanged themselves to refresh the list.
 */
package com.soltetor.yixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.soltetor.yixin.R;

import java.util.List;

public class SearchListAdapter extends BaseAdapter{

    private final Context mContex;
    private final LayoutInflater mInflater;
    private List<String> mDatas;

    public List<String> getDatas() {
        return mDatas;
    }

    public void setDatas(List<String> mDatas) {
        this.mDatas = mDatas;
    }

    public SearchListAdapter(Context mContex) {
        this.mContex = mContex;
        mInflater = LayoutInflater.from(mContex);
    }

    @Override
    public int getCount() {
        // With no list set, the adapter reports zero rows.
        return mDatas !=null ? mDatas.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflates with no parent and reuses recycled rows, so only new rows are inflated.
            convertView = mInflater.inflate(R.layout.search_list_item,null);
        }
        TextView textView = convertView
                .findViewById(R.id.text_content);
        // A position past the end of the list shows a toast and returns the row with its old text.
        if(position >= mDatas.size()){
            Toast.makeText(convertView.getContext(),"数组为空",Toast.LENGTH_SHORT).show();
            return convertView;
        }else{
            textView.setText(mDatas.get(position));
            return convertView;
        }
    }
}
