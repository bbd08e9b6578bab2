// Stand-in for JDAddressSelector 1.1.4's model.County.
package chihane.jdaddressselector.model;

public class County {
    public int id;
    public int city_id;
    public String name;
}
