// Stand-in for JDAddressSelector 1.1.4's model.City (obfuscated a): fields id a, province_id b, name c.
package chihane.jdaddressselector.b;

public class a {
    public int a;
    public int b;
    public String c;
}
