package PelleRa;

/**
 * The privilege columns of a user row.
 */
enum Privilege {
	Create_priv, Create_user_priv, Drop_priv, Grant_priv, Insert_priv, Update_priv, Delete_priv, Select_priv,
	/**
	 * Names are written as the columns are, keeping their underscores and case.
	 */
	Execute_priv, Show_db_priv, Show_view_priv, All_priv
}
