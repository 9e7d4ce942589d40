/*
 * Makes a copy of a standard X.509 certificate selector by reading each criterion through its
 * getter and passing it to the matching setter. The copy then matches only X.509 certificates,
 * going from match through matchCertificateObject to the base selector's own match.
 */
package unnamed;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;

public class CertSelectorCopy extends X509CertSelector implements CertSelectorBase {
   /**
    * A null selector throws IllegalArgumentException; otherwise the new instance starts empty and
    * takes each criterion in turn.
    */
   public static CertSelectorCopy copyOf(X509CertSelector selector) {
      if (selector == null) {
         throw new IllegalArgumentException("cannot create from null selector");
      }
      CertSelectorCopy copy = new CertSelectorCopy();
      copy.setAuthorityKeyIdentifier(selector.getAuthorityKeyIdentifier());
      copy.setBasicConstraints(selector.getBasicConstraints());
      copy.setCertificate(selector.getCertificate());
      copy.setCertificateValid(selector.getCertificateValid());
      copy.setMatchAllSubjectAltNames(selector.getMatchAllSubjectAltNames());

      // These six setters parse encoded or named values and declare IOException, so a malformed
      // criterion in the source surfaces as an IllegalArgumentException.
      try {
         copy.setPathToNames(selector.getPathToNames());
         copy.setExtendedKeyUsage(selector.getExtendedKeyUsage());
         copy.setNameConstraints(selector.getNameConstraints());
         copy.setPolicy(selector.getPolicy());
         copy.setSubjectPublicKeyAlgID(selector.getSubjectPublicKeyAlgID());
         copy.setSubjectAlternativeNames(selector.getSubjectAlternativeNames());
      } catch (IOException e) {
         throw new IllegalArgumentException(IoErrorMessages.concatWithError("error in passed in selector: ", e));
      }

      copy.setIssuer(selector.getIssuer());
      copy.setKeyUsage(selector.getKeyUsage());
      copy.setPrivateKeyValid(selector.getPrivateKeyValid());
      copy.setSerialNumber(selector.getSerialNumber());
      copy.setSubject(selector.getSubject());
      copy.setSubjectKeyIdentifier(selector.getSubjectKeyIdentifier());
      copy.setSubjectPublicKey(selector.getSubjectPublicKey());
      return copy;
   }

   @Override
   public Object clone() {
      return (CertSelectorCopy)super.clone();
   }

   @Override
   public boolean match(Certificate certificate) {
      // Going through the type check makes a non-X.509 certificate yield false rather than fail on
      // a cast.
      return this.matchCertificateObject(certificate);
   }

   @Override
   public boolean matchCertificateObject(Object obj) {
      // Calls the base class match directly, because calling this.match here would loop back into
      // matchCertificateObject.
      return obj instanceof X509Certificate ? super.match((X509Certificate)obj) : false;
   }
}
