/*
 * Base type for named string ciphers: subclasses supply encrypt, decrypt, a name and
 * initialization, while the static factory picks an implementation by cipher name. toFixedKeyBytes
 * gives subclasses a way to build fixed-length keys.
 */
package PelleRa;

public abstract class CryptoProvider {

  public static final byte[] PREFIX = new byte[] {'_', 's', 'a', 'm', 'p', 'l', 'e', '_'};

  public abstract String getName();

  public abstract String encrypt(String plaintext) throws Exception;

  public abstract String decrypt(String ciphertext) throws Exception;

  public abstract void initialize();

  /**
   * The name match is exact and case-sensitive; an unknown name returns null, and a null name
   * throws NullPointerException.
   */
  public static CryptoProvider create(String cipherName, String keyMaterial) throws Exception {
    if (cipherName.equals("AES256")) {
      return AesCipher.fromKeyMaterial(keyMaterial);
    } else if (cipherName.equals("AES256PK")) {
      return AesPkCipher.fromKeyMaterial(keyMaterial);
    } else if (cipherName.equals("AES256PKNEW")) {
      return AesPkCipher.fromNewKeyMaterial(keyMaterial);
    } else if (cipherName.equals("PASSWORD")) {
      return PasswordCipher.fromKeyMaterial(keyMaterial);
    }
    return null;
  }

  /**
   * Copies the secret's bytes into a new array of exactly len bytes, truncating when longer and
   * leaving the rest zero when shorter. For a 5-byte secret and len 16, bytes 5 to 15 stay zero.
   */
  public static byte[] toFixedKeyBytes(String secret, int len) throws Exception {
    byte[] secretBytes = StringUtils.toBytes(secret);
    byte[] fixedKeyBytes = new byte[len];
    System.arraycopy(secretBytes, 0, fixedKeyBytes, 0,
        (secretBytes.length > len) ? len : secretBytes.length);
    return fixedKeyBytes;
  }

}
