// Stand-in for JDAddressSelector 1.1.4's AddressProvider and its nested AddressReceiver.
package chihane.jdaddressselector;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import java.util.List;

public interface AddressProvider {
    interface AddressReceiver<T> {
        void send(List<T> data);
    }

    void provideProvinces(AddressReceiver<Province> receiver);

    void provideCitiesWith(int provinceId, AddressReceiver<City> receiver);

    void provideCountiesWith(int cityId, AddressReceiver<County> receiver);

    void provideStreetsWith(int countyId, AddressReceiver<Street> receiver);
}
