/*
 * Tests the icon grid screens on bare host activities, without MainActivity. The pager adapter
 * must build one grid page for each configured page, with page titles, icon cells and a working
 * click callback. The tab fragment must fill its recycler view with item rows.
 */
package com.soltetor.yixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetor.yixin.adapter.MorePagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IconPagesTest extends AppTestBase {
    @Test
    public void morePagerShowsOneGridPerConfiguredPage() {
        // A plain Activity is enough as host, because the adapter needs only a context and the
        // pager it fills.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        MorePagerAdapter adapter = new MorePagerAdapter(activity, pager);
        // One-element array so the lambda can record the clicked position; -1 means no click has
        // arrived.
        final int[] clicked = {-1};
        adapter.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
        pager.setAdapter(adapter);
        // Idling lets the pager create its pages, so gridViewMap is filled before it is read
        // below.
        idle();

        assertEquals(2, adapter.getCount());
        assertEquals("购物", adapter.getPageTitle(1));
        // Grids are stored under their page index as a string key, with "0" for the first page.
        GridView grid = adapter.gridViewMap.get("0");
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("新闻", ((TextView) cell.findViewById(R.id.txt_shoukuan)).getText().toString());
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) cell.findViewById(R.id.img_shoukuan)).getDrawable();
        // The icon is expected as a bitmap 48 pixels wide.
        assertEquals(48, icon.getBitmap().getWidth());
        assertEquals(3, grid.getAdapter().getCount());
        // Clicking position 2 on the grid must reach the listener set on the adapter, which
        // records 2.
        grid.performItemClick(cell, 2, 2);
        assertEquals(2, clicked[0]);
    }

    @Test
    public void tabFragmentListsGridItemRows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TabFragment.newInstance()).commitNow();
        idle();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The fragment is expected to list 15 rows. At least one must already be laid out as a
        // child holding the text view.
        assertEquals(15, recycler.getAdapter().getItemCount());
        assertTrue(recycler.getChildCount() > 0);
        assertNotNull(recycler.getChildAt(0).findViewById(R.id.txt_shoukuan));
    }
}
