/*
 * Opens the Афиша screen from the second drawer entry and walks every page of its ViewPager. For
 * each page it checks the title, the image placeholder and the route a tap logs. The titles and
 * routes arrays are indexed alike, one entry per page, and the pager count must equal their
 * length. Offer pages open the enrolment form, so the loop goes back and fetches the pager again
 * before the next page.
 */
package com.norradex.inforino.core.fragments.home.theater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norradex.inforino.core.AppRule;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.fragments.EnrollFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TheaterFragmentTest {
    @Rule
    public final AppRule mApp = new AppRule();

    @Test
    public void theDrawerButtonPagesThroughTheShippedItemsAndAPageTapPerformsItsRoute() {
        BaseActivity activity = mApp.launch();
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Position 1 and id 1 pick the second drawer item, which the title check shows is Афиша.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        AppRule.idle();
        assertEquals("Афиша", activity.getTitle());

        // four album photos, the playbill, the news and the offers; a photo shows no text
        String[] titles = {null, null, null, null, "ЩЕЛКУНЧИК", "МОРОЗКО", "НОВОГОДНЕЕ МЕНЮ",
                "КАФЕ НА МИРА РАБОТАЕТ КРУГЛОСУТОЧНО", "ВТОРОЙ МОРС В ПОДАРОК", "СКИДКА 10% НА ОБЕДЫ"};
        // Album routes carry the album id, so the first two photos share album 1.
        String[] routes = {"show_album\t1", "show_album\t1", "show_album\t2", "show_album\t3", "service_afisha\t1",
                "service_afisha\t2", "service_news\t1", "service_news\t2", "action\t1", "action\t2"};
        ViewPager pager = activity.findViewById(R.id.theater_pager);
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            pager.setCurrentItem(i, false);
            AppRule.idle();
            // instantiateItem returns the fragment already made for page i by setCurrentItem and
            // the idle above, and its view is the one checked.
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            if (titles[i] == null) {
                assertEquals(View.GONE, page.findViewById(R.id.text_container).getVisibility());
            } else {
                assertEquals(titles[i], ((TextView) page.findViewById(R.id.item_title)).getText().toString());
            }
            // pages with a photo load it over a black background; the others show the gallery placeholder
            assertEquals(i < 5 ? R.drawable.black_background : R.drawable.placeholder_gallery,
                    shadowOf(((ImageView) page.findViewById(R.id.item_image)).getDrawable()).getCreatedFromResId());
            page.performClick();
            // The route is the assertion message, so a failure names the page.
            assertTrue(routes[i], AppRule.logged("navigate\t" + routes[i]));
            if (routes[i].startsWith("action")) { // an offer opens its enrolment form
                AppRule.idle();
                assertTrue(activity.getNavigationManager().getCurrentFragment() instanceof EnrollFragment);
                activity.onBackPressed();
                AppRule.idle();
                // The pager is looked up again after back, so the remaining pages are driven on
                // the view the restored screen holds.
                pager = activity.findViewById(R.id.theater_pager);
            }
        }
    }
}
