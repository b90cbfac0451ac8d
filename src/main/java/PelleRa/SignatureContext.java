/*
 * Signature component that keeps its values in a SignatureState and exposes them as named
 * properties through config; unknown names go to the base class. The constructor adopts the caller
 * as event listener when it implements SignatureListener, then resets to defaults. Reset restores
 * version 1 and relationship 0, clears the builders, reinitializes the state from the current
 * configuration and puts "/" into the path builder. Message, log and progress events are dropped
 * when there is no listener.
 */
package PelleRa;

import java.util.Vector;

public class SignatureContext extends SecureComponent
{
  private SignatureState state = new SignatureState();

  private TokenSink keyInfoBuilder = new TokenSink();
  private TokenSink signerBuilder = new TokenSink();
  private TextBuilder pathBuilder = new TextBuilder();
  private Writer relationBuilder = new Writer();

  private int signatureVersion;
  private int signatureRelationship;
  private Vector entries = new Vector();
  private boolean initialized;
  private SignatureListener listener = null;

  public SignatureContext(Object caller, Object os)
  {
    super(caller, os);

    if ((caller instanceof SignatureListener)) {
      listener = ((SignatureListener)caller);
    }

    try
    {
      // A ServiceException from this first reset is swallowed, so construction completes either
      // way, and initialized ends up false.
      reset();
    }
    catch (ServiceException e)
    {
    }
    initialized = false;
  }

  @Override
  protected String config(PropertyRequest vtp)
    throws ServiceException
  {
    // Each name is read or written depending on isGet; after a write control falls through to the
    // empty-string return at the end.
    if (vtp.is("SignatureID")) {
      if (vtp.isGet())
        return getSignatureId();
      setSignatureId(vtp.getString());
    } else if (vtp.is("SignatureXML")) {
      if (vtp.isGet())
        return getSignatureXml();
      setSignatureXml(vtp.getString());
    } else if (vtp.is("KeyInfoXML")) {
      if (vtp.isGet())
        return state.keyInfo.xml.getValue();
      state.keyInfo.xml.setValue(vtp.getString());
    }
    else if (vtp.is("KeyName")) {
      if (vtp.isGet())
        return state.keyInfo.keyName.getValue();
      state.keyInfo.keyName.setValue(vtp.getString());
    } else if (vtp.is("SignatureRelationship")) {
      if (vtp.isGet())
        return signatureRelationship + "";
      signatureRelationship = vtp.getInt();
    }
    else if ((vtp.is("SignerCertCount")) && (vtp.isGet())) {
      return state.keyInfo.certificates.size() + "";
    }
    else if ((vtp.is("SignerCertEncoded")) && (vtp.isGet())) {
      int certIndex = vtp.getIndex();
      // An index outside 0 to count - 1 gives an empty string instead of an error; e.g. with two
      // certificates, index 2 returns "".
      if ((certIndex >= 0) && (certIndex < state.keyInfo.certificates.size())) {
        return state.keyInfo.certificates.getEncoded(certIndex);
      }
      return "";
    }
    else if (vtp.is("WSTrustXMLSig")) {
      if (vtp.isGet())
        return state.wsTrust + "";
      state.wsTrust = vtp.getBoolean();
    }
    else
    {
      return super.config(vtp);
    }
    return "";
  }

  @Override
  public void fireMessage(int messageID, String messageText)
  {
    if (listener != null)
      listener.onMessage(messageID, messageText);
  }

  @Override
  public void fireLog(String text) {
    if (listener != null)
      listener.onLog(text);
  }

  @Override
  public void fireProgress(long msgID, int msgNum, int subMsgNum, boolean[] flags) {
    if (listener != null)
      listener.onProgress(msgID, msgNum, subMsgNum, flags);
  }

  public String getSignatureId() {
    return state.signatureId.getValue();
  }
  public String getSignatureXml() {
    return state.signatureXml.getValue();
  }

  public void setSignatureId(String signatureId) {
    state.signatureId.setValue(signatureId);
  }
  public void setSignatureXml(String signatureXml) {
    state.signatureXml.setValue(signatureXml);
  }

  @Override
  public void reset()
    throws ServiceException
  {
    super.reset();

    signatureVersion = 1;
    signatureRelationship = 0;

    // Any helper that is still null is created before use, so reset works whatever state the
    // fields are in.
    if (state == null)
      state = new SignatureState();
    if (keyInfoBuilder == null)
      keyInfoBuilder = new TokenSink();
    if (signerBuilder == null)
      signerBuilder = new TokenSink();
    if (relationBuilder == null) {
      relationBuilder = new Writer();
    }
    if (pathBuilder == null) {
      pathBuilder = new TextBuilder();
    }
    keyInfoBuilder.clear();
    signerBuilder.clear();
    relationBuilder.reset();

    setMode(2);

    state.reset();
    state.init(getConfig());
    pathBuilder.append("/");
  }
}
