// Stand-in for JDAddressSelector 1.1.4's DefaultAddressProvider. Written for this project from
// its callers; the library is not served by any reachable registry. The library ships its region database;
// here it is the app's raw resource jd_address (a row a line: level P province / C city / D county / S street,
// id, parent id, name; other lines are comments), loaded once into DBFlow's tables. Only the constructor is
// called: the app's own provider extends this one and answers every query itself.
package chihane.jdaddressselector;

import android.content.Context;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Abstract here and implements none of the four provide methods, so every subclass must answer
 * them; the real class is concrete and answers them from its bundled region database.
 */
public abstract class DefaultAddressProvider implements AddressProvider {

    public DefaultAddressProvider(Context context) {
        synchronized (FlowManager.class) {
            if (FlowManager.getTable(Province.class).isEmpty()) {
                load(context);
            }
        }
    }

    private static void load(Context context) {
        int res = context.getResources().getIdentifier("jd_address", "raw", context.getPackageName());
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(res), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] cols = line.trim().split("\\s+");
                if (cols.length < 4 || !cols[0].matches("[PCDS]")) {
                    continue;
                }
                int id = Integer.parseInt(cols[1]), parent = Integer.parseInt(cols[2]);
                if (cols[0].equals("P")) {
                    Province province = new Province();
                    province.id = id;
                    province.name = cols[3];
                    FlowManager.getTable(Province.class).add(province);
                } else if (cols[0].equals("C")) {
                    City city = new City();
                    city.id = id;
                    city.province_id = parent;
                    city.name = cols[3];
                    FlowManager.getTable(City.class).add(city);
                } else if (cols[0].equals("D")) {
                    County county = new County();
                    county.id = id;
                    county.city_id = parent;
                    county.name = cols[3];
                    FlowManager.getTable(County.class).add(county);
                } else if (cols[0].equals("S")) {
                    Street street = new Street();
                    street.id = id;
                    street.county_id = parent;
                    street.name = cols[3];
                    FlowManager.getTable(Street.class).add(street);
                }
            }
        } catch (IOException ex) {
            throw new IllegalStateException("region table jd_address", ex);
        }
    }
}
