/*
 * Hands out a single Otto Bus, built once when the class loads, so every poster and subscriber
 * shares the same instance.
 */
package ca.brarinix.event;

import com.squareup.otto.Bus;

/**
 * Holds the one event bus of the app. Posts and registrations happen on the main thread.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
