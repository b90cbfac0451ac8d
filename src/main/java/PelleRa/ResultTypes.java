package PelleRa;

import java.util.Map;

/**
 * Data model elements returned by converters.
 */
public class ResultTypes {
	public interface Result extends DataModel.Element {
	}

	/**
	 * A map of named values.
	 */
	public static class MapResult implements Result {
		/**
		 * A raw Map, kept as given without a copy.
		 */
		private final Map map;

		public MapResult(Map map) {
			this.map = map;
		}

		public Map getMap() {
			return map;
		}
	}
}
