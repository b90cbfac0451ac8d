package PelleRa;

class PoolConfig extends TypedValue {
	
	public PoolConfig()
	{
		// Sets the pool's initial values and an indent of 3.
		initValue( 25, 5, false );
		indent = 3;
	}

}
