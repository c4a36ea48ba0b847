/*
 * A fragment that inflates fragment_tab and fills its RecyclerView with a RecyclerAdapter laid out
 * as a vertical list; newInstance just builds one with no arguments.
 */
package com.soltetor.yixin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltetor.yixin.adapter.RecyclerAdapter;

public class TabFragment extends Fragment {

    public static Fragment newInstance() {
        return new TabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        //设置一个线性布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this.getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        //设置Adapter
        recyclerView.setAdapter(new RecyclerAdapter());
        return view;
    }

}
