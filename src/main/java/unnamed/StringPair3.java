/*
 * Holds two mutable strings, each empty by default rather than null.
 */
package unnamed;

public class StringPair3
{
    public String first = "";
    public String second = "";

    public StringPair3(){}

    public StringPair3(String s1, String s2){
        this.first = s1;
        this.second = s2;
    }
}
