package PelleRa;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * A DER INTEGER (tag 2 unless set to an implicit tag).
 */
public class IntegerNode extends ContentNode {
	BigInteger value = BigInteger.ZERO;

	public IntegerNode() {
		tag = 2;
	}

	@Override
	public void encode(DerOutput stream) throws ServiceException {
		stream.writeBytes(value.toByteArray(), tag);
	}

	@Override
	protected int decode(byte[] bytes, int index) {
		if (end == index)
			throw new ServiceException(102, "An INTEGER has no content.");
		value = new BigInteger(Arrays.copyOfRange(bytes, index, end));
		return finish(bytes, end);
	}
}
