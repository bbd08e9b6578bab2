// Stand-in for DBFlow's generated City_Table of JDAddressSelector 1.1.4 (obfuscated c): the province_id column
// (field c, written c_3 as in the app).
package chihane.jdaddressselector.b;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class c {
    public static final Property<Integer> c_3 = new Property<>(row -> ((a) row).b);
}
