// Stand-in for DBFlow 3's Property: one column of a model's table, read from a row by the generated table class.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public class Property<T> {
    private final Function<Object, T> column;

    public Property(Function<Object, T> column) {
        this.column = column;
    }

    public Condition eq(final T value) {
        return new Condition(row -> value.equals(column.apply(row)));
    }

    @SafeVarargs
    public final Condition notIn(T first, T... rest) {
        final List<T> values = Arrays.asList(rest);
        return new Condition(row -> !first.equals(column.apply(row)) && !values.contains(column.apply(row)));
    }
}
