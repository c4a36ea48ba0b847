/*
 * Adapter for the settings screen's two-level list: groups come from gData and the children of
 * group g are iData.get(g). Child rows bind an ItemCell's title, optional subtitle and optional
 * switch. Toggling a switch updates the cell, writes the matching field of the shared SettingModel
 * chosen by group and child position, and saves it at once. The position-to-field mapping is
 * therefore tied to the order in which groups and cells are built.
 */
package com.soltetor.yixin.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.soltetor.yixin.R;
import com.soltetor.yixin.pojo.ItemCell;
import com.soltetor.yixin.pojo.ItemGroup;
import com.soltetor.yixin.pojo.SettingModel;
import com.soltetor.yixin.utils.SettingManager;

import java.util.ArrayList;

/** 设置页的两级列表：组名，和每行的标题、副标题、开关。 */
public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
    private ArrayList<ItemGroup> gData;
    /**
     * Must hold one inner list per group, in the same order as gData, or getChildrenCount and
     * getChild index out of range.
     */
    private ArrayList<ArrayList<ItemCell>> iData;
    private Context mContext;

    public MyBaseExpandableListAdapter(ArrayList<ItemGroup> gData, ArrayList<ArrayList<ItemCell>> iData, Context context) {
        this.gData = gData;
        this.iData = iData;
        this.mContext = context;
    }

    /**
     * Returns the adapter's own list, so changes made through it appear after
     * notifyDataSetChanged.
     */
    public ArrayList<ArrayList<ItemCell>> getiData() {
        return iData;
    }

    @Override
    public int getGroupCount() {
        return gData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return iData.get(groupPosition).size();
    }

    @Override
    public ItemGroup getGroup(int groupPosition) {
        return gData.get(groupPosition);
    }

    @Override
    public ItemCell getChild(int groupPosition, int childPosition) {
        return iData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and repeat across groups; hasStableIds false tells the list not
        // to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and fully rebound below, so every field, including
        // visibility, has to be set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.group_title)).setText(getGroup(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_child_item, parent, false);
        }
        final ItemCell cell = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.cell_title)).setText(cell.getTitle());
        TextView subTitle = convertView.findViewById(R.id.cell_subtitle);
        subTitle.setText(cell.getSubTitle());
        // Only a null subtitle hides the line; an empty string still takes its place.
        subTitle.setVisibility(cell.getSubTitle() == null ? View.GONE : View.VISIBLE);

        Switch cellSwitch = convertView.findViewById(R.id.cell_switch);
        // 复用的行先去掉旧监听再设值
        cellSwitch.setOnCheckedChangeListener(null);
        cellSwitch.setVisibility(cell.isHasSwitch() ? View.VISIBLE : View.GONE);
        // Setting the value while no listener is attached keeps a recycled row's previous listener
        // from firing and writing this cell's state into another setting.
        cellSwitch.setChecked(cell.getValue());
        cellSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cell.setValue(isChecked);
                SettingModel model = SettingManager.instance().getSettingModel();
                // Group 0 maps children 0 to 3 onto four settings. In any other group, child 0
                // sets confirmBeforeExit and child 1 sets defaultExplore; for example, group 1,
                // child 1 calls setDefaultExplore. Other positions change only the cell, yet the
                // model is still saved.
                if (groupPosition == 0) {
                    switch (childPosition) {
                        case 0: model.setShowNotification(isChecked); break;
                        case 1: model.setAutoBlockAds(isChecked); break;
                        case 2: model.setAutoOpenLastPage(isChecked); break;
                        case 3: model.setAutoHideToolBar(isChecked); break;
                    }
                } else if (childPosition == 0) {
                    model.setConfirmBeforeExit(isChecked);
                } else if (childPosition == 1) {
                    model.setDefaultExplore(isChecked);
                }
                // The whole model is saved on every toggle.
                SettingManager.instance().saveSettingModel();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }
}
