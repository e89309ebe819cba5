/*
 * Drives the add-layout screen through two taps on its add control and one remove. The row
 * container goes from one row to three, and the new rows carry increasing tags.
 */
package com.garvador.one.merchant;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddLayOutActivityTest {

    @Test
    public void rowsAreAddedAndTheFirstIsRemoved() {
        AddLayOutActivity screen = Robolectric.buildActivity(AddLayOutActivity.class).setup().get();
        LinearLayout rows = screen.findViewById(R.id.llAddLayout);
        screen.findViewById(R.id.tvAdd).performClick();
        screen.findViewById(R.id.tvAdd).performClick();
        assertEquals(3, rows.getChildCount());
        assertEquals(2, rows.getChildAt(2).getTag());

        rows.getChildAt(0).findViewById(R.id.remove).performClick();
        assertEquals(2, rows.getChildCount());
        // The first row left has tag 1 rather than 0, so removing a row does not renumber the
        // others' tags.
        assertEquals(1, rows.getChildAt(0).getTag());
    }
}
