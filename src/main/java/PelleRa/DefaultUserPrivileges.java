/*
 * Fills a privilege row with fixed defaults for a new account, then lets the base template build
 * the DataRow it returns. Only Reload, Lock_tables, Repl_slave and Repl_client are set to "Y";
 * every other privilege flag here is "N".
 */
package PelleRa;

final class DefaultUserPrivileges
	extends PrivilegeRowTemplate
{
	@Override
	public DataRow getDefaultPrivileges()
		throws Exception
	{
		// The host "%" is written before any privilege flag.
		setField( "Host", "%" );

		setField( "Reload_priv", "Y" );
		setField( "Shutdown_priv", "N" );
		setField( "Process_priv", "N" );
		setField( "File_priv", "N" );
		setField( "References_priv", "N" );
		setField( "Index_priv", "N" );
		setField( "Super_priv", "N" );
		setField( "Create_tmp_table_priv", "N" );
		setField( "Lock_tables_priv", "Y" );
		setField( "Repl_slave_priv", "Y" );
		setField( "Repl_client_priv", "Y" );
		setField( "Create_view_priv", "N" );
		setField( "Create_routine_priv", "N" );
		setField( "Alter_routine_priv", "N" );
		setField( "Event_priv", "N" );
		setField( "Trigger_priv", "N" );
		// All four query and connection limits start at 0.
		setField( "max_questions", Integer.valueOf( 0 ) );
		setField( "max_updates", Integer.valueOf( 0 ) );
		setField( "max_connections", Integer.valueOf( 0 ) );
		setField( "max_user_connections", Integer.valueOf( 0 ) );
		setField( "plugin", "mysql_native_password" );
		setField( "password_expired", "N" );
		setField( "account_locked", "N" );
		setField( "Create_Tablespace_priv", "N" );

		// Runs after every setField call, so the base sees the fields set above.
		return super.getDefaultPrivileges();
	}
}
