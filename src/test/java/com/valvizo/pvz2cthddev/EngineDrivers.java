package com.valvizo.pvz2cthddev;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test-side registry: the engine stand-in (stubs/engine) hands each driver object it creates at
 * start-up to add(), so the start runner and the tests can make the engine's later calls on them.
 */
public final class EngineDrivers {
    private static final Map<String, Object> DRIVERS = new LinkedHashMap<String, Object>();

    private EngineDrivers() {
    }

    public static synchronized void add(String name, Object driver) {
        DRIVERS.put(name, driver);
    }

    public static synchronized Object get(String name) {
        return DRIVERS.get(name);
    }
}
