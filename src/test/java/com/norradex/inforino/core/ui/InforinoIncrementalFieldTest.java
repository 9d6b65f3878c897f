/*
 * Builds InforinoIncrementalField from attribute sets and checks stepping and wrap-around at both
 * limits. Child 0 steps down, child 1 shows the value and child 2 steps up, as the assertions
 * show.
 */
package com.norradex.inforino.core.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.norradex.inforino.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InforinoIncrementalFieldTest {

    @Test
    public void stepsByTheIncrementAndWrapsPastEitherLimit() throws Exception {
        TestCore.style("");
        InforinoIncrementalField field = new InforinoIncrementalField(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.increment, "5")
                        .addAttribute(R.attr.minimum, "0").addAttribute(R.attr.maximum, "10")
                        .addAttribute(R.attr.value, "5").build());
        TextView value = (TextView) field.getChildAt(1);
        // Starting at 5 with an increment of 5: up gives 10, up again passes 10 and wraps to 0,
        // and down from 0 wraps back to 10.
        field.getChildAt(2).performClick();
        assertEquals("10", value.getText().toString());
        field.getChildAt(2).performClick();
        assertEquals("0", value.getText().toString());
        field.getChildAt(0).performClick();
        assertEquals("10", value.getText().toString());
        assertEquals(10, (int) field.getValue());
    }

    @Test
    public void wrapsToTheOtherLimitAboveZero() throws Exception {
        TestCore.style("");
        InforinoIncrementalField field = new InforinoIncrementalField(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.minimum, "1")
                        .addAttribute(R.attr.maximum, "10").addAttribute(R.attr.value, "10").build());
        // With no increment given, increase at the maximum 10 wraps to the minimum 1, not to 0,
        // and decrease from 1 wraps back to 10.
        field.increase();
        assertEquals(1, (int) field.getValue());
        field.decrease();
        assertEquals(10, (int) field.getValue());
    }
}
