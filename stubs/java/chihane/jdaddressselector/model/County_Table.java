// Stand-in for DBFlow's generated County_Table of JDAddressSelector 1.1.4: the city_id column.
package chihane.jdaddressselector.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class County_Table {
    public static final Property<Integer> city_id = new Property<>(row -> ((County) row).city_id);
}
