/*
 * Collects call paths as distinct lowercased strings such as "a->b->c". getEntries hands out a
 * copy, so callers cannot change the tracked set through it.
 */
package PelleRa;

import java.util.HashSet;

class CallPathTracker {
private HashSet<String> entries = new HashSet<String>();

public void add(String[] path){
	String pn = joinPath(path);
	if(StringChecks.isEmpty(pn) || !entries.contains(pn)){
		entries.add(pn);
	}
}
public HashSet<String> getEntries(){ return new HashSet<String>(entries);}
public boolean isEmpty(){ return entries.isEmpty(); }

/**
 * Joins the parts with "->", lowercasing each one and writing null parts as empty, so {"A", null,
 * "b"} gives "a->->b". A null or zero-length array gives null.
 */
public static String joinPath(String[] path){
	if(null != path && path.length != 0){
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < path.length; i++){
			if(i > 0) sb.append("->");
			String p = path[i];
			p = null == p ? "" : p.toLowerCase();
			sb.append(p);
		}
		return sb.toString();
	}
	return null;
}
}
