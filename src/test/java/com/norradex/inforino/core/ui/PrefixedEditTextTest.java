/*
 * Checks that a PrefixedEditText given text in its attributes has a left compound drawable, the
 * prefix, right after construction.
 */
package com.norradex.inforino.core.ui;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefixedEditTextTest {

    @Test
    public void fieldWithTextInItsLayoutShowsThePrefix() {
        PrefixedEditText field = new PrefixedEditText(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Иван").build());
        assertNotNull(field.getCompoundDrawables()[0]);
    }
}
