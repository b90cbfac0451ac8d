/*
 * Tracks one transfer. setOutput picks a caller's stream or opens a file, writeBytes and readBytes
 * add to a running byte count, and closeStreams closes only the streams this object owns unless it
 * is forced.
 */
package PelleRa;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamBuffer extends TransferState{
String name = "", contentType = "";

OutputStream outputStream = null;
boolean writeToFile = false;
InputStream inputStream = null;
boolean closeInput = false;
long bytesTransferred = 0;
String fileName = "", path = "";
int offset = 0, size = 0;
boolean closed = false;

StreamBuffer(int size){
	this.size = size;
}

public void setOutput(String path, OutputStream out, boolean overwrite) throws ServiceException{
// A caller's stream wins over a path. With neither, or with a path but no fileName set, the
// current output is kept.
if(null != out){ 
	writeToFile = false;
	outputStream = out;
}
else if(null != path && path.length() > 0){
	if(null != fileName && fileName.length() > 0){
	writeToFile = true;
	if(!path.endsWith("/")){ path += "/"; }
	// Without overwrite, an existing target file raises error 613 before anything is opened.
	if(!overwrite){
		File f = new File(path + fileName);
		if(f.exists() && path.length() > 0){
			throw new ServiceException(613, "LocalFile exists and Overwrite is set to False.");
		}
	}
	try{
	outputStream = new BufferedOutputStream(new FileOutputStream(path + fileName));
	}
	catch(IOException ex){
		throw new ServiceException(ex);
	}
	
	}
}
}

public void writeBytes(byte[] vals) throws IOException{
	if(vals != null && vals.length > 0){
		// Bytes are counted even when no output stream is set.
		bytesTransferred += (long)vals.length;
		if(outputStream != null){
	outputStream.write(vals);
		}
	}
}

public int readBytes(byte[] vals) throws IOException{
	// inputStream must be set first; the -1 returned at the end of the stream is not counted.
	int r = inputStream.read(vals);
	if(r > 0){
		bytesTransferred += (long)r;
	}
	return r;
}

public void closeStreams(boolean force) throws IOException{

	// Example: with force false, an output stream supplied by the caller stays open, while a file
	// this object opened is closed. With force true, both are closed.
	if(outputStream != null && !(!writeToFile && !force)){
		outputStream.close();
	}
	if(inputStream != null && !(!closeInput && !force)){
		inputStream.close();
	}
}

public void closeQuietly(boolean force){
	try{
		closeStreams(force);
	}
	catch(IOException ignore){ }	
}

public int getBytesTransferred(){ return toIntSize(bytesTransferred); }

}
