/*
 * A WebDAV client built on HttpComponent. findProperties, lock and unlock build an XML body and
 * headers and send them through davRequest, which sets state to 1 for the length of the request.
 * Response data arrives through onTransfer. On a 2xx status it is parsed once into a DOM that
 * feeds both the response parser and the XPath-style navigator, and config reads from that
 * navigator. Directory entries collected through onDirEntry are capped by MaxResources. The other
 * on* callbacks forward events to the listener, which is set only when the owner is a
 * DavEventListener.
 */
package PelleRa;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;

public class DavResource extends HttpComponent {
	private static final String[] updateKinds = { "", "set", "remove" };
	private String displayName;
	private String lockOwner;
	private String lockScope;
	private String lockType;
	private String lockKind;
	private String lockHref;
	private String timeout;
	public boolean enabled;
	/**
	 * A negative depth is sent as the Depth header "infinity"; other values are sent as their
	 * number.
	 */
	private int depth;
	/**
	 * Set to 1 only while davRequest is sending, and reset to 0 in its finally block. onTransfer
	 * parses response data only while it is 1.
	 */
	private int state;
	private DavResponseParser responseParser;
	protected Vector children;
	private XmlPathNavigator xmlNode;
	private Vector properties;
	private Vector resources;
	public StringList queryNames;
	/**
	 * -1 keeps every directory entry, a positive value caps how many are stored, and 0 stores
	 * none.
	 */
	private int maxResources;
	/**
	 * Holds, as text, the id passed with the most recent directory entry, whether or not that
	 * entry was stored.
	 */
	private String contentLength;
	private boolean truncated;
	protected String textBody;
	protected byte[] defaultBytes;
	private String owner;
	private String group;
	private DavEventListener listener;

	public DavResource(Object owner, Object listener) {
		super(owner, listener);
		displayName = "";
		lockOwner = "";
		lockScope = "";
		lockType = "";
		lockKind = "write";
		lockHref = "";
		timeout = "";
		enabled = false;
		depth = 0;
		state = 0;
		responseParser = null;
		children = new Vector();
		xmlNode = null;
		properties = new Vector();
		resources = new Vector();
		queryNames = new StringList();
		maxResources = -1;
		contentLength = "";
		truncated = false;
		textBody = "";
		defaultBytes = Constants.DEFAULT_DATA;
		this.owner = "";
		group = "";
		this.listener = null;
		// The event listener comes from the owner argument; the listener argument is handed only
		// to the superclass, the parser and the navigator.
		if (owner instanceof DavEventListener)
			this.listener = (DavEventListener) owner;
		// A ServiceException from restoreDefaults is ignored during construction.
		try {
			restoreDefaults();
		} catch (ServiceException exc) {
		}
		setTransferLimit(0L);
		responseParser = new DavResponseParser(this, listener);
		xmlNode = new XmlPathNavigator(owner, listener);
	}

	@Override
	public void interrupt(boolean value) {
		// The response parser is stopped before the inherited interrupt runs.
		if (responseParser != null)
			responseParser.stop();
		super.interrupt(value);
	}

