// Stand-in for JDAddressSelector 1.1.4's AddressProvider (obfuscated a, written a_2 as in the app) and its
// nested AddressReceiver (a).
package chihane.jdaddressselector;

import chihane.jdaddressselector.b.d;
import chihane.jdaddressselector.b.g;
import chihane.jdaddressselector.b.j;

import java.util.List;

public interface a_2 {
    interface a<T> {
        /** send */
        void a(List<T> data);
    }

    /** provideProvinces */
    void a(a<g> receiver);

    /** provideCitiesWith */
    void a(int provinceId, a<chihane.jdaddressselector.b.a> receiver);

    /** provideCountiesWith */
    void b(int cityId, a<d> receiver);

    /** provideStreetsWith */
    void c(int countyId, a<j> receiver);
}
