// Stand-in for JDAddressSelector 1.1.4's model.Province (obfuscated g): fields id a, name b.
package chihane.jdaddressselector.b;

public class g {
    public int a;
    public String b;
}
