package com.fenririx.meilicatshop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenririx.meilicatshop.views.activity.MyTabActivity;

import shopserver.AppHost;

/** Base of the tests of the me tab and the pages it opens. */
public abstract class MePages extends ShopScreens {

    protected MyTabActivity tabs;

    /** Logs the certified member in and shows the me tab. */
    protected void meTab() {
        tabs = logIn(PHONE);
        click(tabs, R.id.tab_personl_lay);
    }

    /** Presses operation n of the me tab (0 my buyers ... 6 settings) and opens the page it starts. */
    protected Activity operation(int n) {
        click(meRow(tabs, n + 2).findViewById(R.id.ll_operation));
        return AppHost.follow();
    }

    protected static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The view with this id inside the row (of a list or grid) that shows this text; a list is scrolled row by row
     * until that row shows.
     */
    protected static View inRow(ViewGroup list, String shown, int id) {
        int rows = list instanceof ListView ? ((ListView) list).getCount() : 0;
        for (int position = 0; position <= rows; position++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (AppHost.shownText(row).contains(shown)) {
                    return row.findViewById(id);
                }
            }
            if (position < rows) {
                ((ListView) list).setSelection(position);
                AppHost.settle();
            }
        }
        throw new AssertionError(shown + " is not shown");
    }
}
