/*
 * Translates between XML signature and encryption algorithm URIs and short symbolic names,
 * comparing with the static matches helper and writing each result into a caller-supplied
 * ByteQueue. It also offers small string helpers and optional Listener notification. Five of the
 * lookup methods assign only on a hit, so on an unrecognized input the target keeps whatever it
 * held. matchesPattern, the format methods, truncateAt, substring and indexOf all work through the
 * one instance buffer, so each call overwrites it and the returned string is read from its
 * contents at that moment.
 */
package PelleRa;

/**
 * Used to establish a global mapping for different URIs and symbolic names of the algorithms
 * that need to be used in signing, verification, encryption, etc. It does not perform the
 * operation itself. 
 */

public class AlgorithmMapper extends AbstractTransformMapper
{
	/**
	 * Scratch queue shared by the formatting and searching helpers; each of them assigns it first,
	 * so nothing from an earlier call carries over.
	 */
	private ByteQueue buffer = new ByteQueue();
	
	protected ByteQueue signatureBuffer = new ByteQueue();
	protected ByteQueue digestBuffer = new ByteQueue();
	/**
	 * Optional receiver for notifyListener; while it is null, info and error messages are dropped.
	 */
	protected Listener listener = null;
	
	public AlgorithmMapper()
	{
		super(null, new Object());
	}
	
	public AlgorithmMapper(Object dummy, Object placeholder)
	{
		super(dummy,  placeholder);
	}

	/**
	 * Maps the URI of the transform to its symbolic name, or keeps the URI if it is unknown. 
	 */
	public void normalizeTransform(String url, ByteQueue t)
	{
		// An unlisted URI reaches the last branch and is copied into t unchanged, so t always
		// receives a value; the exclusive-canonicalization URI with #WithComments gives
		// EXC_C14N_COMMENTS, while an unknown transform stays a URI.
		if (matches(url, "http://www.w3.org/2000/09/xmldsig#enveloped-signature"))
		{
			t.assign("ENVELOPED");
		} else if (matches(url, "http://www.w3.org/2000/09/xmldsig#base64"))
		{
			t.assign("BASE64");
		} else if (matches(url, "http://www.w3.org/TR/2001/REC-xml-c14n-20010315"))
		{
			t.assign("C14N");
		} else if (matches(url, "http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments"))
		{
			t.assign("C14N_COMMENTS");
		}  else if (matches(url, "http://www.w3.org/2006/12/xml-c14n11"))
		{
			t.assign("C14N11");
		} else if (matches(url, "http://www.w3.org/2006/12/xml-c14n11#WithComments"))
		{
			t.assign("C14N11_COMMENTS");
		} else if (matches(url, "http://www.w3.org/2001/10/xml-exc-c14n#"))
		{
			t.assign("EXC_C14N");
		} else if (matches(url, "http://www.w3.org/2001/10/xml-exc-c14n#WithComments"))
		{
			t.assign("EXC_C14N_COMMENTS");
		} else
		{
			t.assign(url);
		}
	}

	/**
	 * Maps the digest algorithm URI to the symbolic name.
	 */
	public void mapDigestUri(String digestAlgorithm, ByteQueue t)
	{
		// No branch handles an unknown URI, so t keeps its previous contents and a miss shows only
		// if the caller cleared t beforehand. For the five SHA names this is the exact reverse of
		// toDigestUri.
		if (matches(digestAlgorithm, "http://www.w3.org/2000/09/xmldsig#sha1"))
		{
			t.assign("SHA1");
		} else if (matches(digestAlgorithm, "http://www.w3.org/2001/04/xmldsig-more#sha224"))
		{
			t.assign("SHA224");
		}  else if (matches(digestAlgorithm, "http://www.w3.org/2001/04/xmlenc#sha256"))
		{
			t.assign("SHA256");
		} else if (matches(digestAlgorithm, "http://www.w3.org/2001/04/xmldsig-more#sha384"))
		{
			t.assign("SHA384");
		}  else if (matches(digestAlgorithm, "http://www.w3.org/2001/04/xmlenc#sha512"))
		{
			t.assign("SHA512");
		}
	}

