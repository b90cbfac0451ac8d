/*
 * Routes named crypto settings to a CryptoOptions object built from the same name and value as the
 * base handler. All other names go to the base PropertyHandler.
 */
package PelleRa;

public class CryptoApiProperties extends PropertyHandler{
  CryptoOptions options;
  
  public CryptoApiProperties(Object name, Object value){
    super(name, value);
    options = new CryptoOptions(name, value);
  }
  
  public void setCryptoApiEnabled(boolean value){
    options.setCryptoApiEnabled(value);
  }
  
  public void setProviderName(String value){
    options.setProviderName(value);
  }
  
  public void setHashAlgorithm(String value){ options.setHashAlgorithm(value); }

  public void setInternalSecurityEnabled(boolean value){
    options.setInternalSecurityEnabled(value);
  }
  
  @Override
  protected String config(PropertyRequest info)
    throws ServiceException{
    // Setting UseCryptoAPI or UseInternalSecurityAPI updates both the options and the base
    // handler, and the base handler's result is returned.
    if (!info.isGet()){
      if (info.is("UseCryptoAPI") || 
        info.is("UseInternalSecurityAPI")) {
        options.handle(info);
        return super.config(info);
      }
    }
    // Reads of these names, and sets of the names not handled above, are answered by the options
    // alone and never reach the base handler.
    if (info.is("UseCryptoAPI") ||
      info.is("UseInternalSecurityAPI") ||
      info.is("UsePSS") ||
      info.is("UseOAEP") ||
      info.is("RequirePSS") ||
      info.is("RequireOAEP") ||
      info.is("OAEPRSAHashAlgorithm") ||
      info.is("OAEPMGF1HashAlgorithm") ||
      info.is("OAEPParams"))
      return options.handle(info);
    return super.config(info);
  }
  
}
