// Stand-in for the maker's ecosystem SDK (com.eco.analytics), which no package registry serves.
// Written from its callers; not the maker's code. Hands out the one shared logger.
package com.eco.analytics;

public final class Analytic {

    private static final LoggerApi LOGGER = new LoggerApi();

    private Analytic() {
    }

    public static LoggerApi getLoggerApi() {
        return LOGGER;
    }
}
