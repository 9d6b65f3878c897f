/*
 * Drives the search screen end to end under Robolectric through AppRule. The test opens the screen
 * from the search button, types queries into its field and checks three things: the rows the
 * recycler shows, when the empty view is visible, and the menu row and route that a tap stores and
 * logs. Each step waits with AppRule.await or AppRule.idle before asserting, because the list
 * fills only after a query is answered.
 */
package com.norradex.inforino.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norradex.inforino.core.AppRule;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentTest {
    @Rule
    public final AppRule mApp = new AppRule();

    @Test
    public void theSearchFieldFindsRowsHoldingEveryWordMergedWithTheServersMenuAndATapPerformsItsRoute() throws Exception {
        BaseActivity activity = mApp.launch();
        activity.findViewById(R.id.search_button).performClick();
        AppRule.idle();
        assertTrue(activity.getNavigationManager().getCurrentFragment() instanceof SearchResultFragment);
        EditText field = activity.findViewById(R.id.search_field);
        View empty = activity.findViewById(R.id.empty_view);
        RecyclerView list = activity.findViewById(R.id.simple_recycler);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // "Горячее", "Морсы", "Пиала фарфоровая" and the server's "Щи из квашеной капусты" hold one word
        field.setText("ор щ");
        // Polls instead of asserting at once, since the adapter holds the rows only after the
        // search for "ор щ" completes.
        AppRule.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Борщ с говядиной", "Борщи и щи"), titles(list));

        // the answer to a query typed over adds nothing to the empty view of a shorter one
        field.setText("бо");
        field.setText("б");
        // Typing "бо" and at once "б" leaves two queries in flight. The loop runs the main looper
        // thirty times over about 300 ms, so any late answer to either has landed before the
        // visibility checks.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            AppRule.idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // a menu item of the server's opens once its positions are stored
        Core.getInstance().getDaoSession().getMenuItemDao().deleteByKey(3L);
        field.setText("котлета");
        AppRule.await(() -> list.getAdapter().getItemCount() == 1);
        AppRule.idle();
        row(list, "Котлета по-киевски").performClick();
        // The logged route carries id 3, the same key deleted above.
        AppRule.await(() -> AppRule.logged("navigate\tmenu_detail\t3"));
        // The stored searchable text is the title in upper case.
        assertEquals("КОТЛЕТА ПО-КИЕВСКИ", Core.getInstance().getDaoSession().getMenuItemDao().load(3L).getSearchable());

        field.setText("пуэр");
        AppRule.idle();
        assertEquals("600 ₽", ((TextView) row(list, "Пуэр Шу").findViewById(R.id.price_item_price)).getText().toString());
        row(list, "Пуэр Шу").performClick();
        // This route is checked right after the click, without the wait the menu row needed.
        assertTrue(AppRule.logged("navigate\tpricelist_item\t2"));
    }

    /**
     * Finds the view showing the given text with AppRule.find and climbs to the recycler row
     * holding it, so the click goes to the whole row.
     */
    private View row(RecyclerView list, String title) {
        return list.findContainingItemView(mApp.find(title));
    }

    /**
     * Reads only the children currently laid out, so it sees every result only while all of them
     * fit on screen.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.price_item_title)).getText().toString());
        }
        return titles;
    }
}
