// Stand-in for DBFlow's generated Province_Table of JDAddressSelector 1.1.4 (obfuscated i): the name column.
package chihane.jdaddressselector.b;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class i {
    public static final Property<String> c = new Property<>(row -> ((g) row).b);
}
