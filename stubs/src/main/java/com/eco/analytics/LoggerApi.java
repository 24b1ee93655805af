// Stand-in for the maker's ecosystem SDK (com.eco.analytics), which no package registry serves.
// Written from its callers; not the maker's code. Instead of sending events it keeps them in order.
package com.eco.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoggerApi {

    /** One logged event: its name and a copy of its parameters (empty when none). */
    public static final class Event {
        private final String name;
        private final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = Collections.unmodifiableMap(new HashMap<>(params));
        }

        public String getName() {
            return name;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        @Override
        public String toString() {
            return name + params;
        }
    }

    private final List<Event> events = new ArrayList<>();

    public synchronized void logEvent(String event) {
        events.add(new Event(event, Collections.<String, Object>emptyMap()));
    }

    public synchronized void logEvent(String event, Map<String, Object> params) {
        events.add(new Event(event, params == null ? Collections.<String, Object>emptyMap() : params));
    }

    public synchronized List<Event> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public synchronized void clear() {
        events.clear();
    }
}
