// Stand-in for DBFlow 3's From and Where (see SQLite): the rows of one table that meet every condition.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.list.FlowQueryList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class From<T> {
    private final Class<T> table;
    private final List<Condition> conditions = new ArrayList<>();

    From(Class<T> table) {
        this.table = table;
    }

    public From<T> where(Condition... conditions) {
        this.conditions.addAll(Arrays.asList(conditions));
        return this;
    }

    public FlowQueryList<T> flowQueryList() {
        FlowQueryList<T> out = new FlowQueryList<>();
        for (Object row : FlowManager.getTable(table)) {
            boolean matches = true;
            for (Condition c : conditions) {
                matches &= c.test.test(row);
            }
            if (matches) {
                out.add(table.cast(row));
            }
        }
        return out;
    }
}
