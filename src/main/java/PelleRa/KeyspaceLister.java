/*
 * Runs a CQL query for keyspace names and wraps each row's first value in a KeyspaceInfo tagged
 * with the cluster name given to the constructor.
 */
package PelleRa;

import java.util.ArrayList;

/**
 * Collects a list of all keyspaces available for the current connection.
 *
 */
final class KeyspaceLister
{
	private final CqlConnection session;
	private final String clusterName;

	public KeyspaceLister(CqlConnection oConn, String clusterName)
	{
		this.session = oConn;
		this.clusterName = clusterName;
	}

	public KeyspaceInfo[] listKeyspaces() throws Exception
	{
		String sql;
		// With ProtocolVersion.V3 the names are read from system_schema.keyspaces; any other
		// version reads system.schema_keyspaces.
		if(this.session.getConfig().protocolVersion == ProtocolVersion.V3)
			sql = "SELECT keyspace_name FROM system_schema.keyspaces";
		else
			sql = "SELECT keyspace_name FROM system.schema_keyspaces";
		
		CqlReader rdr = new CqlReader(this.session, sql, false);
		ArrayList<KeyspaceInfo> out = new ArrayList<KeyspaceInfo>();

		while(rdr.next())
		{
			String ksName = (String) rdr.getObject(0);
			
			KeyspaceInfo info = new KeyspaceInfo(clusterName, ksName, null);

			out.add(info);
		}

		rdr.close();
      
		return out.toArray(new KeyspaceInfo[out.size()]);
	}
}
