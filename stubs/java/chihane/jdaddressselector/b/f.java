// Stand-in for DBFlow's generated County_Table of JDAddressSelector 1.1.4 (obfuscated f): the city_id column.
package chihane.jdaddressselector.b;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class f {
    public static final Property<Integer> c = new Property<>(row -> ((d) row).b);
}
