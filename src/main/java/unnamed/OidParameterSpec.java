package unnamed;

import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Map;

public class OidParameterSpec
        implements AlgorithmParameterSpec
{
    public byte[] ukm = null;
    public byte[] sBox = null;

    /**
     * Static map shared by all instances. Lookups depend on ObjectIdentifier equality.
     */
    public static Map oidNames = new HashMap();

    static
    {
        oidNames.put(OidConstants2.OID_31_1, "E-A");
        oidNames.put(OidConstants2.OID_31_2, "E-B");
        oidNames.put(OidConstants2.OID_31_3, "E-C");
        oidNames.put(OidConstants2.OID_31_4, "E-D");
        oidNames.put(ParamSetOids.PARAM_Z_OID,   "Param-Z");
    }

    public static String nameForOid(
            ObjectIdentifier oid)
    {
        // An OID without an entry, null included, ends in IllegalArgumentException rather than a
        // null name.
        String name = (String)oidNames.get(oid);
        if (name == null)
        {
            throw new IllegalArgumentException(
                    ObjectIdentifierConcat.appendObjectId("unknown OID: ", oid));
        }
        return name;
    }

    /**
     * Creates a parameter specification with an OID and a UKM.
     *
     * @param oid  the OID of the E-XXX family to use.
     * @param ukm the UKM to use.
     * @throws IllegalArgumentException if the OID isn't known.
     */
    public OidParameterSpec(ObjectIdentifier oid, byte[] ukm)
    {
        // The OID is turned into a name first, and the name then selects the sBox through the
        // String constructor.
        this(nameForOid(oid));

        this.ukm = ByteUtils.copyOf(ukm);
    }

    /**
     * Creates a parameter specification for a named SBox.
     *
     * @param sBox the name of the sBox to use.
     */
    public OidParameterSpec(String sBox)
    {
        this.sBox = SBoxTable.getSBox(sBox);
    }

    /**
     * Creates a parameter specification for a named SBox and a UKM.
     *
     * @param sBox the name of the sBox to use.
     * @param ukm the UKM to use.
     */
    public OidParameterSpec(String sBox, byte[] ukm)
    {
        this(sBox);

        // The UKM is copied, so the caller's array can be reused afterwards. A null ukm throws
        // NullPointerException here.
        this.ukm = new byte[ukm.length];

        System.arraycopy(ukm, 0, this.ukm, 0, ukm.length);
    }

    /**
     * Creates a parameter specification with an SBox.
     *
     * @param sBox the sBox to use.
     */
    public OidParameterSpec(
            byte[] sBox)
    {
        // The same rule applies to the sBox: a null array throws NullPointerException, and
        // otherwise a copy is kept.
        this.sBox = new byte[sBox.length];  // true copy

        System.arraycopy(sBox, 0, this.sBox, 0, sBox.length);
    }

    /**
     * Creates a parameter specification with an SBox and a UKM.
     *
     * @param sBox the sBox to use.
     * @param ukm the UKM to use.
     */
    public OidParameterSpec(
            byte[] sBox,
            byte[] ukm)
    {
        this(sBox);

        this.ukm = new byte[ukm.length];

        System.arraycopy(ukm, 0, this.ukm, 0, ukm.length);
    }

    /**
     * Returns a copy of the UKM.
     *
     * @return a copy of the UKM.
     */
    public byte[] getUkm()
    {
        return ByteUtils.copyOf(ukm);
    }

    /**
     * Returns a copy of the S-Box
     *
     * @return a copy of SBox.
     */
    public byte[] getSBox()
    {
        return ByteUtils.copyOf(sBox);
    }

    public byte[] getSBoxCopy()
    {
        return ByteUtils.copyOf(sBox);
    }
}
