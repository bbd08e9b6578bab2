// Stand-in for JDAddressSelector 1.1.4's OnAddressSelectedListener (obfuscated f).
package chihane.jdaddressselector;

import chihane.jdaddressselector.b.a;
import chihane.jdaddressselector.b.d;
import chihane.jdaddressselector.b.g;
import chihane.jdaddressselector.b.j;

public interface f {
    /** onAddressSelected: the levels not reached are null. */
    void a(g province, a city, d county, j street);
}
