/*
 * Holds an error's message, code and category, fixed at construction from a Builder whose chained
 * setters return the builder; unset fields stay null or 0.
 */
package PelleRa;

/**
 * The message, code and category of an error, put together with its Builder.
 */
public class ErrorInfo {
	final String message;
	final int code;
	final ErrorCategory category;

	/**
	 * Copies the builder's current values, so later builder calls do not change this object.
	 */
	ErrorInfo(Builder builder) {
		this.message = builder.message;
		this.code = builder.code;
		this.category = builder.category;
	}

	public static class Builder {
		private String message;
		private int code;
		private ErrorCategory category;

		public Builder message(String message) {
			this.message = message;
			return this;
		}

		public Builder code(int code) {
			this.code = code;
			return this;
		}

		public Builder category(ErrorCategory category) {
			this.category = category;
			return this;
		}

		public ErrorInfo build() {
			return new ErrorInfo(this);
		}
	}
}
