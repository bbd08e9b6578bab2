// Stand-in for DBFlow's generated Province_Table of JDAddressSelector 1.1.4: the name column.
package chihane.jdaddressselector.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class Province_Table {
    public static final Property<String> name = new Property<>(row -> ((Province) row).name);
}
