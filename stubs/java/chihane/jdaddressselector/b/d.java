// Stand-in for JDAddressSelector 1.1.4's model.County (obfuscated d): fields id a, city_id b, name c.
package chihane.jdaddressselector.b;

public class d {
    public int a;
    public int b;
    public String c;
}
