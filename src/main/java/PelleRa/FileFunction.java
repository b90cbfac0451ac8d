/*
 * Parses the context string with the current time and an optional first-parameter charset and
 * returns its "file" value; failures become a FunctionException naming this function.
 */
package PelleRa;

public class FileFunction extends FunctionBase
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
      return StringUtils.parse(context, DateTime.now(), charset).get("file");
    } catch (Exception ex) {
      throw new FunctionException(StringUtils.nameOf(this), StringUtils.getMessage(ex));
    }
  }
}
