package PelleRa;

/**
 * A cipher spec with an extra switch that the adapter's init can turn on.
 */
public interface ConfigurableCipherSpec {
	void setOption(boolean value);
}
