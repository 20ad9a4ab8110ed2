package com.zalvetro.btskeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void homeScreenOpens() {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertNotNull(home.findViewById(R.id.btnEnableKeyboardForStartActivity));
    }

    @Test
    public void keyboardTypesHi() {
        SimpleIME ime = Harness.keyboard(0);
        Harness.type(ime, -1, 'h', 'i');
        assertEquals("Hi", Harness.text());
    }
}
