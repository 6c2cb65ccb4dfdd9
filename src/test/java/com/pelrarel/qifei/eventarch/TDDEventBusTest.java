/*
 * Checks the event bus with one subscriber. A post on a listed tag runs the annotated method at
 * once, a tag that isn't listed is dropped, a post from another thread waits for the main looper,
 * and unregistering stops delivery.
 */
package com.pelrarel.qifei.eventarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens talk through tags: a post reaches the methods subscribed to its tag, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class TDDEventBusTest {
    static class Screen {
        final List<String> seen = new ArrayList<>();

        @EventSubscribe(tags = {"CHNAGE_TAB", "PARSE_PUSH"})
        void onTab(String what, Integer position) {
            seen.add(what + position);
        }
    }

    @Test
    public void deliversByTagWithArgumentsMatchedByPositionUntilUnregistered() throws Exception {
        Screen screen = new Screen();
        TDDEventBus bus = TDDEventBus.getDefault();
        bus.register(screen);

        bus.post("CHNAGE_TAB", "tab", 2);
        bus.post("OTHER_TAG", "tab", 3);
        bus.post("PARSE_PUSH", 5, "wrong order");
        // An Integer and then a String fit neither parameter by position, so both arrive as null
        // and the method still runs, adding "nullnull".
        assertEquals(Arrays.asList("tab2", "nullnull"), screen.seen);

        Thread worker = new Thread(() -> bus.post("CHNAGE_TAB", "bg", 1));
        worker.start();
        worker.join();
        // The count is still two: the worker's post is queued on the main looper, and only idling
        // the looper delivers bg1.
        assertEquals(2, screen.seen.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.seen.contains("bg1"));

        bus.unRegister(screen);
        bus.post("CHNAGE_TAB", "tab", 4);
        assertEquals(3, screen.seen.size());
    }
}
