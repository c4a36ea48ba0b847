/*
 * Supplies one pager page per entry in ConfigManager.instance().pages; each page is a GridView of
 * that entry's items, showing an icon and a name. An icon value that starts with "http" is loaded
 * from the web with Glide; any other value names a PNG under the assets folder "icons/". Built
 * grids are kept in gridViewMap, keyed by position, from instantiateItem until destroyItem. The
 * item click listener is copied into each grid when it is built, so it must be set before the
 * pager first creates its pages.
 */
package com.soltetor.yixin.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.bumptech.glide.Glide;
import com.soltetor.yixin.R;
import com.soltetor.yixin.pojo.Item;
import com.soltetor.yixin.utils.ConfigManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MorePagerAdapter extends PagerAdapter {
    private final Activity mAcivity;
    private final ViewPager mViewPager;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Keys are positions written as decimal strings; a grid stays here only while the pager holds
     * its page.
     */
    public Map<String, GridView> gridViewMap;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MorePagerAdapter(Activity activity, ViewPager viewPager) {
        this.mAcivity = activity;
        this.mViewPager = viewPager;
        gridViewMap = new HashMap<String, GridView>();
    }

    @Override
    public int getCount() {
        return ConfigManager.instance().pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the GridView itself as the page key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.e(this.toString(), position + "");
        GridView gridView = null;
        // Reuses a cached grid for this position, otherwise builds a new one and caches it.
        if (gridViewMap.containsKey(position + "")) {
            gridView = gridViewMap.get(position + "");
        } else {
            gridView = newGridView(container, position);
            gridViewMap.put(position + "", gridView);
        }

        SimpleAdapter simpleAdapter = (SimpleAdapter) gridView.getAdapter();
        // Refreshes the grid's cells before the grid is shown.
        simpleAdapter.notifyDataSetChanged();
        container.addView(gridView);

        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.e("destory", position + ":");
        // Clears the cached grid's adapter and listener before dropping it, so the grid no longer
        // refers to the item data or the listener.
        if (gridViewMap.containsKey(position + "")) {
            GridView gridView = gridViewMap.remove(position + "");
            gridView.setAdapter(null);
            gridView.setOnItemClickListener(null);
        }
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ConfigManager.instance().pages.get(position).getName();
    }

    private GridView newGridView(ViewGroup viewPager, final int position) {
        List<Item> items = ConfigManager.instance().pages.get(position).getItems();
        int size = items.size();

        ArrayList<Map<String, Object>> gridData = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            String info = items.get(i).getIcon_url();

            // The "http" prefix also matches "https" URLs; these are stored as strings for Glide.
            if (info.startsWith("http")) {
                map.put("ItemImage", info);
            } else {

                Bitmap temp = null;
                try {
                    // An icon value "star" opens assets/icons/star.png.
                    String fileName = "icons/" + info + ".png";
                    InputStream is = mAcivity.getApplicationContext().getAssets().open(fileName);

                    temp = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                map.put("ItemImage", temp);
            }
            map.put("ItemText", items.get(i).getName());
            gridData.add(map);
        }

        // Maps the "ItemImage" and "ItemText" keys of each row to the image and text views of
        // grid_item.
        SimpleAdapter adapter = new SimpleAdapter(viewPager.getContext(), gridData,
                R.layout.grid_item, new String[]{"ItemImage", "ItemText"},
                new int[]{R.id.img_shoukuan, R.id.txt_shoukuan});
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Returning true for every ImageView stops SimpleAdapter's own image binding, so a
                // null image leaves the view untouched; text views return false and get
                // SimpleAdapter's default text.
                if (view instanceof ImageView) {
                    if (data instanceof Bitmap) {
                        ImageView i = (ImageView) view;
                        i.setImageBitmap((Bitmap) data);
                    } else if (data instanceof String) {
                        ImageView i = (ImageView) view;
                        Glide.with(mAcivity).load(data).into(i);
                    }
                    return true;
                }

                return false;
            }
        });

        GridView gridView = (GridView) mAcivity.getLayoutInflater().inflate(R.layout.grid_view, viewPager, false);
        gridView.setAdapter(adapter);

        // Reads the listener at build time, so a listener set later does not reach grids already
        // cached.
        gridView.setOnItemClickListener(onItemClickListener);

        return gridView;
    }
}
