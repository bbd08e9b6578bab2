// Stand-in for JDAddressSelector 1.1.4's model.Street (obfuscated j): fields id a, county_id b, name c.
package chihane.jdaddressselector.b;

public class j {
    public int a;
    public int b;
    public String c;
}
