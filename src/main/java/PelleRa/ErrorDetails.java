package PelleRa;

/**
 * ErrorInfo as the offline tester builds it, with withMessage.
 */
public class ErrorDetails extends ErrorInfo {
	ErrorDetails(Builder builder) {
		super(builder);
	}

	public static class Builder extends ErrorInfo.Builder {
		public Builder withMessage(String message) {
			// Same as message(), but returns this Builder so withMessage stays in reach along the
			// chain.
			message(message);
			return this;
		}

		@Override
		public ErrorDetails build() {
			return new ErrorDetails(this);
		}
	}
}
