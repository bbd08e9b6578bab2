// Stand-in for DBFlow 3's query builder: SQLite.select().from(Model.class).where(conditions).flowQueryList()
// over the in-memory tables of FlowManager.
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {
    private SQLite() {
    }

    public static Select select() {
        return new Select();
    }
}
