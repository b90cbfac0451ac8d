package PelleRa;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SecretMasker {
	private final MaskType type;
	private final Pattern pattern;
	private final String replacement;
	private final String startDelimiter;
	private final String endDelimiter;

	public SecretMasker(MaskType type, String name) {
		this.type = type;

		this.startDelimiter = null;
		this.endDelimiter = null;

		String expr = null;
		String replace = null;
		
		switch (this.type) {
		case JSON:
			expr = "\"{1}%K%\"{1}\\s*:{1}\\s*\"{1}.+?\"{1}(?=\\s*[,}])";
			replace = "\"%K%\": \"******\"";
			break;
		case XML:
			expr = "<([^>:]+:)?%K%([^>]*)>[^<]+</([^:>]+:)?%K%\\s*>";
			replace = "<$1%K%$2>******</$3%K%>";
			break;
		case HTTP_HEADER:
			expr = "(((?<=\\W)?%K%=(\"){1})(.+?)(\"){1}(?=[,&])|((?<=\\W)?%K%=(.+?)(?=[&]))|((?<=\\W)?%K% *[: =] *([']([^'])*[']))|((?<=\\W)?%K% *[: =] *([\"]([^\"])*[\"]))|((?<=\\W)?%K%*[: =] *(.*[^?](?:(\\r\\n)|(\\r)|(\\n)|$))))";
			replace = "%K%: ******\r\n";
			break;
		case KEY_VALUE:
			expr = "(((?<=\\W)?%K%=(\"){1})(.+?)(\"){1}(?=[,&])|((?<=\\W)?%K%=(.+?)(?=[&]))|((?<=\\W)?%K% *[: =] *([']([^'])*[']))|((?<=\\W)?%K% *[: =] *([\"]([^\"])*[\"]))|((?<=\\W)?%K%*[: =] *(.*[^?](?:(\\r\\n)|(\\r)|(\\n)|$))))";
			replace = "%K%:******";
			break;
		case PARAMETER:
			expr = "(((?<=\\W)?%K%=(\"){1})(.+?)(\"){1}(?=[,&])|((?<=\\W)?%K%=(.+?)(?=[&]))|((?<=\\W)?%K% *[: =] *([']([^'])*[']))|((?<=\\W)?%K% *[: =] *([\"]([^\"])*[\"]))|((?<=\\W)?%K%*[: =] *(.*[^?](?:(\\r\\n)|(\\r)|(\\n)|$))))";
			replace = "%K% = ******";
			break;
		default:
			expr = null;
			replace = null;
			break;
		}
		
		this.pattern = Pattern.compile(expr.replace("%K%", ConfigUtil.regexEscape(name)), Pattern.CASE_INSENSITIVE);
		this.replacement = replace.replace("%K%", name);
	}
	
	public SecretMasker(String start, String end) {
		this.type = MaskType.CUSTOM_DELIMITER;

		this.pattern = null;
		this.replacement = null;

		this.startDelimiter = start;
		this.endDelimiter = end;
	}
	
	public String mask(String text) {
		if (this.type == MaskType.CUSTOM_DELIMITER) {
			int index = 0;
			int startLen = this.startDelimiter.length();
			int endLen = this.endDelimiter.length();
			
			while (true) {
				index = text.indexOf(this.startDelimiter, index);
				if (index == -1)
					break;
				
				index += startLen;
				int index2 = text.indexOf(this.endDelimiter, index);
				if (index2 == -1)
					break;

				int diff = (index2 - index) - MASK_VALUE.length();
				text = text.substring(0, index) + MASK_VALUE + text.substring(index2);
				
				index = index2 + endLen - diff;
			}

			return text;
		}
		
		Matcher match = this.pattern.matcher(text);
		return match.replaceAll(this.replacement);
	}
	
	public static String cacheKey(MaskType type, String name) {
		switch (type) {
		case JSON:
			return "json\u0000" + name;
		case XML:
			return "xml\u0000" + name;
		case HTTP_HEADER:
			return "header\u0000" + name;
		case KEY_VALUE:
			return "keyvalue\u0000" + name;
		case PARAMETER:
			return "parameter\u0000" + name;
		default:
			return null;
		}
	}
	
	private static final String MASK_VALUE = "******";
}
