/*
 * Builds an outer sequence that holds an inner sequence with the username, followed by the token.
 * It is encoded into a private buffer first and then copied raw onto the caller's stream.
 */
package PelleRa;

class AuthChallengeMessage extends ContentNode {
    
    String username;
    
    byte[] token;
    
    public AuthChallengeMessage() {
        tag = 48;
    }
    
    @Override
    public void encodeTo(DataStream stream) throws ServiceException {        
        DataStream os = new DataStream();      
        os.beginSequence();
        os.beginSequence();
        os.writeString(username);
        os.endSequence();
        os.writeBytes(token, 3);
        os.endSequence();

        stream.writeRaw(os.toByteArray());
    }
}
