/*
 * Scalar function that parses its context string with the current time and an optional charset
 * taken from the first parameter. It returns the parsed content encoded by StringUtils.encode;
 * failures become a FunctionException.
 */
package PelleRa;

public class FileEncodeFunction extends FunctionBase
  implements ScalarFunction
{
  @Override
  public String evaluate(String context, String[] params)
    throws FunctionException
  {
    try {
      String charset = null;
      if ((params != null) && (params.length > 0)) {
        charset = params[0];
      }
      return StringUtils.encode(StringUtils.parse(context, DateTime.now(), charset).getContent());
    } catch (Exception ex) {
      throw new FunctionException(StringUtils.nameOf(this), StringUtils.getMessage(ex));
    }
  }
}
