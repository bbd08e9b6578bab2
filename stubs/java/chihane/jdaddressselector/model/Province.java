// Stand-in for JDAddressSelector 1.1.4's model.Province.
package chihane.jdaddressselector.model;

public class Province {
    public int id;
    public String name;
}
