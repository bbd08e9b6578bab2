// Stand-in for JDAddressSelector 1.1.4's DefaultAddressProvider (obfuscated e). Written for this project from
// its callers; the library is not served by any reachable registry. The library ships its region database;
// here it is the app's raw resource jd_address (a row a line: level P province / C city / D county / S street,
// id, parent id, name; other lines are comments), loaded once into DBFlow's tables. Only the constructor is
// called: the app's own provider extends this one and answers every query itself.
package chihane.jdaddressselector;

import android.content.Context;

import chihane.jdaddressselector.b.d;
import chihane.jdaddressselector.b.g;
import chihane.jdaddressselector.b.j;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class e implements a_2 {

    public e(Context context) {
        synchronized (FlowManager.class) {
            if (FlowManager.getTable(g.class).isEmpty()) {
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
                    g province = new g();
                    province.a = id;
                    province.b = cols[3];
                    FlowManager.getTable(g.class).add(province);
                } else if (cols[0].equals("C")) {
                    chihane.jdaddressselector.b.a city = new chihane.jdaddressselector.b.a();
                    city.a = id;
                    city.b = parent;
                    city.c = cols[3];
                    FlowManager.getTable(chihane.jdaddressselector.b.a.class).add(city);
                } else if (cols[0].equals("D")) {
                    d county = new d();
                    county.a = id;
                    county.b = parent;
                    county.c = cols[3];
                    FlowManager.getTable(d.class).add(county);
                } else if (cols[0].equals("S")) {
                    j street = new j();
                    street.a = id;
                    street.b = parent;
                    street.c = cols[3];
                    FlowManager.getTable(j.class).add(street);
                }
            }
        } catch (IOException ex) {
            throw new IllegalStateException("region table jd_address", ex);
        }
    }
}
