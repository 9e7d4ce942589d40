/*
 * X448 agreement: a must run first and stores the vu9 parameters; b has them write into buffer at
 * offset; c returns 56, the X448 secret length in bytes.
 */
package unnamed;

public final class X448KeyAgreement implements kc7 {

  public vu9 agreement;

  public X448KeyAgreement() {
  }

  @Override
  public void a(cv0 parameters) {
    this.agreement = (vu9)parameters;
    lg1.a(pg9.d("X448", this.agreement));
  }

  @Override
  public void b(cv0 publicKey, byte[] buffer, int offset) {
    this.agreement.h((wu9)publicKey, buffer, offset);
  }

  @Override
  public int c() {
    return 56;
  }

  public X448KeyAgreement(int i) {
  }
}