	@Override
	public void setDisplayName(String name) {
		displayName = TextUtils.sanitizeName(name);
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	public void setDepth(int value) {
		depth = value;
	}

	@Override
	public String getOwner() {
		return owner;
	}

	@Override
	public void setOwner(String name) {
		owner = TextUtils.sanitize(name);
	}

	@Override
	public String getGroup() {
		return group;
	}

	@Override
	public void setGroup(String name) {
		group = TextUtils.sanitize(name);
	}

	@Override
	public String getText() {
		return textBody;
	}

	@Override
	public void setText(String value) {
		synchronized (stateLock) {
			textBody = TextUtils.sanitize(value);
		}
	}

	@Override
	public void setOutputStream(OutputStream value) {
		super.setOutputStream(value);
		// A non-null output stream clears any text body.
		if (value != null)
			textBody = "";
	}

	@Override
	public void setInputStream(InputStream value) {
		super.setInputStream(value);
		// The inherited uploadStream field is checked after the super call, and a non-null stream
		// clears the text body.
		if (uploadStream != null)
			textBody = "";
	}

	public void setLockScope(String scls) {
		// A null scope is stored as an empty string, which lock writes straight into the lockscope
		// element.
		lockScope = scls == null ? "" : scls;
	}

	public void setLockType(String value) {
		lockType = value == null ? "" : value;
	}

	public void setLockKind(String kind) {
		lockKind = kind == null ? "" : kind;
	}

	public void setLockHref(String value) {
		lockHref = value == null ? "" : value;
	}

	public void setLockTimeout(int value) {
		// 0 gives an empty value, which sends no Timeout header; -1 gives "Infinite"; 300 gives
		// "Second-300".
		timeout = value == 0 ? "" : value == -1 ? "Infinite" : "Second-" + value;
	}

	public Vector getChildren() {
		return children;
	}

	public DavProperty getProperty(int idx) throws ServiceException {
		ensurePropertyAt(idx);
		return (DavProperty) properties.elementAt(idx);
	}

	/**
	 * An index outside 0 to size-1 throws error 202; a null slot is filled with a new entry before
	 * it is returned.
	 */
	void ensurePropertyAt(int idx) throws ServiceException {
		if (idx < 0 || idx >= properties.size())
			throw new ServiceException(202, "Invalid DAVPropertyIndex.");
		if (properties.elementAt(idx) == null)
			properties.setElementAt(new DavResourceEntry(), idx);
	}

	void clearProperties() {
		properties.clear();
	}

	public int getPropertyCount() {
		return properties.size();
	}

	/**
	 * Shrinking truncates the vector. Growing appends new DavProperty objects; for example, size 2
	 * with num 5 appends three.
	 */
	void setPropertyCount(int num) {
		if (num <= properties.size())
			properties.setSize(num);
		else {
			for (int i = properties.size(); i < num; i++)
				properties.addElement(new DavProperty());
		}
	}

	/**
	 * Uses the same bounds rule and error code as the property check, applied to the resource
	 * list.
	 */
	private void ensureResourceAt(int idx) throws ServiceException {
		if (idx < 0 || idx >= getResourceCount())
			throw new ServiceException(202, "Invalid DAVResourceIndex.");
		if (resources.elementAt(idx) == null)
			resources.setElementAt(new DavResourceEntry(), idx);
	}

	public int getResourceCount() {
		return resources.size();
	}

	@Override
	protected String config(ConfigSetting event) throws ServiceException {
		int idx;
		int i;
		if (event.hasName("MaxResources")) {
			if (!event.isGet()) {
				// A new cap affects only entries that arrive later; already stored resources are
				// kept.
				maxResources = event.getIntValue();
				return "";
			}
			return "" + maxResources;
		}
		if (event.hasName("IsDir")) {
			if (!event.isGet())
				return super.config(event);
			idx = event.getIndex();
			// The resource index is range-checked first, so an out-of-range index throws error 202
			// instead of returning text.
			ensureResourceAt(idx);
			return "" + ((DavResourceEntry) resources.get(idx)).isDirectory();
		}
		if (event.hasName("QueryPropertyNames")) {
			if (!event.isGet()) {
				// The list is cleared before the comma-separated value is split, so setting
				// replaces the names rather than appending to them.
				queryNames.clear();
				String[] props = TextUtils.split(event.getValue(), ",", true);
				for (i = 0; i < props.length; i++)
					queryNames.add(props[i]);
				return "";
			}
			// Names are joined with commas and no spaces; an empty list gives an empty string.
			StringBuilder sb = new StringBuilder();
			if (queryNames.size() > 0) {
				sb.append(queryNames.get(0));
				for (i = 1; i < queryNames.size(); i++) {
					sb.append(",");
					sb.append(queryNames.get(i));
				}
			}
			return sb.toString();
		}
		if (event.hasName("XChildCount")) {
			if (event.isGet())
				return "" + xmlNode.getChildCount();
			return "";
		}
		if (event.hasName("XChildName")) {
			if (event.isGet()) {
				idx = event.getIndex();
				// An index outside the navigator's children returns an empty string instead of
				// throwing; XChildXText follows the same rule.
				if (idx >= 0 && idx < xmlNode.getChildCount())
					return xmlNode.getChildren().get(idx).getName();
				else
					return "";
			} else
				return "";
		}
		if (event.hasName("XChildXText")) {
			if (event.isGet()) {
				idx = event.getIndex();
				if (idx >= 0 && idx < xmlNode.getChildCount())
					return xmlNode.getChildren().get(idx).getXText();
				else
					return "";
			} else
				return "";
		}
		if (event.hasName("XElement")) {
			if (event.isGet())
				return xmlNode.getElement();
			else
				return "";
		}
		if (event.hasName("XParent")) {
			if (event.isGet())
				return xmlNode.getParent();
			else
				return "";
		}
		if (event.hasName("XPath")) {
			if (event.isGet())
				return xmlNode.getPath();
			else {
				// Only XPath is writable among the X* settings; setting any of the others returns
				// an empty string.
				xmlNode.setPath(event.getText());
				return "";
			}
		}
		if (event.hasName("XSubTree")) {
			if (event.isGet())
				return xmlNode.getSubTree();
			else
				return "";
		}
		if (event.hasName("XText")) {
			if (event.isGet())
				return xmlNode.getText();
			else
				return "";
		}
		if (event.hasName("TransferredDataLimit")) {
			if (event.isGet())
				return getTransferLimit() + "";
			else {
				setTransferLimit(event.getLongValue());
				return "";
			}
		}
		if (event.hasName("DirListContentLength")) {
			if (event.isGet())
				return contentLength;
			else
				return super.config(event);
		} else
			return super.config(event);
	}

	@Override
	public void restoreDefaults() throws ServiceException {
		reset();
	}

	/**
	 * lockKind goes back to its default "write", the lock type that WebDAV defines.
	 */
	protected void reset() {
		// The timeout is set to 60 and the lock settings, text, depth, properties, children and
		// query names are cleared. The stored resources, owner, group, MaxResources and the
		// navigator's loaded document are left as they were.
		super.clearState();
		setTimeout(60);
		timeout = "";
		lockHref = "";
		lockKind = "write";
		lockType = "";
		lockScope = "";
		lockOwner = "";
		displayName = "";
		textBody = "";
		depth = 0;
		truncated = false;
		properties.clear();
		children.clear();
		queryNames.clear();
		contentLength = "";
	}

	private void parseResponse(String data) throws ServiceException {
		// One parse serves both the listing and the XPath view.
		Document doc = XmlDom.parse(data);
		responseParser.parse(doc);
		// Both consumers receive the same parsed document, so the navigator reflects the most
		// recent successful response.
		xmlNode.load(doc);
	}

	/**
	 * PROPFIND at the URL to the depth set (0: the resource, 1: it and its members, -1: all):
	 * the names in QueryPropertyNames, or all properties, are collected with one directory entry
	 * per resource.
	 */
	public void findProperties(String url) throws ServiceException {
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><D:propfind xmlns:D=\"DAV:\">");
		if (queryNames.size() == 0)
			body.append("<D:allprop/>");
		else {
			body.append("<D:prop>");
			// Each query name becomes an empty element in the DAV: namespace; for example,
			// "getetag" becomes <D:getetag/>.
			for (int i = 0; i < queryNames.size(); i++)
				body.append("<D:").append(queryNames.get(i)).append("/>");
			body.append("</D:prop>");
		}
		body.append("</D:propfind>");
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("Depth", depth < 0 ? "infinity" : "" + depth);
		// Properties and resources are cleared before sending, so the results reflect only this
		// response.
		clearProperties();
		resources.clear();
		davRequest("PROPFIND", url, headers, body.toString());
	}

