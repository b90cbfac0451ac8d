/*
 * Reads a plain HTTP request. Header bytes gather until lastBuffer, and then a GET line is passed
 * straight to the server. A Content-Length line is remembered, and an empty line with a positive
 * length switches to body mode. In body mode, bytes gather until that many have arrived, then go
 * to the server with the path "/".
 */
package PelleRa;

import java.net.Socket;

class HttpRequestConnection extends SocketConnection{
private boolean inBody = false;
private TextBuilder body = new TextBuilder(), headers = new TextBuilder();
private int contentLength = 0;
private RequestServer server = null;


HttpRequestConnection(RequestServer server, Socket cl, Object eh, String buffer){
super(server, cl, eh, buffer);

this.server = server;
}

public void onData(byte[] vals, boolean lastBuffer){

	if(!inBody){

		headers.append(vals);

	}
	else{
		body.append(vals);		
			if(body.length() >= contentLength && contentLength > 0){
		server.handleRequest(socket, "/", body.getText());
			}
			return;
	}
	
	
	
	if(!lastBuffer){ return; }
	
	//all data has been read; a GET line or the headers of a body request follow
	int idx = 0;

			if(headers.startsWith("GET ")){
				
				if(headers.length() <= 5){ return; }
				// For "GET /a/b HTTP/1.1", the next space after index 5 is at 8, so the text from
				// index 4 up to it, "/a/b", becomes the path.
				idx = headers.indexOf(" ", 5);
				if(idx < 0){ return; }
					headers.retain(4,idx);
					server.handleRequest(socket, headers.getText(), "");
				
			}


	if(headers.startsWith("Content-Length:")){
		// Drops the 15-character label and the space after it before the number is parsed.
		headers.remove(16);
		contentLength = headers.toInt();				
	}
	if(headers.length() == 0 && contentLength > 0){
		inBody = true;		
		setHeaderMode(false);
	}
	
	// Cleared after every check, so each check sees only the bytes gathered since the previous
	// lastBuffer.
	headers.clear();
	
}
}
