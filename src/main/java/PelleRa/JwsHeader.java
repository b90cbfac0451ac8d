package PelleRa;

import java.util.Vector;

/**
 * A JWS header: the JOSE header with its signing algorithm ("alg") first.
 */
class JwsHeader extends JwsHeaderBase {
	private String algorithm = "";

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	@Override
	public String getAlgorithm() {
		return algorithm;
	}

	@Override
	protected void collectParams(Vector paramsTo) {
		if (algorithm.length() > 0)
			addParam(paramsTo, "alg", algorithm, 2);
	}
}
