// Stand-in for JDAddressSelector 1.1.4's model.Street.
package chihane.jdaddressselector.model;

public class Street {
    public int id;
    public int county_id;
    public String name;
}
