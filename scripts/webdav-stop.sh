#!/bin/bash
# Stops the WebDAV server that scripts/webdav-start.sh started.
DIR=/tmp/webdav-${WEBDAV_PORT:-8765}
[ -f "$DIR/httpd.pid" ] || exit 0
PID=$(cat "$DIR/httpd.pid")
kill "$PID" 2>/dev/null
for i in $(seq 1 30); do kill -0 "$PID" 2>/dev/null || break; sleep 1; done
rm -f "$DIR/httpd.pid"
exit 0