	/**
	 * LOCK with the scope and kind set; the server's lock token becomes the lock href.
	 */
	public void lock(String url) throws ServiceException {
		// With scope "exclusive" and kind "write", the body holds <D:exclusive/> inside lockscope
		// and <D:write/> inside locktype.
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><D:lockinfo xmlns:D=\"DAV:\"><D:lockscope><D:" + lockScope
				+ "/></D:lockscope><D:locktype><D:" + lockKind + "/></D:locktype>"
				+ (lockOwner.length() > 0 ? "<D:owner>" + lockOwner + "</D:owner>" : "") + "</D:lockinfo>";
		Map<String, String> headers = new LinkedHashMap<String, String>();
		if (timeout.length() > 0)
			headers.put("Timeout", timeout);
		// The lock href is cleared before the request, so a failed LOCK leaves it empty rather
		// than holding the previous value.
		lockHref = "";
		davRequest("LOCK", url, headers, body);
	}

	/**
	 * UNLOCK with the lock href as the lock token.
	 */
	public void unlock(String url) throws ServiceException {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		// The href is wrapped in angle brackets; for example, "abc" is sent as "<abc>".
		headers.put("Lock-Token", "<" + lockHref + ">");
		davRequest("UNLOCK", url, headers, "");
		// Reached only if sendRequest returns; when it throws, the lock href is kept.
		lockHref = "";
	}

