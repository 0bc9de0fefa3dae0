/*
 * Robolectric check of RecyclerViewWithHeaderFooter with a BaseRecyclerAdapter. It reads the
 * list's children to confirm the row order for headers, data and footer. It then follows a
 * removal, an insert at the front, a header removal and a rebind through to child positions and
 * click reports. Item counts are headers plus data plus footers, for example 2 + 4 + 1 = 7.
 */
package com.cmstopcloud.librarys.views.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Headers come before the data rows and footers after them; the subclass, getItem and the item
 * click listener work in data indexes, refreshItem in row positions.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewWithHeaderFooterTest {

    /**
     * Adapter that shows each string in a bare TextView and marks strings starting with # as not
     * normal; the test shows that clicks on such rows never reach the listener.
     */
    static class TextAdapter extends BaseRecyclerAdapter<String> {
        TextAdapter(Activity context) {
            super(context);
        }

        @Override
        public boolean isNormalItem(int position) {
            // position indexes items directly, so it is a data index, not a row position.
            return !items.get(position).startsWith("#");
        }

        @Override
        public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewWithHeaderFooter.BaseViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }
    }

    @Test
    public void rowsAreHeadersThenDataThenFootersAndClicksReportDataIndexes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewWithHeaderFooter list = new RecyclerViewWithHeaderFooter(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        View header1 = new View(activity);
        View header2 = new View(activity);
        View footer = new View(activity);
        list.addHeaderView(header1);
        TextAdapter adapter = new TextAdapter(activity);
        list.setAdapter(adapter);
        // Added after setAdapter, yet getHeaderCount below reports both headers, so headers added
        // before and after the adapter are counted alike.
        list.addHeaderView(header2);
        adapter.addFooterView(footer, new RecyclerView.LayoutParams(10, 10));
        adapter.setData(Arrays.asList("#label", "a", "b"));
        adapter.appendData(Arrays.asList("c"));
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((position, view) -> clicked.add(position));

        assertEquals(2, adapter.getHeaderCount());
        assertEquals(7, adapter.getItemCount());
        assertSame(header1, list.getChildAt(0));
        assertSame(header2, list.getChildAt(1));
        assertEquals("#label", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals("c", ((TextView) list.getChildAt(5)).getText().toString());
        assertSame(footer, list.getChildAt(6));

        // Child 4 is row 4, which is data index 2 ("b") after two headers, so the listener gets 2.
        // Child 2 is "#label", which is not normal, so nothing is added.
        list.getChildAt(4).performClick();
        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList(2), clicked);
        assertEquals("b", adapter.getItem(2));

        // "a" is removed and "z" goes to the front, giving data z, #label, b, c. Dropping header1
        // leaves one header, so "b" moves from data index 2 to row 3.
        adapter.removeItem(1);
        adapter.insertItem("z");
        list.removeHeaderView(header1);
        assertEquals(Arrays.asList("z", "#label", "b", "c"), adapter.getDataList());
        assertEquals("b", ((TextView) list.getChildAt(3)).getText().toString());
        adapter.getDataList().set(2, "B");
        // refreshItem takes a row position, so the data index 2 is shifted by the remaining single
        // header to row 3.
        adapter.refreshItem(2 + adapter.getHeaderCount());
        assertEquals("B", ((TextView) list.getChildAt(3)).getText().toString());
        list.getChildAt(3).performClick();
        assertEquals(Arrays.asList(2, 2), clicked);

        adapter.removeFooterView(footer);
        adapter.clearData();
        // Once the footer and the data are gone, the one left is header2.
        assertEquals(1, adapter.getItemCount());
        assertFalse(adapter.getDataCount() > 0);
    }
}