	/**
	 * Maps the MGF1 algorithm URI to the symbolic name of its digest.
	 */
	public void mapMgfUri(String digestUrl, ByteQueue bd)
	{
		// Yields the bare digest name, e.g. the mgf1sha256 URI gives SHA256, the same name
		// mapDigestUri gives for the SHA-256 digest; an unknown URI leaves bd unchanged.
		if (matches(digestUrl, "http://www.w3.org/2009/xmlenc11#mgf1sha1"))
		{
			bd.assign("SHA1");
		} else if (matches(digestUrl, "http://www.w3.org/2009/xmlenc11#mgf1sha224"))
		{
			bd.assign("SHA224");
		}  else if (matches(digestUrl, "http://www.w3.org/2009/xmlenc11#mgf1sha256"))
		{
			bd.assign("SHA256");
		} else if (matches(digestUrl, "http://www.w3.org/2009/xmlenc11#mgf1sha384"))
		{
			bd.assign("SHA384");
		}  else if (matches(digestUrl, "http://www.w3.org/2009/xmlenc11#mgf1sha512"))
		{
			bd.assign("SHA512");
		}
	}

	/**
	 * Maps the URI of the signature algorithm to the symbolic name.
	 */
	public void mapSignatureUri(String signatureUrl, ByteQueue t)
	{
		// Covers RSA, DSA, HMAC, ECDSA and EdDSA URIs, and a miss leaves t untouched. Each name it
		// produces is an input of toRsaSignatureUri that maps back to the same URI.
		if (matches(signatureUrl, "http://www.w3.org/2000/09/xmldsig#rsa-sha1"))
		{
			t.assign("RSA-SHA1");
		} else if (matches(signatureUrl, "http://www.w3.org/2001/04/xmldsig-more#rsa-sha224"))
		{
			t.assign("RSA-SHA224");
		} else if (matches(signatureUrl, "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256"))
		{
			t.assign("RSA-SHA256");
		} else if (matches(signatureUrl, "http://www.w3.org/2001/04/xmldsig-more#rsa-sha384"))
		{
			t.assign("RSA-SHA384");
		} else if (matches(signatureUrl, "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512"))
		{
			t.assign("RSA-SHA512");
		} else if (matches(signatureUrl, "http://www.w3.org/2001/04/xmldsig-more#rsa-md5"))
		{
			t.assign("RSA-MD5");
		} else if (matches(signatureUrl, "http://www.w3.org/2000/09/xmldsig#dsa-sha1"))
		{
			t.assign("DSA-SHA1");
		} else if (matches(signatureUrl, "http://www.w3.org/2000/09/xmldsig#hmac-sha1"))
		{
			t.assign("HMAC-SHA1");
		} else if (matches(signatureUrl, "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1"))
		{
			t.assign("ECDSA-SHA1");
		} else if (matches(signatureUrl, "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224"))
		{
			t.assign("ECDSA-SHA224");
		} else if (matches(signatureUrl, "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256"))
		{
			t.assign("ECDSA-SHA256");
		} else if (matches(signatureUrl, "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384"))
		{
			t.assign("ECDSA-SHA384");
		} else if (matches(signatureUrl, "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512"))
		{
			t.assign("ECDSA-SHA512");
		} else if (matches(signatureUrl, "http://www.w3.org/2021/04/xmldsig-more#eddsa-ed25519"))
		{
			t.assign("EDDSA-ED25519");
		} else if (matches(signatureUrl, "http://www.w3.org/2021/04/xmldsig-more#eddsa-ed448"))
		{
			t.assign("EDDSA-ED448");
		}
		
	}

	/**
	 * Reverse of mapDigestUri plus one extra case: MD5 maps to a URI that mapDigestUri does not
	 * map back. Other names leave t unchanged.
	 */
	public void toDigestUri(String digestAlgorithm, ByteQueue t)
	{
		if (matches(digestAlgorithm, "SHA1"))
		{
			t.assign("http://www.w3.org/2000/09/xmldsig#sha1");
		} else if (matches(digestAlgorithm, "SHA224"))
		{
			t.assign("http://www.w3.org/2001/04/xmldsig-more#sha224");
		}  else if (matches(digestAlgorithm, "SHA256"))
		{
			t.assign("http://www.w3.org/2001/04/xmlenc#sha256");
		} else if (matches(digestAlgorithm, "SHA384"))
		{
			t.assign("http://www.w3.org/2001/04/xmldsig-more#sha384");
		}  else if (matches(digestAlgorithm, "SHA512"))
		{
			t.assign("http://www.w3.org/2001/04/xmlenc#sha512");
		} else if (matches(digestAlgorithm, "MD5"))
		{
			t.assign("http://www.w3.org/2001/04/xmldsig-more#md5");
		} 
	}

