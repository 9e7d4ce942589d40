/*
 * Assembles the to-be-signed part of a version 1 X.509 certificate. Setters fill the fields, and
 * some of them accept a UTC time or a KeyInfo name and convert it. build encodes the fields as a
 * DER sequence and parses it back into a TbsCertificate.
 */
package unnamed;

public class V1TbsCertificateBuilder {
   public Asn1Integer serialNumber;
   public AlgorithmIdentifier signature;
   public X500Name issuer;
   public Asn1Time startDate;
   public Asn1Time endDate;
   public X500Name subject;
   public SubjectPublicKeyInfo subjectPublicKeyInfo;
   public TaggedElement version = new TaggedElement(true, 0, new Asn1Integer(0L), 0);

   public TbsCertificate build() {
      // All seven fields are mandatory; if any is null, build throws IllegalStateException instead
      // of producing a partial structure.
      if(this.serialNumber != null && this.signature != null && this.issuer != null && this.startDate != null && this.endDate != null && this.subject != null && this.subjectPublicKeyInfo != null) {
         // Six top-level entries in certificate order: serial number, signature algorithm, issuer,
         // validity, subject and public key info. The validity entry is itself a two-element
         // sequence of start date then end date.
         Asn1EncodableVector fields = new Asn1EncodableVector(6);
         fields.add(this.serialNumber);
         fields.add(this.signature);
         fields.add(this.issuer);
         Asn1EncodableVector validity = new Asn1EncodableVector(2);
         validity.add(this.startDate);
         validity.add(this.endDate);
         fields.add(new DerSequence(validity));
         fields.add(this.subject);
         fields.add(this.subjectPublicKeyInfo);
         return TbsCertificate.getInstance(new DerSequence(fields));
      } else {
         throw new IllegalStateException("not all mandatory fields set in V1 TBScertificate generator");
      }
   }

   public void setEndDate(Asn1UtcTime endDate) {
      this.endDate = new Asn1Time(endDate);
   }

   public void setEndDate(Asn1Time endDate) {
      this.endDate = endDate;
   }

   public void setIssuer(X500Name issuer) {
      this.issuer = issuer;
   }

   /**
    * Takes the name from the KeyInfo and converts it with X500Name.getInstance; setSubject does
    * the same.
    */
   public void setIssuer(KeyInfo issuer) {
      this.issuer = X500Name.getInstance(issuer.getName());
   }

   public void setSerialNumber(Asn1Integer serialNumber) {
      this.serialNumber = serialNumber;
   }

   public void setSignature(AlgorithmIdentifier signature) {
      this.signature = signature;
   }

   public void setStartDate(Asn1UtcTime startDate) {
      this.startDate = new Asn1Time(startDate);
   }

   public void setStartDate(Asn1Time startDate) {
      this.startDate = startDate;
   }

   public void setSubject(X500Name subject) {
      this.subject = subject;
   }

   public void setSubject(KeyInfo subject) {
      this.subject = X500Name.getInstance(subject.getName());
   }

   public void setSubjectPublicKeyInfo(SubjectPublicKeyInfo subjectPublicKeyInfo) {
      this.subjectPublicKeyInfo = subjectPublicKeyInfo;
   }
}
