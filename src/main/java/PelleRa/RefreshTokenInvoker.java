/*
 * Adapts an object's refreshToken(Map) method to MapConverter. The method is registered by
 * reflection at construction, and convert invokes it and wraps the returned Map.
 */
package PelleRa;

import java.util.Map;

public class RefreshTokenInvoker implements MapConverter {
  private static final Class mapType = Map.class;

  private ReflectionProxy reflector;

  public RefreshTokenInvoker(Object target) throws Exception {
    reflector = new ReflectionProxy(target, 1);
    reflector.register(0, "refreshToken", new Class[] { mapType });
  }

  @Override
  public ResultTypes.Result convert(Map request) throws Exception {
    return new ResultTypes.MapResult((Map)reflector.invoke(0, request));
  }
}
