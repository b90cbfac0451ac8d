/*
 * Builds a WSDL document as text for one operation. toWsdl takes every name from serviceName and
 * appends the sections in order: types, two messages, portType, binding and service, with each
 * helper writing into the one shared StringBuffer. The element, message, port type and binding
 * names one helper writes must match the tns: references the next one writes, so renaming one
 * means renaming them all. Once the ColumnFilter has more than one wildcard match, it also decides
 * which input and output columns appear in the schema.
 */
package PelleRa;

import java.util.Vector;

public class WsdlGenerator {

static String serviceName(){
	// The name comes from the current script's file name, cut before its first dot unless that dot
	// is at index 0; a file name "orders.v2.xml" gives "orders". With no context, or on any
	// exception, a fixed default name is returned.
	if(ServerContext.current() != null){
		ScriptFile csrc = ServerContext.current().getScript();
		try {
		String n = ServiceUtils.fileName(new PathName(csrc.getPath()).getName());		
		int ix = n.indexOf('.');
		if(ix > 0){
			n = n.substring(0, ix);
		}
		return n;
		}
		catch(Exception ex){}
	}
	
	
	return "RSBCall";
}

/**
 * Generates WSDL for the specified connection.
 * @param cb The connection to get WSDL for.
 * @return WSDL XML.
 */
public String toWsdl(OperationInfo cb, ColumnFilter where){
		
	String ns = defaultNamespace();
	// This namespace literal is also written in appendSchema and appendBinding, and the tns:
	// prefix resolves to the schema only while all the copies are the same.
	String schemaNS = "http://www.vendor.example/ns?Ops/v2/anonymous/";
	String elementName = serviceName();
	String responseElement = elementName + "Response";
	String name = elementName;
	String text;
	
	StringBuffer wsdl = new StringBuffer();
	wsdl.append("<definitions name='DataService' ")
		.append("targetNamespace='").append(schemaNS).append("' ")
		.append("xmlns:tns='").append(schemaNS).append("' ")
		.append("xmlns:soap='").append("http://schemas.xmlsoap.org/wsdl/soap/").append("' ")
		.append("xmlns='").append("http://schemas.xmlsoap.org/wsdl/").append("'>\r\n");
		
	// This is the request message name, which appendPortType also receives; the response message
	// always gets the fixed name "soapResp".
	text = "soapReq";
	
	
	wsdl.append("<types>\r\n");
	
	// The request element takes the service name and the inputs; the response element takes that
	// name plus "Response" and the outputs.
	appendSchema(wsdl, name, responseElement, cb.inputs, cb.outputs, where);
	
	wsdl.append("</types>\r\n");
	appendMessage(wsdl, text, "tns:" + name);
	appendMessage(wsdl, "soapResp", "tns:" + responseElement);
	
	appendPortType(wsdl, elementName, text, "soapResp");
	appendBinding(wsdl, elementName);
	// The address is the service URL with "?@soap=" appended, and appendService escapes it.
	appendService(wsdl, elementName, cb.description, ns + "?@soap=");

	wsdl.append("</definitions>");
	
	return wsdl.toString();
}

private String defaultNamespace(){
	String ns = ServiceUtils.getServiceUrl();
	return ns;
}

private boolean hasWildcardMatches(ColumnFilter where){
	// where must not be null. Only two or more matches count as wildcards; a single match does
	// not.
	Vector list = where.findMatches("*");
	return (list.size() > 1);
}

private void appendBinding(StringBuffer sb, String elementName){
	// Uses document style and literal bodies, and sets the soapAction to the namespace plus '#'
	// plus the operation name.
	sb.append("<binding name='").append(elementName).append("Binding' ")
		.append("type='").append("tns").append(':').append(elementName).append("PortType'>\r\n")
		.append("<soap:binding transport='").append("http://schemas.xmlsoap.org/soap/http").append("'/>\r\n")
		
		.append("<operation name='").append(elementName).append("'>\r\n")
		.append("<soap:operation style='document' soapAction='").append("http://www.vendor.example/ns?Ops/v2/anonymous/").append('#').append(elementName).append("'/>\r\n")
		.append("<input>").append("<soap:body use='literal'/>").append("</input>\r\n")
		.append("<output>").append("<soap:body use='literal'/>").append("</output>\r\n")
		.append("</operation>\r\n")
		.append("</binding>\r\n");
}

private void appendMessage(StringBuffer sb, String msgName, String elementName){
	sb.append("<message name='").append(msgName).append("'>\r\n")
		.append("<part name='parameters' element='").append(elementName).append("'/>\r\n")
		.append("</message>\r\n");
}

private void appendPortType(StringBuffer sb, String elementName, String request, String response){

	sb.append("<portType name='").append(elementName).append("PortType'>\r\n")
    .append("<operation name='").append(elementName).append("'>\r\n")
    .append("<input message='").append("tns").append(':').append(request).append("'/>\r\n")
    .append("<output message='").append("tns").append(':').append(response).append("'/>\r\n")
    .append("</operation>\r\n")
    .append("</portType>\r\n");
}

private void appendSchema(StringBuffer sb, String elementName, String name, Vector cols, Vector cols2, ColumnFilter where){

	boolean hasWildcards = hasWildcardMatches(where);
	sb.append("<schema targetNamespace='").append("http://www.vendor.example/ns?Ops/v2/anonymous/").append("' ")
		.append("xmlns='").append("http://www.w3.org/2001/XMLSchema").append("' ")
		.append("elementFormDefault='qualified'>\r\n");
	boolean hasStar = false;
	// Any output named "*" switches the schema to generic item types that hold name and value
	// lists, instead of one element per output column.
	for(int i = 0; i < cols2.size(); i++){
		ParamInfo eachCol = (ParamInfo)cols2.get(i);
		if(eachCol.name.equals("*")){ hasStar = true; }
	}
	if(hasStar){
	
		sb.append("<complexType name='RSBAttr'>\r\n")
         .append("<sequence>\r\n")
		 
         .append("<element name='Name' type='string' />\r\n")
         .append("<element name='Value' type='string' minOccurs='0' maxOccurs='unbounded' />\r\n")
		 
         .append("</sequence>\r\n")
         .append("</complexType>\r\n");
		 
		sb.append("<complexType name='RSBItem'>\r\n")
         .append("<sequence>\r\n")
		 
         .append("<element name='Attr' type='tns:RSBAttr' minOccurs='0' maxOccurs='unbounded' />\r\n")
		 
         .append("</sequence>\r\n")
         .append("</complexType>\r\n");		 
			
	}
	else{
	
	sb.append("<complexType name='").append(name).append("Item").append("'>\r\n")
		.append("<sequence>\r\n");
	for(int i = 0; i < cols2.size(); i++){
		ParamInfo col = (ParamInfo)cols2.get(i);
		String colName = col.name;
		int checkCount = 0;
		// When countMatches fails, the count stays 0, so under wildcards that column is left out.
		try{ checkCount = where.countMatches(colName);}
		catch(Exception ex){}
		if(!hasWildcards || checkCount > 0){
		String maxOccur = "1";
		// A '#' after the first character marks a repeating column: the last character is dropped
		// and maxOccurs becomes unbounded, so "tag#" gives an element "tag" with maxOccurs
		// unbounded.
		if(colName.indexOf('#') > 0){
			colName = colName.substring(0, colName.length() - 1);
				maxOccur = "unbounded";
		}
		
		sb.append("<element name='").append(colName).append("' type='")
			.append(columnType(col))
			.append("' minOccurs='0' maxOccurs='").append(maxOccur).append("' />\r\n");		
		}
	}
	sb.append("</sequence>\r\n")
		.append("</complexType>\r\n");

	}
	
	// The request element lists the inputs, using the same wildcard filtering and '#' rule as the
	// outputs.
	sb.append("<element name='").append(elementName).append("'>\r\n")	
		.append("<complexType><sequence>\r\n");
	for(int i = 0; i < cols.size(); i++){
		ParamInfo col = (ParamInfo)cols.get(i);
		String colName = col.name;
		int checkCount = 0;
		try{
			checkCount = where.countMatches(colName);
		}
		catch(Exception ex){}
		if(!hasWildcards || checkCount > 0){
		String maxOccur = "1";
		if(colName.indexOf('#') > 0){
			colName = colName.substring(0, colName.length() - 1);
				maxOccur = "unbounded";
		}
		
		sb.append("<element name='").append(colName).append("' type='")
			.append(columnType(col))
			.append("' minOccurs='0' maxOccurs='").append(maxOccur).append("' />\r\n");		
		}
	}
	sb.append("</sequence></complexType>\r\n")
		.append("</element>\r\n");


	
	// The response type is a list of Item elements of the item type chosen above, and the response
	// element takes that type.
	sb.append("<complexType name='").append(name).append("'><sequence>\r\n");
	if(hasStar){
		sb.append("<element name='Item' type='tns:RSBItem' minOccurs='0' maxOccurs='unbounded'/>");
	}
	else{	
		sb.append("<element name='Item' type='tns:").append(name).append("Item' minOccurs='0' maxOccurs='unbounded'/>");
	}
	sb.append("</sequence></complexType>\r\n");

	sb.append("<element name='").append(name).append("' type='tns:").append(name).append("' />\r\n");
	sb.append("</schema>\r\n");
}

private void appendService(StringBuffer sb, String elementName, String desc, String ns){

	// '&' is replaced first so that the entities added for '<' and the single quote are not
	// escaped a second time. The address also escapes the single quote, because the attribute is
	// quoted with it.
	sb.append("<service name='").append(elementName).append("Service'>\r\n")
		.append("<documentation>").append(desc == null ? "" : desc.replace("&", "&amp;").replace("<", "&lt;")).append("</documentation>\r\n")
		.append("<port name='").append(elementName).append("Port' binding='").append("tns").append(':').append(elementName).append("Binding'>\r\n")
		.append("<soap:address location='").append(ns.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;")).append("'/>\r\n")
		.append("</port>\r\n")
		.append("</service>\r\n");
}

private String columnType(ParamInfo col){
	// A data type that ServiceUtils.isEmpty reports as empty is written as the XML Schema string
	// type.
	if(ServiceUtils.isEmpty(col.dataType)){ return "string";}
	else{
	return col.dataType;
	}
}
}
