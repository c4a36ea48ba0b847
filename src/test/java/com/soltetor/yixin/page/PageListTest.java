/*
 * Tests the page list screen reached from the collection button. They drive MainActivity and a
 * separately built WebPageListAcivity through adding, switching to and closing pages, and check
 * the shared list in Global together with the counter text.
 */
package com.soltetor.yixin.page;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soltetor.yixin.MainActivity;
import com.soltetor.yixin.R;
import com.soltetor.yixin.WebPageListAcivity;
import com.soltetor.yixin.component.WebViewPage;
import com.soltetor.yixin.utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PageListTest extends PageTestBase {
    private MainActivity mMain;

    /**
     * The list screen finds MainActivity through Global.preAcivity. Robolectric does not launch
     * started activities by itself, so the recorded intent is replayed into a newly built
     * WebPageListAcivity.
     */
    private WebPageListAcivity open() {
        click(R.id.button_collec);
        assertSame(mMain, Global.instance().preAcivity);
        WebPageListAcivity list = Robolectric.buildActivity(WebPageListAcivity.class,
                shadowOf(mMain).getNextStartedActivity()).setup().get();
        idle();
        return list;
    }

    private static View card(WebPageListAcivity list, int position, int id) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Cards are looked up by adapter position, so the holder at that position must already be
        // laid out.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void pageListAddsSwitchesAndClosesPages() {
        mMain = startMain().get();
        WebViewPage first = page();
        WebPageListAcivity list = open();
        // Opening the list takes a snapshot of the current page for its card.
        assertNotNull(first.getSnapShotBmp());
        list.findViewById(R.id.add_newbutton).performClick();
        idle();
        // Adding a page finishes the list and makes the new page current, with the counter at 2.
        assertTrue(list.isFinishing());
        assertEquals(2, pages());
        assertNotSame(first, page());
        assertEquals("2", num());

        // Tapping card 0's image brings back the first page.
        card(open(), 0, R.id.content_image).performClick();
        idle();
        assertSame(first, page());

        open().findViewById(R.id.add_newbutton).performClick();
        open().findViewById(R.id.add_newbutton).performClick();
        idle();
        list = open();
        // Two more adds make four pages. Closing card 1 leaves three and keeps the list open.
        card(list, 1, R.id.closeButton).performClick();
        idle();
        assertEquals(3, pages());
        assertFalse(list.isFinishing());

        // Close all leaves one page, showing the home asset, with the counter back to 1.
        list.findViewById(R.id.closeAllButton).performClick();
        idle();
        assertEquals(1, pages());
        assertEquals("1", num());
        assertEquals(HOME, url());

        list = open();
        // With only one page left, its close button is hidden.
        assertEquals(View.INVISIBLE, card(list, 0, R.id.closeButton).getVisibility());
        list.findViewById(R.id.complete_button).performClick();
        assertTrue(list.isFinishing());
    }
}
