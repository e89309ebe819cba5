/*
 * Robolectric test of DbHelper's notification message store: a message added under id "17" is read
 * back, updating it reports one changed row and gives back the new text, and the unknown id "18"
 * reads as null.
 */
package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void aStoredMessageIsReadBackAndUpdated() {
        DbHelper store = new DbHelper(RuntimeEnvironment.getApplication());
        store.addMessageFromNotification("17", "New bid in Sea View");
        assertEquals("New bid in Sea View", store.getMessage("17"));

        assertEquals(1, store.updateMessageFromNotification("17", "Booking confirmed in Sea View"));
        assertEquals("Booking confirmed in Sea View", store.getMessage("17"));
        assertNull(store.getMessage("18"));
    }
}
