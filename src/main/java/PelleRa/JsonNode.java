package PelleRa;

import java.util.Iterator;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * A loaded JSON document (parsed by Jackson) walked by path: "" or "/" is the root, each "/[n]"
 * step the n-th member of an object or element of an array. An array element takes its array's
 * name.
 */
public class JsonNode {
	private static final ObjectMapper MAPPER = new ObjectMapper();
	private com.fasterxml.jackson.databind.JsonNode root = null;
	private com.fasterxml.jackson.databind.JsonNode current = null;
	private String name = "";
	private String basePath = "";

	public void loadJson(String json) throws ValidationException {
		try {
			root = MAPPER.readTree(json);
		} catch (java.io.IOException ex) {
			throw new ValidationFailure("Invalid JSON: " + ex.getMessage());
		}
		if (root == null)
			throw new ValidationFailure("Invalid JSON: no content.");
		navigateTo("/");
	}

	public void navigateTo(String path) throws ValidationException {
		com.fasterxml.jackson.databind.JsonNode at = root;
		String atName = "";
		StringBuilder canonical = new StringBuilder();
		for (String step : path.split("/")) {
			if (step.length() == 0)
				continue;
			int index = step.startsWith("[") && step.endsWith("]") ? StringUtils.toIntOr(step.substring(1, step.length() - 1), 0) : 0;
			if (at == null || index < 1 || index > at.size() || !at.isContainerNode())
				throw new ValidationFailure("JSON path not found: \"" + path + "\".");
			if (at.isObject()) {
				Iterator<Map.Entry<String, com.fasterxml.jackson.databind.JsonNode>> it = at.fields();
				Map.Entry<String, com.fasterxml.jackson.databind.JsonNode> e = null;
				for (int i = 0; i < index; i++)
					e = it.next();
				atName = e.getKey();
				at = e.getValue();
			} else
				at = at.get(index - 1);
			canonical.append("/[").append(index).append("]");
		}
		current = at;
		name = atName;
		basePath = canonical.toString();
	}

	public String getName() {
		return name;
	}

	/** 0 an object, 1 an array, 2 a value. */
	public int getType() {
		return current.isObject() ? 0 : current.isArray() ? 1 : 2;
	}

	public int getChildCount() {
		return current.isContainerNode() ? current.size() : 0;
	}

	/** A value's text ("null" for null); "" for an object or array. */
	public String getValue() {
		return current.isContainerNode() ? "" : current.asText();
	}

	/** The key of the member at the index, or "" when there is none. */
	public String getKeyAt(int index) {
		if (!current.isObject() || index < 0 || index >= current.size())
			return "";
		Iterator<String> it = current.fieldNames();
		for (int i = 0; i < index; i++)
			it.next();
		return it.next();
	}

	public String getBasePath() {
		return basePath;
	}

	public String getCurrentPath() {
		return basePath.length() == 0 ? "/" : basePath;
	}

	public String getParentPath() {
		int at = basePath.lastIndexOf('/');
		return at <= 0 ? "/" : basePath.substring(0, at);
	}
}
