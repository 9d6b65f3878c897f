/*
 * Checks that an InforinoConfirmButton made in code calls its listener only on the second tap of
 * its inner button, after TestCore sets the style it needs.
 */
package com.norradex.inforino.core.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InforinoConfirmButtonTest {

    @Test
    public void buttonFromCodeCallsTheListenerOnTheSecondTap() throws Exception {
        TestCore.style("");
        InforinoConfirmButton button = new InforinoConfirmButton(RuntimeEnvironment.getApplication());
        List<Object> clicks = new ArrayList<>();
        button.setOnClickListener(clicks::add);
        // The first tap passes no click on to the listener.
        button.mButton.performClick();
        assertEquals(0, clicks.size());
        button.mButton.performClick();
        assertEquals(1, clicks.size());
    }
}
