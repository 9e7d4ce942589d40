/*
 * Declares shared object-identifier constants arranged as trees: a few roots are built from dotted
 * strings, and every other constant derives from an earlier one by calling branch with a suffix.
 * Interface fields are implicitly public, static and final, so they are initialised once, in
 * textual order, when the interface is first initialised. Each parent must therefore stay declared
 * above its branches. Code reaches the constants by naming the interface or implementing it.
 */
package unnamed;

public interface X962Oids {
    /**
     * Root of the first tree; ansiX962KeyType, ansiX962Signature, ansiX962Scheme and
     * ansiX962CurveOids branch directly from it.
     */
    ObjectIdentifier ansiX962Root = new ObjectIdentifier("1.2.840.10045");
    ObjectIdentifier ansiX962KeyType = ansiX962Root.branch("1");
    ObjectIdentifier ansiX962PrimeField = ansiX962KeyType.branch("1");
    ObjectIdentifier ansiX962CharTwoField = ansiX962KeyType.branch("2");
    /**
     * The suffix here holds two arcs, "3.1", and no constant is declared for the "3" level in
     * between.
     */
    ObjectIdentifier ansiX962CharTwoBasis1 = ansiX962CharTwoField.branch("3.1");
    ObjectIdentifier ansiX962CharTwoBasis2 = ansiX962CharTwoField.branch("3.2");
    ObjectIdentifier ansiX962CharTwoBasis3 = ansiX962CharTwoField.branch("3.3");
    ObjectIdentifier ansiX962Signature = ansiX962Root.branch("4");
    ObjectIdentifier ansiX962Sha1Signature = ansiX962Signature.branch("1");
    ObjectIdentifier ansiX962Scheme = ansiX962Root.branch("2");
    ObjectIdentifier ansiX962SchemeSub1 = ansiX962Scheme.branch("1");
    /**
     * Branches from ansiX962Signature rather than the root, so the four constants after it share
     * that prefix.
     */
    ObjectIdentifier ansiX962PointType = ansiX962Signature.branch("3");
    ObjectIdentifier ansiX962Compressed = ansiX962PointType.branch("1");
    ObjectIdentifier ansiX962Uncompressed = ansiX962PointType.branch("2");
    ObjectIdentifier ansiX962Hybrid = ansiX962PointType.branch("3");
    ObjectIdentifier ansiX962HybridCompressed = ansiX962PointType.branch("4");
    /**
     * Curve identifiers split into two groups: suffix "0" for the twenty numbered curves below,
     * and suffix "1" for the seven prime curves from ansiX962PrimeCurves on.
     */
    ObjectIdentifier ansiX962CurveOids = ansiX962Root.branch("3");
    ObjectIdentifier ansiX962CurveGroup = ansiX962CurveOids.branch("0");
    ObjectIdentifier ansiX962Curve1 = ansiX962CurveGroup.branch("1");
    ObjectIdentifier ansiX962Curve2 = ansiX962CurveGroup.branch("2");
    ObjectIdentifier ansiX962Curve3 = ansiX962CurveGroup.branch("3");
    ObjectIdentifier ansiX962Curve4 = ansiX962CurveGroup.branch("4");
    ObjectIdentifier ansiX962Curve5 = ansiX962CurveGroup.branch("5");
    ObjectIdentifier ansiX962Curve6 = ansiX962CurveGroup.branch("6");
    ObjectIdentifier ansiX962Curve7 = ansiX962CurveGroup.branch("7");
    ObjectIdentifier ansiX962Curve8 = ansiX962CurveGroup.branch("8");
    ObjectIdentifier ansiX962Curve9 = ansiX962CurveGroup.branch("9");
    ObjectIdentifier ansiX962Curve10 = ansiX962CurveGroup.branch("10");
    ObjectIdentifier ansiX962Curve11 = ansiX962CurveGroup.branch("11");
    ObjectIdentifier ansiX962Curve12 = ansiX962CurveGroup.branch("12");
    ObjectIdentifier ansiX962Curve13 = ansiX962CurveGroup.branch("13");
    ObjectIdentifier ansiX962Curve14 = ansiX962CurveGroup.branch("14");
    ObjectIdentifier ansiX962Curve15 = ansiX962CurveGroup.branch("15");
    ObjectIdentifier ansiX962Curve16 = ansiX962CurveGroup.branch("16");
    ObjectIdentifier ansiX962Curve17 = ansiX962CurveGroup.branch("17");
    ObjectIdentifier ansiX962Curve18 = ansiX962CurveGroup.branch("18");
    ObjectIdentifier ansiX962Curve19 = ansiX962CurveGroup.branch("19");
    ObjectIdentifier ansiX962Curve20 = ansiX962CurveGroup.branch("20");
    ObjectIdentifier ansiX962PrimeCurves = ansiX962CurveOids.branch("1");
    ObjectIdentifier ansiX962PrimeCurve1 = ansiX962PrimeCurves.branch("1");
    ObjectIdentifier ansiX962PrimeCurve2 = ansiX962PrimeCurves.branch("2");
    ObjectIdentifier ansiX962PrimeCurve3 = ansiX962PrimeCurves.branch("3");
    ObjectIdentifier ansiX962PrimeCurve4 = ansiX962PrimeCurves.branch("4");
    ObjectIdentifier ansiX962PrimeCurve5 = ansiX962PrimeCurves.branch("5");
    ObjectIdentifier ansiX962PrimeCurve6 = ansiX962PrimeCurves.branch("6");
    ObjectIdentifier ansiX962PrimeCurve7 = ansiX962PrimeCurves.branch("7");
    /**
     * These two are full strings rather than branches, so they share no parent constant with the
     * trees above.
     */
    ObjectIdentifier dsaAlgorithm = new ObjectIdentifier("1.2.840.10040.4.1");
    ObjectIdentifier dsaSignatureAlgorithm = new ObjectIdentifier("1.2.840.10040.4.3");
    /**
     * Another root built from a string; its three branches below each use a single-arc suffix.
     */
    ObjectIdentifier oiwSecurityRoot = new ObjectIdentifier("1.3.133.16.840.63.0");
    ObjectIdentifier oiwSecuritySub2 = oiwSecurityRoot.branch("2");
    ObjectIdentifier oiwSecuritySub3 = oiwSecurityRoot.branch("3");
    ObjectIdentifier oiwSecuritySub16 = oiwSecurityRoot.branch("16");
    /**
     * Root of the next tree; ansiX942Sub21 takes the two-arc suffix "2.1", and ansiX942Number1 to
     * ansiX942Number8 hang under ansiX942Numbered.
     */
    ObjectIdentifier ansiX942Root = new ObjectIdentifier("1.2.840.10046");
    ObjectIdentifier ansiX942Sub21 = ansiX942Root.branch("2.1");
    ObjectIdentifier ansiX942Numbered = ansiX942Root.branch("3");
    ObjectIdentifier ansiX942Number1 = ansiX942Numbered.branch("1");
    ObjectIdentifier ansiX942Number2 = ansiX942Numbered.branch("2");
    ObjectIdentifier ansiX942Number3 = ansiX942Numbered.branch("3");
    ObjectIdentifier ansiX942Number4 = ansiX942Numbered.branch("4");
    ObjectIdentifier ansiX942Number5 = ansiX942Numbered.branch("5");
    ObjectIdentifier ansiX942Number6 = ansiX942Numbered.branch("6");
    ObjectIdentifier ansiX942Number7 = ansiX942Numbered.branch("7");
    ObjectIdentifier ansiX942Number8 = ansiX942Numbered.branch("8");
    /**
     * Last root; ieee1363Sub1 is the parent of the two final constants, so it must stay declared
     * above them.
     */
    ObjectIdentifier ieee1363Root = new ObjectIdentifier("1.3.133.16.840.9.44");
    ObjectIdentifier ieee1363Sub1 = ieee1363Root.branch("1");
    ObjectIdentifier ieee1363Sub1Sub1 = ieee1363Sub1.branch("1");
    ObjectIdentifier ieee1363Sub1Sub2 = ieee1363Sub1.branch("2");
}
