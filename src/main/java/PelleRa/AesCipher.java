/*
 * Encrypts and decrypts strings with a 256-bit key and a 16-byte IV taken from one piece of key
 * material. Encryption turns UTF-8 bytes into ciphertext and then Base64 text, and decryption
 * reverses those steps. Every call resets key, IV and input on the shared CipherEngine before
 * process() runs.
 */
package PelleRa;

class AesCipher extends CryptoProvider {
    
    private final byte[] key;
    private final byte[] iv;
    private final CipherEngine cipher;

    
    private AesCipher(byte[] key, byte[] iv) throws Exception {
        this.cipher  = new CipherEngine();
        cipher.setMode(1);
        cipher.setPadding(3);
        
        this.key = key;
        this.iv = iv;
    }

    /**
     * toFixedKeyBytes gives 48 bytes, which are split in two: bytes 0 to 31 become the key and
     * bytes 32 to 47 become the IV.
     */
    public static AesCipher fromKeyMaterial(String keyMaterial) throws Exception{
        byte[] data = toFixedKeyBytes(keyMaterial, 48);
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        System.arraycopy(data, 0, key, 0, 32);
        System.arraycopy(data, 32, iv, 0, 16);
        return new AesCipher(key, iv);
    }

    @Override
    public void initialize() {
    }

    @Override
    public String getName() {
        return "AES256";
    }

    @Override
    public String encrypt(String s) throws Exception {
        byte[] bytes = TextUtil.toBytes(s, "utf-8");

        // Key and IV are set again before the input on every call, so each call starts from the
        // same key and IV whatever the previous call left behind.
        this.cipher.setKey(this.key);
        this.cipher.setIv(this.iv);
        this.cipher.setInput(bytes);
        return TextUtil.encodeBase64(this.cipher.process());
    }

    @Override
    public String decrypt(String s) throws Exception {
        byte[] base64Bytes = TextUtil.decodeBase64(s);
        this.cipher.setKey(this.key);
        this.cipher.setIv(this.iv);
        this.cipher.setInput(base64Bytes);
        // Decrypt mode lasts for the next process() only.
        this.cipher.setDecryptMode();
        return TextUtil.fromBytes(this.cipher.process(), "utf-8");
    }

}
