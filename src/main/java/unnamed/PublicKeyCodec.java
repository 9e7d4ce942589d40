/*
 * Decodes encoded bytes into a PublicKeyObject and validates decoded keys.
 */
package unnamed;

public interface PublicKeyCodec{
  PublicKeyObject decode(byte[] encodedKey);

  boolean isValid(PublicKeyObject key);
}
