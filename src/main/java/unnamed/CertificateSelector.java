/*
 * Decides whether a ValidationParams candidate meets a set of optional criteria: an exact
 * certificate, serial number, issuer, subject, a date it must be valid on, and sets of permitted
 * and excluded CertKey names. A criterion left null or empty is skipped, and matches tests them in
 * order, returning false at the first one that fails. The name sets can be filled with CertKey
 * objects or with encoded bytes decoded through Asn1Primitive, and they are checked against the
 * candidate's NAME_CONSTRAINTS extension. clone shares the other references but gives the copy
 * read-only views of this selector's name sets, so the copy's add methods throw
 * UnsupportedOperationException until its setters replace the sets.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CertificateSelector implements CloneableMatcher
{
    /**
     * When non-null, a candidate matches only if it is equal to this object.
     */
    public ValidationParams certificate;
    /**
     * Holds its own copy, made in setCheckDate, so a caller changing its Date later has no effect
     * here.
     */
    public Date checkDate;
    public IssuerName issuer;
    public SubjectName subject;
    public BigInteger serialNumber;
    /**
     * CertKey entries that are compared with the first element of each name in the candidate's
     * extension.
     */
    public Collection permittedNames;
    /**
     * CertKey entries that are compared with the second element of each name in the candidate's
     * extension.
     */
    public Collection excludedNames;

    public CertificateSelector() {
        this.permittedNames = new HashSet();
        this.excludedNames = new HashSet();
    }

    public void addExcludedName(final CertKey certKey) {
        this.excludedNames.add(certKey);
    }

    /**
     * The bytes are parsed by Asn1Primitive.fromBytes and wrapped by CertKey.getInstance before
     * they are added.
     */
    public void addExcludedNameEncoded(final byte[] bytes) throws IOException {
        this.addExcludedName(CertKey.getInstance(Asn1Primitive.fromBytes(bytes)));
    }

    @Override
    public Object clone() {
        final CertificateSelector certificateSelector = new CertificateSelector();
        certificateSelector.certificate = this.certificate;
        certificateSelector.checkDate = this.getCheckDate();
        certificateSelector.issuer = this.issuer;
        certificateSelector.subject = this.subject;
        certificateSelector.serialNumber = this.serialNumber;
        certificateSelector.excludedNames = this.getExcludedNames();
        certificateSelector.permittedNames = this.getPermittedNames();
        return certificateSelector;
    }

    public void addPermittedName(final CertKey certKey) {
        this.permittedNames.add(certKey);
    }

    public void addPermittedNameEncoded(final byte[] bytes) throws IOException {
        this.addPermittedName(CertKey.getInstance(Asn1Primitive.fromBytes(bytes)));
    }

    /**
     * Builds a fresh HashSet that accepts a mix of CertKey objects and encoded byte arrays, and
     * returns an empty set for null or empty input. Any other element type fails the byte[] cast
     * with ClassCastException, and duplicates collapse under CertKey equality.
     */
    public final Set decodeNames(final Collection collection) throws IOException {
        if (collection != null && !collection.isEmpty()) {
            final HashSet set = new HashSet();
            final Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                final Object next = iterator.next();
                CertKey instance;
                if (next instanceof CertKey) {
                    instance = (CertKey)next;
                }
                else {
                    instance = CertKey.getInstance(Asn1Primitive.fromBytes((byte[])next));
                }
                set.add(instance);
            }
            return set;
        }
        return new HashSet();
    }

    public ValidationParams getCertificate() {
        return this.certificate;
    }

    /**
     * Returns a copy so that callers cannot change the stored date, or null when no date criterion
     * is set.
     */
    public Date getCheckDate() {
        if (this.checkDate != null) {
            return new Date(this.checkDate.getTime());
        }
        return null;
    }

    public IssuerName getIssuer() {
        return this.issuer;
    }

    public SubjectName getSubject() {
        return this.subject;
    }

    public BigInteger getSerialNumber() {
        return this.serialNumber;
    }

    /**
     * The view is read-only but reflects later additions to the underlying set.
     */
    public Collection getExcludedNames() {
        return Collections.unmodifiableCollection(this.excludedNames);
    }

    public Collection getPermittedNames() {
        return Collections.unmodifiableCollection(this.permittedNames);
    }

    /**
     * Anything that is not a ValidationParams never matches.
     */
    @Override
    public boolean matches(final Object o) {
        if (!(o instanceof ValidationParams)) {
            return false;
        }
        final ValidationParams selector = (ValidationParams)o;
        if (this.certificate != null && !this.certificate.equals(selector)) {
            return false;
        }
        if (this.serialNumber != null && !selector.getSerialNumber().equals(this.serialNumber)) {
            return false;
        }
        if (this.issuer != null && !selector.getIssuer().equals(this.issuer)) {
            return false;
        }
        if (this.subject != null && !selector.getSubject().equals(this.subject)) {
            return false;
        }
        // checkValidity throws when the candidate is expired or not yet valid at checkDate, and
        // either exception means no match.
        if (this.checkDate != null) {
            try {
                selector.checkValidity(this.checkDate);
            }
            catch (CertificateExpiredException ex) {
                return false;
            }
            catch (CertificateNotYetValidException ex2) {
                return false;
            }
        }
        // The extension is read only when a name criterion exists, and a candidate without the
        // extension passes both name checks.
        if (!this.permittedNames.isEmpty() || !this.excludedNames.isEmpty()) {
            final byte[] extensionValue = selector.getExtensionValue(Extensions.NAME_CONSTRAINTS.getId());
            if (extensionValue != null) {
                final NameConstraints instance;
                try {
                    // The extension value is an outer wrapper whose octets are parsed a second
                    // time. A parse failure or a wrong structure (IllegalArgumentException) means
                    // no match.
                    instance = NameConstraints.getInstance(new Asn1InputStream(((Asn1SequenceImpl)Asn1Primitive.fromBytes(extensionValue)).getOctets()).readObject());
                }
                catch (IOException ex3) {
                    return false;
                }
                catch (IllegalArgumentException ex4) {
                    return false;
                }
                final DistributionPoint[] points = instance.getPoints();
                // each non-empty name set needs at least one entry found in the extension
                if (!this.permittedNames.isEmpty()) {
                    boolean found = false;
                    // The break leaves only the inner loop, so the outer loop keeps scanning, but
                    // found stays true once it is set.
                    for (int i = 0; i < points.length; i++) {
                        final TaggedChoice[] names = points[i].getNames();
                        for (int j = 0; j < names.length; j++) {
                            if (this.permittedNames.contains(CertKey.getInstance(names[j].getFirst()))) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        return false;
                    }
                }
                // With the permitted check passed or not required, an empty excluded set means a
                // match.
                if (this.excludedNames.isEmpty()) {
                    return true;
                }
                // Example: excludedNames {A} and names whose second elements are only {B} leaves
                // found false, so the candidate does not match.
                boolean found = false;
                for (int i = 0; i < points.length; i++) {
                    final TaggedChoice[] names2 = points[i].getNames();
                    for (int j = 0; j < names2.length; j++) {
                        if (this.excludedNames.contains(CertKey.getInstance(names2[j].getSecond()))) {
                            found = true;
                            break;
                        }
                    }
                }
                return found;
            }
        }
        return true;
    }

    public void setCertificate(final ValidationParams certificate) {
        this.certificate = certificate;
    }

    /**
     * Stores a copy, and null clears the date criterion.
     */
    public void setCheckDate(final Date d) {
        if (d != null) {
            this.checkDate = new Date(d.getTime());
        }
        else {
            this.checkDate = null;
        }
    }

    public void setIssuer(final IssuerName issuer) {
        this.issuer = issuer;
    }

    public void setSubject(final SubjectName subject) {
        this.subject = subject;
    }

    public void setSerialNumber(final BigInteger serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * The field is assigned only after decodeNames returns, so an IOException during decoding
     * leaves the old set in place.
     */
    public void setExcludedNames(final Collection collection) throws IOException {
        this.excludedNames = this.decodeNames(collection);
    }

    public void setPermittedNames(final Collection collection) throws IOException {
        this.permittedNames = this.decodeNames(collection);
    }
}
