/*
 * Checks how HiBeaconRegisterHandler reports a device reply that has no errcode field, at the
 * beacon step and at the config step. A helper builds a handler with null arguments and an
 * AddCallback that records each call as text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A device answers a registration step with JSON that carries no errcode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiBeaconRegisterHandlerTest {
    /**
     * JUnit creates a new test-class instance for each test, so every test starts with an empty
     * list.
     */
    private final List<Object> events = new ArrayList<>();

    private HiBeaconRegisterHandler handler() {
        HiBeaconRegisterHandler handler = new HiBeaconRegisterHandler(null, null);
        // addCallback is assigned directly on the field, not passed through the constructor.
        handler.addCallback = new AddCallback() {
            @Override
            public void onStatusChanged(int status) {
                events.add("status " + status);
            }

            @Override
            public void onSuccess(Object obj) {
                events.add("success");
            }

            @Override
            public void onFailure(Object obj) {
                events.add("failure " + obj);
            }
        };
        return handler;
    }

    @Test
    public void beaconReplyWithoutErrcodeFailsRegistration() {
        handler().processHiBeaconResponse("{\"result\":1}", null, null);

        // Only a failure with code 1011 is expected, with no status change before it.
        assertEquals("[failure 1011]", events.toString());
    }

    @Test
    public void configReplyWithoutErrcodeReportsConfigFailed() {
        handler().handleConfigResult(0, "", "{\"result\":1}");

        // At the config step the same reply gives a status change to MSG_CONFIG_FAILED, not a call
        // to onFailure.
        assertEquals("[status " + BleDeviceAdder.MSG_CONFIG_FAILED + "]", events.toString());
    }
}
