/*
 * A content node that starts inactive and completes as soon as it is processed.
 */
package PelleRa;

class DefaultConnectionTask extends ContentNode{
public DefaultConnectionTask(){
super();
active = false;
}

@Override
protected void process(){
complete();
}
}
