// Stand-in for DBFlow's generated City_Table of JDAddressSelector 1.1.4: the province_id column.
package chihane.jdaddressselector.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class City_Table {
    public static final Property<Integer> province_id = new Property<>(row -> ((City) row).province_id);
}
