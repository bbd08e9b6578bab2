package com.calvevex.swisstime_android.widget.address;

import android.content.Context;

import chihane.jdaddressselector.a_2;
import chihane.jdaddressselector.b.c;
import chihane.jdaddressselector.b.d;
import chihane.jdaddressselector.b.f;
import chihane.jdaddressselector.b.g;
import chihane.jdaddressselector.b.i;
import chihane.jdaddressselector.b.j;
import chihane.jdaddressselector.e;

import com.raizlabs.android.dbflow.list.FlowQueryList;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Feeds the address selector from the local database. Every lookup copies the query result into a
 * new ArrayList before handing it to the callback.
 */
public class DbAddressProvider extends e {
    private static final String EXCLUDED_REGION_1 = "台湾";
    private static final String EXCLUDED_REGION_2 = "香港";
    private static final String EXCLUDED_REGION_3 = "澳门";
    private static final String EXCLUDED_REGION_4 = "钓鱼岛";

    private static final int MIN_CITY_CODE = 94;

    public DbAddressProvider(Context context) {
        super(context);
    }

    @Override public void a(final a_2.a<g> callback) {
        // The top-level list leaves out the four names listed here. NOT IN compares whole values
        // exactly, so any other spelling of them still passes.
        FlowQueryList flowQueryList = SQLite.select().from(g.class)
                .where(i.c.notIn("台湾", "香港", "澳门", "钓鱼岛"))
                .flowQueryList();
        callback.a(new ArrayList<>(flowQueryList));
    }

    @Override public void a(int code, final a_2.a<chihane.jdaddressselector.b.a> callback) {
        FlowQueryList flowQueryList = SQLite.select().from(chihane.jdaddressselector.b.a.class)
                .where(c.c_3.eq(code)).flowQueryList();
        callback.a(new ArrayList<>(flowQueryList));
    }

    @Override public void b(int code, final a_2.a<d> callback) {
        // Codes below MIN_CITY_CODE get an empty list at once, without any database query.
        if (code < MIN_CITY_CODE) {
            callback.a(Collections.<d>emptyList());
        } else {
            FlowQueryList flowQueryList = SQLite.select().from(d.class)
                    .where(f.c.eq(code)).flowQueryList();
            callback.a(new ArrayList<>(flowQueryList));
        }
    }

    @Override public void c(int code, final a_2.a<j> callback) {
        // Always answers with an empty list, so the selector never has entries at this level.
        callback.a(Collections.<j>emptyList());
    }
}
