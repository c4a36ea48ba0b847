/*
 * Shows the settings screen as an expandable list with two groups, all expanded, whose rows are
 * built from the current SettingManager model. gData holds the group titles and iData the rows of
 * each group at the same index. The click handler's positions 0/4 (browser identity row) and 1/2
 * (version row) depend on the order in which initViews adds rows. Every row click saves the model.
 * The identity row opens a two-choice dialog that rewrites the model's user agent, changes the row
 * subtitle and saves again. The version row runs a manual update check.
 */
package com.soltetor.yixin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.soltetor.yixin.component.MyBaseExpandableListAdapter;
import com.soltetor.yixin.pojo.ItemCell;
import com.soltetor.yixin.pojo.ItemGroup;
import com.soltetor.yixin.pojo.UserAgent;
import com.soltetor.yixin.utils.SettingManager;
import com.soltetor.yixin.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingAcivity extends BaseAcivity {
    // 数据
    private ArrayList<ItemGroup> gData;// 一级数据（组名）
    /**
     * Entry i holds the rows of group i in gData; the adapter reads both lists by these indexes.
     */
    private ArrayList<ArrayList<ItemCell>> iData;// 二级数据（每组中元素集合--用集合表示）
    /**
     * Scratch list for one group's rows; a fresh list is made after each group is added, so the
     * groups never share a list.
     */
    private ArrayList<ItemCell> lData;
    // 适配器
    private MyBaseExpandableListAdapter myAdapter;
    // 视图
    private ExpandableListView exlist_lol;
    private ImageView back_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        initViews();
    }

    private void initViews() {
        exlist_lol = this.findViewById(R.id.exlist_lol);
        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 准备数据
        gData = new ArrayList<ItemGroup>();
        iData = new ArrayList<ArrayList<ItemCell>>();
        ItemGroup g1 = new ItemGroup("浏览设置");
        gData.add(g1);
        ItemGroup g2 = new ItemGroup("其它设置");
        gData.add(g2);

        // 准备数据
        lData = new ArrayList<ItemCell>();

        // Rows built with true as the third argument carry a setting value read from the model as
        // the fourth; the identity and version rows pass false, false.
        lData.add(new ItemCell("推送通知", null, true, SettingManager.instance()
                .getSettingModel().isShowNotification()));

        lData.add(new ItemCell("自动屏蔽广告", null, true, SettingManager.instance()
                .getSettingModel().getAutoBlockAds()));
        lData.add(new ItemCell("重启后打开上次访问的页面", null, true, SettingManager.instance()
                .getSettingModel().isAutoOpenLastPage()));
        lData.add(new ItemCell("自动隐藏工具栏", null, true, SettingManager.instance()
                .getSettingModel().isAutoHideToolBar()));
        // With no user agent in the model, the row's subtitle stays null.
        UserAgent userAgent = SettingManager.instance().getSettingModel().getUserAgent();
        String userAgentName = null;
        if (userAgent != null) {
            userAgentName = userAgent.getName();
        }
        // Fifth row of group 0, index 4, which the click handler matches.
        lData.add(new ItemCell("浏览器页标识", userAgentName, false, false));

        iData.add(lData);

        // 重新new你的数据对象
        lData = new ArrayList<ItemCell>();
        lData.add(new ItemCell("退出前询问", null, true, SettingManager.instance()
                .getSettingModel().isConfirmBeforeExit()));//

        lData.add(new ItemCell("设置为默认浏览器", null, true, SettingManager.instance()
                .getSettingModel().isDefaultExplore()));//

        // Third row of group 1, index 2; the label includes the installed version name.
        lData.add(new ItemCell("检测新版本（当前版本:"+UIUtils.getVersionName(getApplicationContext())+")", null, false, false));

        iData.add(lData);

        myAdapter = new MyBaseExpandableListAdapter(gData, iData, this
                .getApplicationContext());
        // 为列表绑定数据源
        exlist_lol.setAdapter(myAdapter);
        // 展开所有
        for (int i = 0, count = exlist_lol.getCount(); i < count; i++) {
            exlist_lol.expandGroup(i);
        }

        // 二级条目中的组件的点击事件
        exlist_lol.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                if (groupPosition == 0 && childPosition == 4) {
                    showSingleChoiceDialog(groupPosition, childPosition);
                }

                // Runs for every child click, including rows this handler changes nothing on.
                SettingManager.instance().saveSettingModel();

                if (groupPosition == 1 && childPosition == 2) {
                    try{
                        // true marks a manual check; a failure is only logged.
                        checkupdate(true);
                    }catch (Exception e){
                        Log.e("abc",Log.getStackTraceString(e));
                    }
                }

                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    private void showSingleChoiceDialog(int groupPosition, int childPosition) {
        final List<String> settings;
        if (groupPosition == 0 && childPosition == 4) {
            // Option 0 is 手机 (phone) and option 1 is 电脑 (computer); which in the click listener
            // indexes this order.
            settings = Arrays.asList(new String[]{"手机", "电脑"});
        } else {
            settings = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingAcivity.this);
        builder.setTitle("请选择");
        builder.setIcon(R.mipmap.ic_launcher);
        final String[] strList = settings.toArray(new String[settings.size()]);
        // The second argument, 0, shows the first option as checked when the dialog opens.
        builder.setSingleChoiceItems(strList, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                String item = strList[which];

                if (groupPosition == 0 && childPosition == 0) {
                    int[] numbers = new int[]{80, 100, 120, 150};
                    SettingManager.instance().getSettingModel().setFontZoom(
                            numbers[which]);
                } else if (groupPosition == 0 && childPosition == 4) {
                    UserAgent userAgent = SettingManager.instance()
                            .getSettingModel().getUserAgent();

                    // Choosing 电脑 (which 1) stores a desktop user-agent string with type 0.
                    // Choosing 手机 (which 0) stores a mobile one with type 1. Either way the name
                    // is the chosen label.
                    if (which == 1) {
                        userAgent.setName(item);
                        userAgent.setType(0);
                        userAgent.setContent(" inClient_Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
                    } else if (which == 0) {
                        userAgent.setName(item);
                        userAgent.setType(1);
                        userAgent.setContent("inClient_Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Mobile Safari/537.36");
                    }

                    // The subtitle is changed in the adapter's own row list, so
                    // notifyDataSetChanged below shows the new name.
                    ArrayList<ItemCell> iData1 = myAdapter.getiData().get(groupPosition);
                    ItemCell itemCell = iData1.get(childPosition);
                    itemCell.setSubTitle(userAgent.getName());

                    SettingManager.instance().getSettingModel()
                            .setUserAgent(userAgent);

                }

                // The model is saved before the list is refreshed; then the chosen label is shown
                // in a toast and the dialog closes.
                SettingManager.instance().saveSettingModel();
                myAdapter.notifyDataSetChanged();

                Toast.makeText(getApplicationContext(), item,
                        Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        });
        builder.create().show();
    }
}
