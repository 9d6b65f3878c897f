/*
 * Robolectric tests of the main activity, each driven through AppRule against the shipped database
 * rows. Some tests first change rows through the DAO session and only then launch, so the screens
 * are built from the changed data. Routes are checked through log lines that the test expects in
 * the form "navigate", route and argument separated by tabs. Screen state is read through the
 * navigation manager's current fragment, the fragment back stack and the drawer's rows.
 */
package com.norradex.inforino.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norradex.inforino.core.database.DaoSession;
import com.norradex.inforino.core.database.Event;
import com.norradex.inforino.core.database.NewsItem;
import com.norradex.inforino.core.database.NewsItemDao;
import com.norradex.inforino.core.database.Offer;
import com.norradex.inforino.core.fragments.Home2021Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Rule
    public final AppRule mApp = new AppRule();

    @Test
    public void launcherShowsHomeWithTheShippedButtonsAndACardTapPerformsItsRoute() {
        // launch runs setup and then one idle pass, so the home screen's posted work has already
        // run.
        BaseActivity activity = mApp.launch();
        assertTrue(current(activity) instanceof Home2021Fragment);
        // Each text must belong to a shown TextView with exactly that text; the assertion message
        // is the text, so a failure names the missing one.
        for (String text : new String[]{"Карты", "Новости", "Каталог", "Дисконтная карта", "Бонусная карта", "Меню", "Супы"}) {
            assertNotNull(text, mApp.find(text));
        }
        // three cards, three newest-item cards with shipped rows, two catalogue cards
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.cards_view)).getAdapter().getItemCount());
        assertEquals("2", ((TextView) activity.findViewById(R.id.badge)).getText());

        ((View) mApp.find("Дисконтная карта").getParent()).performClick();
        // click finds the shown TextView with this text and clicks it; if no such view is shown,
        // find returns null and the test fails with a NullPointerException.
        mApp.click("Горячее");
        // logged compares whole messages, so a route without an argument must appear with the
        // literal "null" as its third field.
        assertTrue(AppRule.logged("navigate\tdiscount_cards\tnull"));
        assertTrue(AppRule.logged("navigate\tmenu_category\t2"));
    }

    @Test
    public void newestItemCardsWhoseRowsAreAllHiddenBindWithoutAnItemAndHomeKeepsOneMenuService() {
        DaoSession session = Core.getInstance().getDaoSession();
        // Every offer is blocked and every news item deleted before launch, leaving the
        // newest-item cards with no visible rows.
        for (Offer offer : session.getOfferDao().loadAll()) {
            offer.setBlocked(true);
            session.getOfferDao().update(offer);
        }
        for (NewsItem news : session.getNewsItemDao().loadAll()) {
            news.setDeleted(true);
            session.getNewsItemDao().update(news);
        }
        // the shipped event of type 1 goes, the one of type 2 stays
        Event event = session.getEventDao().load(1L);
        event.setDeleted(true);
        session.getEventDao().update(event);
        // The launch comes after all the edits, so home is built from the changed rows.
        BaseActivity activity = mApp.launch();
        ((View) mApp.find("Новости").getParent()).performClick();
        AppRule.idle();
        // The card count stays 8 even though the newest-item cards have nothing to show; they bind
        // without an item instead of dropping out.
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.cards_view)).getAdapter().getItemCount());

        // recreate destroys the activity and builds a new one through the same controller, so
        // mController.get() returns the new instance from here on.
        mApp.mController.recreate();
        AppRule.idle();
        // After a recreate, service_container must hold exactly one child rather than one more per
        // creation.
        assertEquals(1, services(mApp.mController.get()));
        // Going to pricelist_new and back must not add a second service view either.
        mApp.perform("pricelist_new", null);
        mApp.perform("back", null);
        assertEquals(1, services(mApp.mController.get()));
    }

    @Test
    public void cartIndicatorFollowsTheCartsTotal() {
        // Two of product 1 at 450 give the 900 ₽ that the cart indicator shows at launch.
        PurchasableHelper tea = PurchasableHelper.from(Core.getInstance().getDaoSession().getPriceProductDao().load(1L));
        // The cart is emptied first, so the indicator's total comes only from the two items added
        // here.
        Cart.getInstance().clean();
        Cart.getInstance().modifyOrder(tea, 2);
        BaseActivity activity = mApp.launch();
        View cart = activity.findViewById(R.id.cart);
        assertNotNull(mApp.find("900 ₽"));
        Cart.getInstance().clean();
        // The indicator reacts to cart changes without a relaunch: emptying hides it, and adding
        // one item at 450 shows it again with "450 ₽".
        assertEquals(View.GONE, cart.getVisibility());
        Cart.getInstance().modifyOrder(tea, 1);
        assertEquals(View.VISIBLE, cart.getVisibility());
        assertNotNull(mApp.find("450 ₽"));
        Cart.getInstance().clean();
    }

    @Test
    public void drawerButtonsTaggedButtonsAndBackGoThroughTheRouteTable() {
        BaseActivity activity = mApp.launch();
        Fragment home = current(activity);
        // A plain view that carries a route name under R.id.inforino_action_name stands for any
        // tagged button; onClick reads the tag and performs that route.
        View tagged = new View(activity);
        tagged.setTag(R.id.inforino_action_name, "start");
        activity.onClick(tagged);
        AppRule.idle();
        // "start" pushes a new fragment and adds one back stack entry.
        assertNotSame(home, current(activity));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        mApp.perform("back", null);
        // "back" pops that entry, and the very same home instance becomes current again.
        assertSame(home, current(activity));

        // a route whose screen the app doesn't hold changes nothing
        mApp.perform("menu_detail", "1");
        assertSame(home, current(activity));
        // The back stack also stays empty, so an unknown screen does not leave an entry behind.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        mApp.perform("start", null);
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Clicking the first drawer row after "start" clears the back stack and shows home again.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        AppRule.idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(current(activity) instanceof Home2021Fragment);
    }

    @Test
    public void drawerShowsABadgeOnlyForATargetWithUpdates() {
        // unique expects a single unread news row in the shipped data; marking it read before
        // launch leaves updates only under "Акции".
        NewsItem news = Core.getInstance().getDaoSession().getNewsItemDao().queryBuilder()
                .where(NewsItemDao.Properties.IsRead.eq(false)).unique();
        news.setIsRead(true);
        Core.getInstance().getDaoSession().getNewsItemDao().update(news);
        BaseActivity activity = mApp.launch();
        assertEquals(View.VISIBLE, badge(activity, "Акции").getVisibility());
        assertEquals(View.GONE, badge(activity, "Новости").getVisibility());
        assertEquals(View.GONE, badge(activity, "Главная").getVisibility());
    }

    @Test
    public void aPermissionRequestRunsItsCallbackOnlyOnceGranted() {
        BaseActivity activity = mApp.launch();
        int[] runs = new int[1];
        // Location is not granted in the shadow application, so the request goes to the system and
        // the callback waits for the answer.
        BaseActivityPermissionsDispatcher.requestLocationPermissionResultWithPermissionCheck(activity, () -> runs[0]++);
        // With one of the two permissions denied, the callback must not run.
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals(0, runs[0]);
        BaseActivityPermissionsDispatcher.requestLocationPermissionResultWithPermissionCheck(activity, () -> runs[0]++);
        // With both permissions granted, the callback runs exactly once.
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, runs[0]);
    }

    @Test
    public void aGrantedCameraRunsItsCallbackWhereStorageWritingIsNeverGranted() {
        BaseActivity activity = mApp.launch();
        // Camera is granted before the request, so the callback runs at once and no answer is
        // needed, even though storage writing is never granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int[] runs = new int[1];
        BaseActivityPermissionsDispatcher.requestCameraPermissionResultWithPermissionCheck(activity, () -> runs[0]++);
        assertEquals(1, runs[0]);
    }

    /** The system's answer to the location request (code 2). */
    private static void answer(BaseActivity activity, int... results) {
        // The platform's result dispatch reads the permission names and results from these extras;
        // the names array only needs the same length as the results, so its entries stay null.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[results.length])
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // dispatchRequestPermissionsResult is not public, so it is called by reflection with
        // request code 2 and this answer intent.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 2), ClassParameter.from(Intent.class, answer));
    }

    private static View badge(BaseActivity activity, String title) {
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // The loop has no upper bound: it ends only on a matching title, and a title not among the
        // laid-out rows ends in a NullPointerException once getChildAt returns null.
        for (int i = 0; ; i++) {
            View row = drawer.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.drawer_item_title)).getText().toString())) {
                return row.findViewById(R.id.drawer_item_new);
            }
        }
    }

    private static int services(BaseActivity activity) {
        // Counts the views the activity has placed in service_container.
        return ((ViewGroup) activity.findViewById(R.id.service_container)).getChildCount();
    }

    private static Fragment current(BaseActivity activity) {
        // The fragment the navigation manager reports as current, which is the screen a route has
        // led to.
        return activity.getNavigationManager().getCurrentFragment();
    }
}