	/**
	 * Despite the name, accepts every signature name that mapSignatureUri produces, not only RSA
	 * ones; an unlisted name leaves t unchanged.
	 */
	public void toRsaSignatureUri(String signatureUrl, ByteQueue t)
	{
		if (matches(signatureUrl, "RSA-SHA1"))
		{
			t.assign("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
		} else if (matches(signatureUrl, "RSA-SHA224"))
		{
			t.assign("http://www.w3.org/2001/04/xmldsig-more#rsa-sha224");
		} else if (matches(signatureUrl, "RSA-SHA256"))
		{
			t.assign("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256");
		} else if (matches(signatureUrl, "RSA-SHA384"))
		{
			t.assign("http://www.w3.org/2001/04/xmldsig-more#rsa-sha384");
		} else if (matches(signatureUrl, "RSA-SHA512"))
		{
			t.assign("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512");
		} else if (matches(signatureUrl, "RSA-MD5"))
		{
			t.assign("http://www.w3.org/2001/04/xmldsig-more#rsa-md5");
		} else if (matches(signatureUrl, "DSA-SHA1"))
		{
			t.assign("http://www.w3.org/2000/09/xmldsig#dsa-sha1");
		} else if (matches(signatureUrl, "HMAC-SHA1"))
		{
			t.assign("http://www.w3.org/2000/09/xmldsig#hmac-sha1");
		} else if (matches(signatureUrl, "ECDSA-SHA1"))
		{
			t.assign("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1");
		} else if (matches(signatureUrl, "ECDSA-SHA224"))
		{
			t.assign("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224");
		} else if (matches(signatureUrl, "ECDSA-SHA256"))
		{
			t.assign("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256");
		} else if (matches(signatureUrl, "ECDSA-SHA384"))
		{
			t.assign("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384");
		} else if (matches(signatureUrl, "ECDSA-SHA512"))
		{
			t.assign("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512");
		} else if (matches(signatureUrl, "EDDSA-ED25519"))
		{
			t.assign("http://www.w3.org/2021/04/xmldsig-more#eddsa-ed25519");
		} else if (matches(signatureUrl, "EDDSA-ED448"))
		{
			t.assign("http://www.w3.org/2021/04/xmldsig-more#eddsa-ed448");
		}

	}

	/**
	 * Any URI not in the list yields 3DES, the same as the tripledes-cbc URI, so the result alone
	 * does not show whether the URI was recognized.
	 */
	public String encryptionAlgorithmName(String algorithmUri)
	{
		if (matches(algorithmUri, "http://www.w3.org/2001/04/xmlenc#tripledes-cbc"))
			return "3DES";
		else if (matches(algorithmUri, "http://www.w3.org/2001/04/xmlenc#aes128-cbc"))
			return "AES128";
		else if (matches(algorithmUri, "http://www.w3.org/2001/04/xmlenc#aes192-cbc"))
			return "AES192";
		else if (matches(algorithmUri, "http://www.w3.org/2001/04/xmlenc#aes256-cbc"))
			return "AES256";
		else if (matches(algorithmUri, "http://www.w3.org/2001/04/xmlenc#des-cbc"))
			return "DES";
		else if (matches(algorithmUri, "http://www.w3.org/2009/xmlenc11#aes128-gcm"))
			return "AES128GCM";
		else if (matches(algorithmUri, "http://www.w3.org/2009/xmlenc11#aes192-gcm"))
			return "AES192GCM";
		else if (matches(algorithmUri, "http://www.w3.org/2009/xmlenc11#aes256-gcm"))
			return "AES256GCM";
		else
			return "3DES"; // Return a default value
	}
	
	/**
	 * Splits at the colon position found in t2, e.g. ds:Signature leaves Signature in t2 and the
	 * text before the colon in t1. Both queues start as the whole string, so each branch only
	 * trims. A leading colon leaves t2 without it and t1 empty; with no colon, t2 stays whole and
	 * t1 is empty.
	 */
	public void splitAtColon(String s, ByteQueue t1, ByteQueue t2) {
		t2.assign(s);
		t1.assign(s);
		
		int pos = t2.find(":");
		if (pos > 0)
		{
			t2.deleteFirst(pos + 1); // keep only what follows the colon
			t1.keepRange(0, pos); // t1 should contain the prefix only (pos points to ':')
		} else if (pos == 0)
		{
			t2.deleteFirst(1);
			t1.clear(); // Empty
		}
		else
		{
			t1.clear(); // Empty
		}
	}
	
	/**
	 * Clears the sink first, so afterwards it holds only this string's tokens. Each piece is
	 * trimmed and dropped if nothing is left, so blank pieces never reach the sink.
	 */
	public void tokenize(String s, String separator, TokenSink callback) {
		ByteQueue token = new ByteQueue();
		
		Tokenizer tokenizer = new Tokenizer();
		callback.clear();
		
		tokenizer.start(s, separator);
		while (tokenizer.hasNext())
		{
			token.assign(tokenizer.next());
			token.trim();
			if (token.length() > 0)
				callback.add(token.getValue());
		}
	}
    
    /**
     * Static and built on a fresh queue, so it is usable without an instance and leaves the
     * instance buffer alone.
     */
    public static boolean matches(String source, String pattern)
    {
    	ByteQueue temp = new ByteQueue();
    	temp.assign(source);
    	return temp.equalsText(pattern);
    }
    
    public boolean containsPattern(String source, String pattern)
    {
    	ByteQueue temp = new ByteQueue();
    	temp.assign(source);
    	return temp.containsText(pattern);
    }
    
    public boolean matchesPattern(String tag, String pattern)
    {
    	buffer.assign(tag);
    	return buffer.matchesWildcard(pattern);
    }
		
	/**
	 * Fills the {0} placeholder, e.g. format1("Row {0}", "7") gives Row 7.
	 */
	public String format1(String s, String pattern)
	{
		buffer.assign(s);
		buffer.replace("{0}", pattern);
		return buffer.getValue();
	}

	public String format2(String s, String startValue, String endValue)
	{
		buffer.assign(s);
		// {0} is substituted before {1}, so a startValue that itself contains {1} is replaced
		// again in the second step.
		buffer.replace("{0}", startValue);
		buffer.replace("{1}", endValue);
		
		return buffer.getValue();
	}
	
	public String formatSingle(String Id, String n)
	{
		buffer.assign(Id);
		buffer.appendText(n);
		return buffer.getValue();
	}
	
    public String truncateAt(String value, int at)
    {
    	buffer.assign(value);
		// Keeps the tail, not the head: truncateAt("abcdef", 2) deletes the first two characters
		// and gives cdef. When at reaches or passes the length, the result is empty.
		if (at >= buffer.length())
		{
			buffer.clear();
	    	return buffer.getValue();
		}
		buffer.deleteFirst(at);
		return buffer.getValue();
    }
	
    // Indexes start from 0.
    
    public String substring(String str, int from, int through)
    {
    	buffer.assign(str);
    	buffer.keepRange(from, through);
    	return buffer.getValue();
    }
    
    public String formatInt(String format, int i)
    {
    	ByteQueue temp = new ByteQueue();
    	temp.assignInt(i);
		// The number is turned into text first, so formatInt("Row {0}", 5) gives Row 5.
		return format1(format, temp.getValue());
    }
	
	public int indexOf(String str, String substr, int from)
	{
		buffer.assign(str);
		return buffer.indexOf(substr, from);
	}

	public void setListener(Listener listener)
	{
		this.listener = listener;
	}
	
	public Listener getListener()
	{
		return listener;
	}
	
	public void notifyListener(String message, int messageType)
	{
		if (this.listener != null)
			this.listener.onMessage(message, messageType);
	}
	
	
	/**
	 * notifyInfo and notifyError differ only in the message type they pass, 2 and 3.
	 */
	public void notifyInfo(String info)
	{
		notifyListener(info, 2);
	}
	
	public void notifyError(String error)
	{
		notifyListener(error, 3);
	}
	
	public void writeIndex(Writer writer, int index)
	{
		// Acts as a toggle: a writer already at this index is reset, otherwise it is moved there,
		// so two calls in a row with the same index end in a reset.
		if (writer.getIndex() == index)
			writer.reset();
		else
			writer.setIndex(index);
	}
}
