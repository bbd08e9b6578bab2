// Stand-in for DBFlow 3's FlowManager (com.raizlabs.android.dbflow). Written for this project from its
// callers; the library is not served by any reachable registry. Its database is kept in memory: one list
// of rows per model class, filled by whoever ships the data (the address selector's provider).
package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlowManager {
    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();

    private FlowManager() {
    }

    /** The rows of a model class's table (live list). */
    public static synchronized List<Object> getTable(Class<?> model) {
        List<Object> rows = TABLES.get(model);
        if (rows == null) {
            rows = new ArrayList<>();
            TABLES.put(model, rows);
        }
        return rows;
    }
}
