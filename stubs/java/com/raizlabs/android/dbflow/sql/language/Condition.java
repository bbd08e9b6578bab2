// Stand-in for DBFlow 3's Condition: a test on one row (made by Property.eq / notIn).
package com.raizlabs.android.dbflow.sql.language;

import java.util.function.Predicate;

public class Condition {
    final Predicate<Object> test;

    public Condition(Predicate<Object> test) {
        this.test = test;
    }
}
