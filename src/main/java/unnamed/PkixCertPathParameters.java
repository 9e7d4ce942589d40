/*
 * Carries the settings for building and checking a certificate path: a PKIXParameters object plus
 * extra certificates, checkers, target constraints, trust anchors and a path depth. Instances come
 * from PkixParametersBuilder, which starts from a PKIXParameters object or an existing instance,
 * collects changes, and passes itself to the constructor in build. Policy flags, cert stores,
 * standard checkers and the signature provider are read through the wrapped PKIXParameters. The
 * remaining values come from the instance's own fields.
 */
package unnamed;

import java.security.cert.CertPathParameters;
import java.security.cert.CertSelector;
import java.security.cert.CertStore;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PkixCertPathParameters implements CertPathParameters {
    public static final int VALIDATE_MODE_DEFAULT = 0;
    public static final int VALIDATE_MODE_STRICT = 1;
    public final List<CertStoreItem> certificates;
    public final Map<CertKey, CertStoreItem> certificatesByKey;
    public final List<PkixChecker> checkers;
    public final Map<CertKey, PkixChecker> checkerMap;
    /**
     * The date given by the source parameters, or null when none was set.
     */
    public final Date date;
    public final int pathDepth;
    public final PKIXParameters pkixParameters;
    /**
     * Set through the builder and false by default; isPolicyQualifiersRejectedSet reads it.
     * isPolicyQualifiersRejected reads the wrapped PKIXParameters instead, so the two can differ.
     */
    public final boolean policyQualifiersRejected;
    /**
     * Taken from the PKIXParameters when the builder is created but changeable through the
     * builder, so it can differ from the wrapped object's own flag.
     */
    public final boolean revocationEnabled;
    /**
     * The date used for validity checks: the given date, or else the moment the builder was
     * created, fixed from then on.
     */
    public final Date validityDate;
    public final SelectorWrapper targetConstraints;
    public final Set<TrustAnchor> trustAnchors;

    /**
     * Maps are copied into new HashMaps before being made read-only. A null trust-anchor set makes
     * Collections.unmodifiableSet throw NullPointerException.
     */
    public PkixCertPathParameters(PkixParametersBuilder builder) {

        this.pkixParameters = builder.pkixParameters;
        this.date = builder.date;
        this.validityDate = builder.validityDate;
        this.certificates = Collections.unmodifiableList(builder.certificates);
        this.certificatesByKey = Collections.unmodifiableMap(new HashMap<>(builder.certificatesByKey));
        this.checkers = Collections.unmodifiableList(builder.checkers);
        this.checkerMap = Collections.unmodifiableMap(new HashMap<>(builder.checkerMap));
        this.targetConstraints = builder.targetConstraints;
        this.revocationEnabled = builder.revocationEnabled;
        this.policyQualifiersRejected = builder.policyQualifiersRejected;
        this.pathDepth = builder.pathDepth;
        this.trustAnchors = Collections.unmodifiableSet(builder.trustAnchors);
    }

    public boolean isAnyPolicyInhibited() {
        return this.pkixParameters.isAnyPolicyInhibited();
    }

    public boolean isExplicitPolicyRequired() {
        return this.pkixParameters.isExplicitPolicyRequired();
    }

    public boolean isPolicyMappingInhibited() {
        return this.pkixParameters.isPolicyMappingInhibited();
    }

    public boolean isRevocationEnabled() {
        return this.revocationEnabled;
    }

    public boolean isPolicyQualifiersRejectedSet() {
        return this.policyQualifiersRejected;
    }

    @Override // java.security.cert.CertPathParameters
    public Object clone() {
        return this;
    }

    public List<PkixChecker> getCheckerList() {
        return this.checkers;
    }


    /**
     * Returns the checkers held by the wrapped PKIXParameters; those added with addChecker appear
     * in getCheckerList instead.
     */
    public List getPkixCheckers() {
        return this.pkixParameters.getCertPathCheckers();
    }

    public List<CertStore> getCertStores() {
        return this.pkixParameters.getCertStores();
    }

    public List<CertStoreItem> getCertificateList() {
        return this.certificates;
    }

    /**
     * Returns a fresh copy on each call, so changing the returned Date leaves validityDate
     * unchanged.
     */
    public Date getCurrentDate() {
        return new Date(this.validityDate.getTime());
    }

    public Set getInitialPolicies() {
        return this.pkixParameters.getInitialPolicies();
    }

    public Map<CertKey, PkixChecker> getCheckerMap() {
        return this.checkerMap;
    }

    public Map<CertKey, CertStoreItem> getCertificateMap() {
        return this.certificatesByKey;
    }

    public boolean isPolicyQualifiersRejected() {
        return this.pkixParameters.getPolicyQualifiersRejected();
    }

    public String getSigProvider() {
        return this.pkixParameters.getSigProvider();
    }

    public SelectorWrapper getTargetConstraints() {
        return this.targetConstraints;
    }

    public Set getTrustAnchors() {
        return this.trustAnchors;
    }

    /**
     * Unlike getCurrentDate, this returns null when no date was given rather than falling back to
     * the builder's creation time.
     */
    public Date getDate() {
        if (this.date == null) {
            return null;
        }
        return new Date(this.date.getTime());
    }

    public int getPathDepth() {
        return this.pathDepth;
    }

    /**
     * Collects values for PkixCertPathParameters; most setters return the builder so calls can be
     * chained.
     */
    public static class PkixParametersBuilder {
        public List<CertStoreItem> certificates = new ArrayList<>();
        public Map<CertKey, CertStoreItem> certificatesByKey = new HashMap<>();
        public List<PkixChecker> checkers = new ArrayList<>();
        public Map<CertKey, PkixChecker> checkerMap = new HashMap<>();
        public final Date date;
        public int pathDepth = 0;
        public final PKIXParameters pkixParameters;
        public boolean policyQualifiersRejected = false;
        public boolean revocationEnabled;
        public SelectorWrapper targetConstraints;
        public Set<TrustAnchor> trustAnchors;
        public final Date validityDate;

        public PkixParametersBuilder setTargetConstraints(SelectorWrapper targetConstraints) {
            this.targetConstraints = targetConstraints;
            return this;
        }

        /**
         * Returns nothing, unlike the other setters, so it cannot sit inside a call chain.
         */
        public void setRevocationEnabled(boolean revocationEnabled) {
            this.revocationEnabled = revocationEnabled;
        }

        /**
         * Works on a clone of the given PKIXParameters. Target constraints are wrapped through
         * SelectorWrapper.Builder only when present, and a missing date makes validityDate the
         * current time.
         */
        public PkixParametersBuilder(PKIXParameters pkixParameters) {
            this.pkixParameters = (PKIXParameters) pkixParameters.clone();

            CertSelector certSelect = pkixParameters.getTargetCertConstraints();
            if (certSelect != null) {
                this.targetConstraints = new SelectorWrapper.Builder(certSelect).build();
            }
            this.date = pkixParameters.getDate();
            this.validityDate = this.date != null ? this.date : new Date();
            this.revocationEnabled = pkixParameters.isRevocationEnabled();
            this.trustAnchors = pkixParameters.getTrustAnchors();
        }

        /**
         * Shares the source's PKIXParameters, dates, target constraints and trust-anchor set. It
         * copies the two lists and two maps, so additions here leave the source instance
         * unchanged.
         */
        public PkixParametersBuilder(PkixCertPathParameters params) {
            this.pkixParameters = params.pkixParameters;
            this.date = params.date;
            this.validityDate = params.validityDate;
            this.targetConstraints = params.targetConstraints;
            this.certificates = new ArrayList<>(params.certificates);
            this.certificatesByKey = new HashMap<>(params.certificatesByKey);
            this.checkers = new ArrayList<>(params.checkers);
            this.checkerMap = new HashMap<>(params.checkerMap);
            this.policyQualifiersRejected = params.policyQualifiersRejected;
            this.pathDepth = params.pathDepth;
            this.revocationEnabled = params.isRevocationEnabled();
            this.trustAnchors = params.getTrustAnchors();
        }

        public PkixParametersBuilder setPathDepth(int pathDepth) {
            this.pathDepth = pathDepth;
            return this;
        }

        /**
         * Replaces all trust anchors with an immutable one-element set.
         */
        public PkixParametersBuilder setTrustAnchor(TrustAnchor trustAnchor) {
            this.trustAnchors = Collections.singleton(trustAnchor);
            return this;
        }

        public PkixParametersBuilder setTrustAnchors(Set<TrustAnchor> trustAnchor) {
            this.trustAnchors = trustAnchor;
            return this;
        }

        public PkixParametersBuilder addCertificate(CertStoreItem certStoreItem) {
            this.certificates.add(certStoreItem);
            return this;
        }


        public PkixParametersBuilder addChecker(PkixChecker pkixChecker) {
            this.checkers.add(pkixChecker);
            return this;
        }

        /**
         * A repeated key replaces the earlier certificate, as with HashMap.put; putChecker behaves
         * the same way.
         */
        public PkixParametersBuilder putCertificate(CertKey certKey, CertStoreItem certStoreItem) {
            this.certificatesByKey.put(certKey, certStoreItem);
            return this;
        }

        public PkixParametersBuilder putChecker(CertKey certKey, PkixChecker pkixChecker) {
            this.checkerMap.put(certKey, pkixChecker);
            return this;
        }

        public PkixParametersBuilder setPolicyQualifiersRejected(boolean value) {
            this.policyQualifiersRejected = value;
            return this;
        }

        /**
         * Each call makes a new instance. The lists and trust-anchor set are wrapped rather than
         * copied, so builder additions made after build also show in instances already built.
         */
        public PkixCertPathParameters build() {
            return new PkixCertPathParameters(this);
        }
    }
}