	public String getLockHref() {
		return lockHref;
	}

	private void davRequest(String method, String url, Map<String, String> headers, String body) throws ServiceException {
		// Content-Type is added only for a non-empty body, so UNLOCK is sent without one.
		if (body.length() > 0)
			headers.put("Content-Type", "text/xml; charset=utf-8");
		state = 1;
		try {
			sendRequest(method, url, headers, body);
		} finally {
			state = 0;
		}
	}

	@Override
	public void onTransfer(int callID, long phase, byte[] data) {
		if (listener != null) {
			// The transfer event is fired for every call and phase, before any parsing.
			listener.fireTransfer(callID, phase, transferInfo[callID].describe(phase), data);
		}
		try {
			// Only call 1 made during davRequest is parsed, and only when the status code starts
			// with "2". A parse failure is passed to reportError; a ServiceException while reading
			// the status is swallowed.
			if (callID == 1 && state == 1) {
				String code = getStatusCode(getStatusLine());
				if (code.startsWith("2")) {
					try {
						parseResponse(TextUtils.decode(data));
					} catch (ServiceException exc) {
						reportError(exc);
					}
				}
			}
		} catch (ServiceException exc) {
		}
	}

	@Override
	public void onConnectionStatus(String text, int num, String status, String code) {
		if (listener != null)
			listener.fireConnectionStatus(text, num, status);
	}

	@Override
	public void onStatus(int num, String text) {
		if (listener != null) {
			listener.fireStatus(num, text);
		}
	}

	@Override
	public void onError(int num, String text) {
		super.onError(num, text);
		if (listener != null) {
			listener.fireError(num, text);
		}
	}

	@Override
	public void onHeader(String text, String desc) {
		// Header events, and cookie events below, are suppressed while parentRequest is set.
		if (listener != null && parentRequest == null) {
			listener.fireHeader(text, desc);
		}
	}

	@Override
	public void onServerAuthentication(String text, boolean[] flags) {
		if (listener != null) {
			listener.fireServerAuthentication(text, flags);
		}
	}

	@Override
	public void onConnectionInfo(String address, int port, String text) {
		if (listener != null) {
			listener.fireConnectionInfo(address, port, text);
		}
	}

	@Override
	public void onLog(int port, String text, String desc) {
		if (listener != null) {
			listener.fireLog(port, text, desc);
		}
	}

	@Override
	public void onStartTransfer(int num) {
		if (listener != null) {
			listener.fireStartTransfer(num);
		}
	}

	@Override
	public void onEndTransfer(int num) {
		if (listener != null) {
			listener.fireEndTransfer(num);
		}
	}

	@Override
	public void onMessage(int num, String text) {
		if (listener != null) {
			listener.fireMessage(num, text);
		}
	}

	@Override
	public void onSetCookie(String address, String port, String protocol, String text,
			String stamp, boolean flag) {
		if (listener != null && parentRequest == null) {
			listener.fireSetCookie(address, port, protocol, text, stamp, flag);
		}
	}

	public void onProperty(String address, String port) {
		if (listener != null) {
			listener.fireProperty(address, port);
		}
	}

	public void onDirEntry(String address, String port, String protocol, long id,
			String text, String stamp, boolean flag) {
		// With MaxResources 2, a third entry is not stored, but contentLength is still updated and
		// the listener is still fired.
		if (maxResources == -1 || (maxResources > 0 && resources.size() < maxResources)) {
			DavResourceEntry item = new DavResourceEntry(address, port, protocol, id, text, stamp, flag);
			resources.addElement(item);
		}
		contentLength = id + "";
		if (listener != null) {
			listener.fireDirEntry(address, port, protocol, id, text, stamp);
		}
	}
}
