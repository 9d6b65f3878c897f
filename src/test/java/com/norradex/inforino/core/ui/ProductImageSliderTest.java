/*
 * Hosts a ProductImageSlider in a bare FragmentActivity, with an empty fragment as its parent,
 * then feeds it photo lists and checks paging, previews and the empty case. setParentFragment
 * comes before any tap, since previews are found among that fragment's child fragments. The main
 * looper is idled after each change, so pages and dialogs exist before the assertions.
 */
package com.norradex.inforino.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PhotoEntry;
import com.norradex.inforino.core.pravzhizn.Photo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProductImageSliderTest {

    @After
    public void clearServer() {
        // The test sets this property to a closed port, so it is cleared afterwards for the tests
        // that follow.
        System.clearProperty(Core.SERVER_PROPERTY);
    }

    @Test
    public void arrowsPageThroughTheProductPhotosAndATapPreviewsOne() {
        // Photos load from a closed port on this machine.
        System.setProperty(Core.SERVER_PROPERTY, "http://127.0.0.1:9");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, null).commitNow();
        ProductImageSlider slider = new ProductImageSlider(activity);
        slider.setParentFragment(host);
        activity.setContentView(slider);
        // Product 1 in the shipped database has two photos, the oolong URLs asserted below.
        slider.setImages(Core.getInstance().getDaoSession().getPriceProductDao().load(1L).getImages());
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) slider.getChildAt(0);
        ViewGroup controls = (ViewGroup) slider.getChildAt(1);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(Arrays.asList("https://www.shop.example/photos/oolong-1.jpg",
                "https://www.shop.example/photos/oolong-2.jpg"), slider.getUrls());
        // Child 2 is the forward arrow: two taps from page 0 stop at the last page, 1, and two
        // taps on child 0 stop at 0.
        controls.getChildAt(2).performClick();
        controls.getChildAt(2).performClick();
        assertEquals(1, pager.getCurrentItem());
        controls.getChildAt(0).performClick();
        controls.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Tapping the second page's view opens a preview whose ARG_URL is the second photo.
        pager.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment preview = (DialogFragment) host.getChildFragmentManager().getFragments().get(0);
        assertTrue(preview.getDialog().isShowing());
        assertEquals("https://www.shop.example/photos/oolong-2.jpg", preview.requireArguments().getString("ARG_URL"));

        // Another list of photos rebuilds the pages.
        slider.setImages(Arrays.<PhotoEntry>asList(new Photo("https://www.shop.example/photos/a.jpg"),
                new Photo("https://www.shop.example/photos/b.jpg")));
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new preview is the host's second child fragment, after the first one.
        preview = (DialogFragment) host.getChildFragmentManager().getFragments().get(1);
        assertEquals("https://www.shop.example/photos/b.jpg", preview.requireArguments().getString("ARG_URL"));

        // No photos show one placeholder page and no arrows.
        slider.setImages(null);
        // Checked without idling, so the adapter already holds the single placeholder page.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, controls.getVisibility());
    }
}
