package PelleRa;

/**
 * The kinds of value nodes that hold other values, with the protocol's type codes.
 */
final class NodeKinds {
	private NodeKinds() {
	}

	enum Kind {
		LIST(0x20), MAP(0x21), SET(0x22);

		private final int code;

		Kind(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Whether the code is that of a list, map or set.
		 */
		public static boolean isCollection(int code) {
			// This is a linear scan of three codes, true only for 0x20, 0x21 and 0x22.
			for (Kind k : values())
				if (k.code == code)
					return true;
			return false;
		}
	}
}
