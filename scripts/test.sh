#!/bin/bash
# Builds the driver, starts the Cassandra server and the WebDAV test server, runs all tests and
# stops the servers again.
ROOT=$(cd "$(dirname "$0")/.." && pwd)
trap '"$ROOT/scripts/cassandra-stop.sh"; "$ROOT/scripts/webdav-stop.sh"' EXIT
"$ROOT/scripts/cassandra-start.sh" || exit 1
"$ROOT/scripts/webdav-start.sh" || exit 1
# Under xvfb-run when it is installed, so that the tests needing a display (EventPump) run.
XVFB=""
command -v xvfb-run >/dev/null && XVFB="xvfb-run -a"
$XVFB mvn -B -f "$ROOT/pom.xml" verify
