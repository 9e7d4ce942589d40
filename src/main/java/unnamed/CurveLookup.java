/*
 * Resolves curve data by trying a fixed chain of lookup tables in turn and returning the first
 * non-null answer, or null when none matches. Name lookups try ox9, eq7, s26, wu8, y0, ie2 and
 * lk3. The two object lookups keyed by j2 skip s26, while findCurveNameByOid adds ki1 at the end.
 * Because the first hit wins, reordering a chain changes which table answers when two tables share
 * a key. getCurveNames concatenates the name enumerations of the same seven tables, and
 * findOidByName adds one literal fallback after its chain.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class CurveLookup
{
    /**
     * Drains the enumeration into the vector in iteration order, so the enumeration is used up
     * afterwards; duplicates are kept because Vector.addElement never checks membership.
     */
    public static void addAllElements(Vector elemVector, Enumeration enumeration)
    {
        while (enumeration.hasMoreElements())
        {
            elemVector.addElement(enumeration.nextElement());
        }
    }

    /**
     * Example: if ox9 and eq7 both return null for a name and s26 returns a value, wu8 and the
     * later tables are never called.
     */
    public static rx9 findX9CurveByName(String name)
    {
        rx9 curve = ox9.h(name);
        if (curve == null)
        {
            curve = eq7.j(name);
        }
        if (curve == null)
        {
            curve = s26.b(name);
        }
        if (curve == null)
        {
            curve = wu8.h(name);
        }
        if (curve == null)
        {
            curve = y0.h(name);
        }
        if (curve == null)
        {
            curve = ie2.i(name);
        }
        if (curve == null)
        {
            curve = lk3.h(name);
        }

        return curve;
    }

    public static sx9 findCurveSpecByName(String name)
    {
        sx9 curveParams = ox9.i(name);
        if (curveParams == null)
        {
            curveParams = eq7.k(name);
        }
        if (curveParams == null)
        {
            curveParams = s26.c(name);
        }
        if (curveParams == null)
        {
            curveParams = wu8.i(name);
        }
        if (curveParams == null)
        {
            curveParams = y0.i(name);
        }
        if (curveParams == null)
        {
            curveParams = ie2.h(name);
        }
        if (curveParams == null)
        {
            curveParams = lk3.i(name);
        }

        return curveParams;
    }

    /**
     * Unlike the name-based lookup, s26 is not consulted here, so an entry that only s26 holds is
     * not found through a j2.
     */
    public static rx9 findX9CurveByOid(j2 oid)
    {
        rx9 curve = ox9.j(oid);
        if (curve == null)
        {
            curve = eq7.l(oid);
        }
        if (curve == null)
        {
            curve = wu8.j(oid);
        }
        if (curve == null)
        {
            curve = y0.j(oid);
        }
        if (curve == null)
        {
            curve = ie2.k(oid);
        }
        if (curve == null)
        {
            curve = lk3.j(oid);
        }

        return curve;
    }

    public static sx9 findCurveSpecByOid(j2 oid)
    {
        sx9 curveParams = ox9.k(oid);
        if (curveParams == null)
        {
            curveParams = eq7.m(oid);
        }
        if (curveParams == null)
        {
            curveParams = wu8.k(oid);
        }
        if (curveParams == null)
        {
            curveParams = y0.k(oid);
        }
        if (curveParams == null)
        {
            curveParams = ie2.j(oid);
        }
        if (curveParams == null)
        {
            curveParams = lk3.k(oid);
        }

        return curveParams;
    }

    /**
     * ki1 is consulted only by this method, as the last step, and is not part of getCurveNames.
     */
    public static String findCurveNameByOid(j2 oid)
    {
        String name = ox9.l(oid);
        if (name == null)
        {
            name = eq7.n(oid);
        }
        if (name == null)
        {
            name = s26.f(oid);
        }
        if (name == null)
        {
            name = wu8.l(oid);
        }
        if (name == null)
        {
            name = y0.l(oid);
        }
        if (name == null)
        {
            name = ie2.l(oid);
        }
        if (name == null)
        {
            name = lk3.l(oid);
        }
        if (name == null)
        {
            name = ki1.n(oid);
        }
        return name;
    }

    /**
     * Names appear grouped by table in the same order as the lookup chains; a name held by two
     * tables appears twice.
     */
    public static Enumeration getCurveNames()
    {
        Vector entries = new Vector();

        addAllElements(entries, ox9.m());
        addAllElements(entries, eq7.o());
        addAllElements(entries, s26.g());
        addAllElements(entries, wu8.m());
        addAllElements(entries, y0.m());
        addAllElements(entries, ie2.m());
        addAllElements(entries, lk3.m());

        return entries.elements();
    }

    public static j2 findOidByName(String name)
    {
        j2 oid = ox9.n(name);
        if (oid == null)
        {
            oid = eq7.p(name);
        }
        if (oid == null)
        {
            oid = s26.h(name);
        }
        if (oid == null)
        {
            oid = wu8.n(name);
        }
        if (oid == null)
        {
            oid = y0.n(name);
        }
        if (oid == null)
        {
            oid = ie2.n(name);
        }
        if (oid == null)
        {
            oid = lk3.n(name);
        }
        // Reached only after every table misses; the match uses equals, so the case must agree
        // exactly with "curve25519" to get fg1.c.
        if (oid == null)
        {
            if (name.equals("curve25519"))
            {
                oid = fg1.c;
            }
        }
        return oid;
    }
}
