/*
 * NodeMap whose match test is whether the given node is one of its keys.
 */
package PelleRa;

class KeyLookupMap extends NodeMap{
  public KeyLookupMap(NodeSource f){
    super(-99, f);
  }
  
  @Override
  public boolean matches(TreeNode exp){
    return containsKey(exp);
  }
  
}
