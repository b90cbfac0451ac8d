/*
 * Implements KeyExchange with MlKem in one of two roles, chosen by whether generateKeyPair has
 * run. The side that generated keys sends the second array from MlKem.generateKeyPair as its local
 * value, receives the peer's ciphertext through setPeerValue and decapsulates it in
 * getSharedSecret. The other side stores the peer's value through setPeerValue; getLocalValue then
 * encapsulates against it, returns the ciphertext and keeps the secret for getSharedSecret. setX,
 * setY and init do nothing.
 */
package PelleRa;

import java.math.BigInteger;

class MlKemKeyExchange extends KeyExchange {
    /**
     * The size passed to MlKem.generateKeyPair; it starts at 0, so setGroupId or setParamSize must
     * run first.
     */
    private int paramSize = 0;
    private byte[] publicKey = null;
    private byte[] privateKey = null;
    private byte[] cipherText = null;
    private byte[] sharedSecret = null;

    @Override
    public byte[] getLocalValue()
    {
        if (this.hasKeyPair()) return privateKey;

        // Else, generate the encapsulated key and shared secret by peer's public key (here is privateKey).
        try {
        	// Each call encapsulates again and replaces sharedSecret, so getSharedSecret returns
        	// the secret that matches the last value returned.
        	byte[][] encResult = MlKem.encapsulate(privateKey);

        	sharedSecret = encResult[1];

        	return encResult[0];
        }
        catch (CryptoException e) {
            throw new ServiceException(e);
        }
    }

    @Override
    public byte[] getEncodedLocalValue()
    {
        return getLocalValue();
    }

    @Override
    public void setX(BigInteger X)
    {
    }

    @Override
    public void setY(BigInteger Y)
    {
    }

    @Override
    public void init()
    {
    }

    @Override
    public byte[] getSharedSecret()
    {
        if (this.hasKeyPair()) {

            try {
                return MlKem.decapsulate(publicKey, cipherText);
            }
            catch (CryptoException ex) {
                throw new ServiceException(ex);
            }
        }

        return sharedSecret;
    }

    @Override
    public byte[] getEncodedSharedSecret()
    {
        return getSharedSecret();
    }

    @Override
    public void setPeerValue(byte[] Q_S)
    {
        if (this.hasKeyPair()) {
            // keep the peer's cipher text for deriving the shared key
            cipherText = Q_S;
        }
        else {
            // generate the encapsulated key and shared secret later,
            // the peer's public key is kept in privateKey.
            this.privateKey = Q_S;
        }
    }

    public void setParamSize(int size)
    {
        paramSize = size;
    }

    public void setGroupId(int groupId)
    {
        // Maps group ids 512, 513 and 514 to sizes 512, 768 and 1024; any other id throws and
        // leaves groupId unchanged.
        if (groupId == 512) {
            paramSize = 512;
        }
        else if (groupId == 513) {
            paramSize = 768;
        }
        else if (groupId == 514) {
            paramSize = 1024;
        }
        else
        {
            throw new ServiceException("Unknown ML-KEM group id.");
        }

        this.groupId = groupId;
    }

    /*
     * Generate ML-KEM key pair.
     */
    public void generateKeyPair()
        throws CryptoException
    {
    	byte[][] keyPair = MlKem.generateKeyPair(this.paramSize);
        publicKey = keyPair[0];
        privateKey = keyPair[1];
    }

    /**
     * Decides the role: it is true only after generateKeyPair has succeeded.
     */
    public boolean hasKeyPair()
    {
        return (publicKey != null);
    }
}
