/*
 * Holds the inputs of one key derivation (type, salt, iteration count, IV) and turns them into a
 * SeedDeriver and, from the derived key plus a hash of the parameters, a PublicKeyObject.
 */
package unnamed;

public class KeyParams {
  public final KeyType2 spec;
  public final byte[] salt;
  public final int iterations;
  public final byte[] iv;

  public KeyParams(KeyType2 spec, byte[] salt, int iterations, byte[] iv) {
    this.spec = spec;
    this.salt = salt;
    this.iterations = iterations;
    this.iv = iv;
  }

  public SeedDeriver toContext() {
    SeedDeriver c = new SeedDeriver(this.salt, this.iv, CipherFactory.getDigest(this.spec));
    // Overrides the counter after construction so the deriver starts at the stored iteration
    // count.
    c.counter = this.iterations;
    return c;
  }

  public byte[] getSalt() {
    return this.salt;
  }

  public byte[] getIv() {
    return this.iv;
  }
  
  public KeyType2 getSpec() {
    return this.spec;
  }
  
  public int getIterations() {
    return this.iterations;
  }
  
  public PublicKeyObject createSession(LmsTreeParameters priv, byte[][] pubParts) {
    byte[] key = new byte[spec.getKeyLength()];
    SeedDeriver ctx = toContext();
    // fixed derivation index
    ctx.setIndex(-3);
    ctx.derive(key, false);
    
    // The digest absorbs salt, iteration count, separator and derived key in this order;
    // reordering them changes every session digest.
    Digest2 md = CipherFactory.getDigest(spec);
    DigestUtil3.updateBytes(getSalt(), md);
    DigestUtil3.updateInt(getIterations(), md);
    // domain separator
    short type3 = (short)0x8181;
    DigestUtil3.updateShort(type3, md);
    DigestUtil3.updateBytes(key, md);
    
    return new PublicKeyObject(this, priv, md, key, pubParts);
  }
}
