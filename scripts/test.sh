#!/bin/bash
# Builds the driver, starts the Cassandra server, the WebDAV test server and the SSH/proxy hosts,
# runs all tests and stops them again.
ROOT=$(cd "$(dirname "$0")/.." && pwd)
# The test hosts (apache2, sshd) live in /usr/sbin.
export PATH="$PATH:/usr/sbin:/sbin"
trap '"$ROOT/scripts/hosts-stop.sh"; "$ROOT/scripts/webdav-stop.sh"; "$ROOT/scripts/cassandra-stop.sh"' EXIT
"$ROOT/scripts/cassandra-start.sh" || exit 1
"$ROOT/scripts/webdav-start.sh" || exit 1
"$ROOT/scripts/hosts-start.sh" || exit 1
# Under xvfb-run when it is installed, so that the tests needing a display (EventPump) run.
XVFB=""
command -v xvfb-run >/dev/null && XVFB="xvfb-run -a"
$XVFB mvn -B -f "$ROOT/pom.xml" verify
