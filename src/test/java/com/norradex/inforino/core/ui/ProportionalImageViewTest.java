/*
 * Measures a ProportionalImageView at fixed widths to check that its height follows a 16:9 rule
 * only when it has an image.
 */
package com.norradex.inforino.core.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProportionalImageViewTest {
    /**
     * Asks for an exact 40 px height each time; requestLayout drops the cached measurement, so a
     * repeated width is measured again after the drawable changes.
     */
    private static int measuredHeight(View view, int width) {
        view.requestLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        return view.getMeasuredHeight();
    }

    @Test
    public void heightFollowsWidthAtSixteenToNineOnlyWithAnImage() {
        ProportionalImageView view = new ProportionalImageView(RuntimeEnvironment.getApplication());
        // With no drawable, the exact 40 px asked for is kept.
        assertEquals(40, measuredHeight(view, 320));
        view.setImageDrawable(new ColorDrawable(0xFF00FF00));
        // With an image, 320 × 9 / 16 = 180, while 100 gives 56.25, which is expected as 57, so
        // the height rounds up.
        assertEquals(180, measuredHeight(view, 320));
        assertEquals(57, measuredHeight(view, 100));
    }
}
