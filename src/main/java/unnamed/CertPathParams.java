/*
 * Holds the inputs for certification path building: a PkixCertPathParameters trust store, a set of
 * extra X509 certificates and a maximum path length. The nested builder gathers these values and
 * build() copies them into the final fields. The builder starts either from an existing
 * PkixCertPathParameters or from a JDK PKIXBuilderParameters, which it wraps and whose max path
 * length it copies. After that, addCertificates and setMaxPathLength can be chained before
 * build().
 */
package unnamed;

import java.security.InvalidParameterException;
import java.security.cert.CertPathParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CertPathParams implements CertPathParameters
{
    public final PkixCertPathParameters trustStore;

    public final Set<X509Certificate> certificates;

    public final int maxPathLength;

    public CertPathParams(final CertPathParamsBuilder certPathParamsBuilder) {
        trustStore = CertPathParamsBuilder.getTrustStore(certPathParamsBuilder);
        // Wraps the builder's set in an unmodifiable view, so callers of getCertificates cannot
        // add or remove entries through it.
        certificates = Collections.unmodifiableSet(CertPathParamsBuilder.getCertificates(certPathParamsBuilder));
        maxPathLength = CertPathParamsBuilder.getMaxPathLength(certPathParamsBuilder);
    }

    public PkixCertPathParameters getTrustStore()
    {
        return trustStore;
    }

    public Set<X509Certificate> getCertificates()
    {
        return certificates;
    }

    public int getMaxPathLength()
    {
        return maxPathLength;
    }

    @Override
    public Object clone() {
        return this;
    }

    public static class CertPathParamsBuilder {

        public final PkixCertPathParameters trustStore;

        public Set<X509Certificate> certificates = new HashSet<>();

        /**
         * Default kept by the constructor that takes PkixCertPathParameters; the
         * PKIXBuilderParameters constructor overwrites it with that object's own limit.
         */
        public int maxPathLength = 5;

        public CertPathParamsBuilder(
                final PkixCertPathParameters trustStore) {
            this.trustStore = trustStore;
        }

        public CertPathParamsBuilder(
                final PKIXBuilderParameters pkixBuilderParameters) {
            final PkixCertPathParameters.PkixParametersBuilder pkixParametersBuilder =
                    new PkixCertPathParameters.PkixParametersBuilder(pkixBuilderParameters);
            trustStore = new PkixCertPathParameters(pkixParametersBuilder);
            maxPathLength = pkixBuilderParameters.getMaxPathLength();
        }

        /**
         * These static accessors let the CertPathParams constructor read the builder's fields.
         */
        public static PkixCertPathParameters getTrustStore(CertPathParamsBuilder builder) {
            return builder.trustStore;
        }

        public static Set<X509Certificate> getCertificates(CertPathParamsBuilder builder) {
            return builder.certificates;
        }

        public static int getMaxPathLength(CertPathParamsBuilder builder) {
            return builder.maxPathLength;
        }

        public CertPathParamsBuilder addCertificates(
                final Set<X509Certificate> certificates) {
            // Adds to the existing set, so repeated calls accumulate and duplicate certificates
            // collapse into one entry.
            this.certificates.addAll(certificates);
            return this;
        }

        public CertPathParams build() {
            return new CertPathParams(this);
        }

        public CertPathParamsBuilder setMaxPathLength(final int maxPathLength) {
            // -1 is accepted, as in PKIXBuilderParameters where it means no limit; for example -2
            // throws while 0 is stored.
            if (maxPathLength < -1) {
                throw new InvalidParameterException(
                        "The maximum path length parameter can not be less than -1.");
            }

            this.maxPathLength = maxPathLength;

            return this;
        }
    }
}
