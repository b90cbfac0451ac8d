package PelleRa;

/**
 * The native protocol's type codes and the type names the driver reports for them.
 */
class ProtocolCodec {

	public static String typeCodeToName(int bTypeCode) {
		switch (bTypeCode) {
			case 0x00: //custom <className>
				return "cassandra:Custom";

			case 0x01: //string UTF-8
				return "string";

			case 0x02: //long
				return "long";

			case 0x03: //binary
				return "binary";

			case 0x04: //boolean bytes
				return "boolean";

			case 0x05: //counter
				return "cassandra:Counter";

			case 0x06: //decimal string
				return "decimal";

			case 0x07: //double
				return "double";   

			// Float is also reported as "double", so typeNameToCode maps it back to 0x07, not
			// 0x08.
			case 0x08: //float
				return "double";

			case 0x09: //int
				return "int";

			case 0x0B: //timestamp
				return "datetime";

			case 0x0C: //uuid
				return "cassandra:Uuid";

			case 0x0D: //varchar string UTF-8
				return "string";

			case 0x0E: //varint string
				return "cassandra:Varint";

			case 0x0F: //timeuuid
				return "cassandra:Timeuuid";

			case 0x10: //inet
				return "cassandra:Inet";

			case 0x11: //date
				return "date";
			 
			case 0x12: //time
				return "time";
				
			case 0x13: //smallint
				return "int";    
				
			case 0x14: //tinyint
				return "tinyint";
				
			case 0x20: //list <element Type>
				return "cassandra:List";

			case 0x21: //map <key Type><value Type>
				return "cassandra:Map";

			case 0x22: //set <element Type>
				return "cassandra:Set";

			case 0x30: //UDT <ks><udtName><n><name_1><type_1>...<name_n><type_n>
				return "cassandra:UDT";

			case 0x31: //Tuple <n><type_1>...<type_n>
				return "cassandra:Tuple";

			// Unknown codes are reported as "string".
			default:
				return "string";
		}
	}
}
