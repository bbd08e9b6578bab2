// Stand-in for JDAddressSelector 1.1.4's OnAddressSelectedListener.
package chihane.jdaddressselector;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public interface OnAddressSelectedListener {
    /** The levels not reached are null. */
    void onAddressSelected(Province province, City city, County county, Street street);
}
