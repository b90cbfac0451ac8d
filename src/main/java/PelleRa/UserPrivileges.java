/*
 * Keeps per-host privilege entries for one user in an ordered list whose first entry is always the
 * one named "admin". grant and applyPrivilegeMask look a host up by name and create a
 * HostPrivilegeEntry when none exists, then set flags to YES. hasPrivilege reads the flags back,
 * and All_priv covers every privilege. copy and clone build a new list of cloned entries.
 */
package PelleRa;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class UserPrivileges extends PrivilegeStore
{
	public final String name;
	/**
	 * Placed first in the list by the constructor, so a lookup for "admin" meets this entry before
	 * any other.
	 */
	private final BasicPrivilegeEntry adminEntry = new  BasicPrivilegeEntry("admin");
	private final List<PrivilegeEntry> entries;
	private DatabaseType dbType = DatabaseType.MySQL;
	
	public UserPrivileges( String userName, String ip, String host )
	{
		super( userName, ip, host );
		this.name = userName;
		entries = new ArrayList<PrivilegeEntry>();
		entries.add( this.adminEntry );
	}
	
	/**
	 * Scans the list in order with StringUtils.sameText; the first match wins, and null means no
	 * entry.
	 */
	private PrivilegeEntry findEntry( String host )
	{
		PrivilegeEntry entry = null;
		for( int n = 0; n < entries.size(); n++ )
		{
			PrivilegeEntry currentEntry = entries.get( n );
			if( StringUtils.sameText( currentEntry.getName(), host ) )
			{
				entry = currentEntry;
				break;
			}
		}
		return entry;
	}

	public DatabaseType getDbType() {
		return dbType;
	}

	public void setDbType(DatabaseType dbType) {
		this.dbType = dbType;
	}

	// Each bit of the mask grants one group of privileges.
	@Override
	public void applyPrivilegeMask( String host, int mask ) throws Exception
	{
		PrivilegeEntry entry = this.findEntry( host );
		if( null == entry )
		{
			// An unknown host gets a new entry appended to the list, so later calls for that host
			// reuse it.
			entry = new HostPrivilegeEntry( getContext(), host );
			entries.add( entry );
		}
		// Bits only set flags to YES and never clear them, and bits above 0x80 are ignored.
		// Example: mask 9 = 1 + 8 grants Insert, Select and Execute.
		if( ( mask & 0x20 ) > 0 )
		{
			entry.setPrivilege( Privilege.Create_priv, PrivilegeFlag.YES );
			entry.setPrivilege( Privilege.Create_user_priv, PrivilegeFlag.YES );
		}
		if( ( mask & 0x40 ) > 0 )
		{
			entry.setPrivilege( Privilege.Drop_priv, PrivilegeFlag.YES );
		}
		if( ( mask & 0x80 ) > 0 )
		{
			entry.setPrivilege( Privilege.Grant_priv, PrivilegeFlag.YES );
		}
		if( ( mask & 1 ) > 0 )
		{
			entry.setPrivilege( Privilege.Insert_priv, PrivilegeFlag.YES );
		}
		if( ( mask & 2 ) > 0 )
		{
			entry.setPrivilege( Privilege.Update_priv, PrivilegeFlag.YES );
		}
		if( ( mask & 4 ) > 0 )
		{
			entry.setPrivilege( Privilege.Delete_priv, PrivilegeFlag.YES );
		}
		if( ( mask & 8 ) > 0 )
		{
			entry.setPrivilege( Privilege.Select_priv, PrivilegeFlag.YES );
			entry.setPrivilege( Privilege.Execute_priv, PrivilegeFlag.YES );
		}
		if( ( mask & 0x10 ) > 0 )
		{
			entry.setPrivilege( Privilege.Show_db_priv, PrivilegeFlag.YES );
			entry.setPrivilege( Privilege.Show_view_priv, PrivilegeFlag.YES );
		}
	}

	@Override
	public void grant( String host, Privilege priv ) throws Exception
	{
		PrivilegeEntry entry = this.findEntry( host );
		if( null == entry )
		{
			entry = new HostPrivilegeEntry( getContext(), host );
			entries.add( entry );
		}
		entry.setPrivilege( priv, PrivilegeFlag.YES );
	}

	@Override
	public boolean hasPrivilege( String host, Privilege priv ) throws Exception
	{
		PrivilegeEntry entry = this.findEntry( host );
		// An unknown host has no privileges. All_priv set to YES answers true for any privilege
		// before the specific flag is read.
		if( null == entry )
			return false;
		else if( PrivilegeFlag.YES == entry.getPrivilege(
				Privilege.All_priv ) )
			return true;
		else
			return PrivilegeFlag.YES == entry.getPrivilege( priv );
	}

	@Override
	public String[] getUserNames()
	{
		// Returns the entry names in list order, "admin" included.
		ArrayList<String> hosts = new ArrayList<String>();
		Iterator<PrivilegeEntry> it = this.entries.iterator();
		while( it.hasNext() )
		{
			PrivilegeEntry entry = it.next();
			hosts.add( entry.getName() );
		}
		return hosts.toArray( new String[0] );
	}

	/**
	 * The clone's own admin entry from the constructor is dropped and replaced by a clone of every
	 * entry here, so the copy has one entry named "admin".
	 */
	public UserPrivileges copy()
	{
		UserPrivileges clone = new UserPrivileges( name, getIp(),
				getHost() );
		clone.entries.clear();
		Iterator<PrivilegeEntry> it = this.entries.iterator();
		while(it.hasNext())
		{
			PrivilegeEntry item = it.next();
			clone.entries.add( (PrivilegeEntry) item.clone() );
		}
		return clone;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Delegates to copy, which does not itself throw CloneNotSupportedException.
		return copy();
	}
}
