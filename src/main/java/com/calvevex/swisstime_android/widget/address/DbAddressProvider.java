/*
 * Supplies the address selector's province, city, county and street lists from a local database
 * through DBFlow queries. Each result is copied into an ArrayList and passed to the receiver's
 * send before the method returns. Provinces whose names match any of four excluded names are left
 * out. Cities and counties are filtered by their parent's id, and streets are always an empty
 * list.
 */
package com.calvevex.swisstime_android.widget.address;

import android.content.Context;

import chihane.jdaddressselector.AddressProvider;
import chihane.jdaddressselector.model.City_Table;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.County_Table;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Province_Table;
import chihane.jdaddressselector.model.Street;
import chihane.jdaddressselector.DefaultAddressProvider;

import com.raizlabs.android.dbflow.list.FlowQueryList;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collections;

public class DbAddressProvider extends DefaultAddressProvider {
    private static final String EXCLUDED_REGION_1 = "台湾";
    private static final String EXCLUDED_REGION_2 = "香港";
    private static final String EXCLUDED_REGION_3 = "澳门";
    private static final String EXCLUDED_REGION_4 = "钓鱼岛";

    /**
     * Counties are looked up only for city codes of at least this value; any lower code gets an
     * empty county list.
     */
    private static final int MIN_CITY_CODE = 94;

    public DbAddressProvider(Context context) {
        super(context);
    }

    @Override public void provideProvinces(final AddressProvider.AddressReceiver<Province> callback) {
        FlowQueryList flowQueryList = SQLite.select().from(Province.class)
                .where(Province_Table.name.notIn(EXCLUDED_REGION_1, EXCLUDED_REGION_2, EXCLUDED_REGION_3, EXCLUDED_REGION_4))
                .flowQueryList();
        // Copies the query results into a plain ArrayList before handing them to the receiver.
        callback.send(new ArrayList<>(flowQueryList));
    }

    @Override public void provideCitiesWith(int code, final AddressProvider.AddressReceiver<chihane.jdaddressselector.model.City> callback) {
        FlowQueryList flowQueryList = SQLite.select().from(chihane.jdaddressselector.model.City.class)
                .where(City_Table.province_id.eq(code)).flowQueryList();
        callback.send(new ArrayList<>(flowQueryList));
    }

    @Override public void provideCountiesWith(int code, final AddressProvider.AddressReceiver<County> callback) {
        // For example, code 93 sends an empty list without querying, while code 94 queries the
        // counties whose city_id is 94.
        if (code < MIN_CITY_CODE) {
            callback.send(Collections.<County>emptyList());
        } else {
            FlowQueryList flowQueryList = SQLite.select().from(County.class)
                    .where(County_Table.city_id.eq(code)).flowQueryList();
            callback.send(new ArrayList<>(flowQueryList));
        }
    }

    @Override public void provideStreetsWith(int code, final AddressProvider.AddressReceiver<Street> callback) {
        callback.send(Collections.<Street>emptyList());
    }
}
