#!/bin/bash
# Stops the Cassandra server that scripts/cassandra-start.sh started.
DIR="${CASSANDRA_DIR:-$(cd "$(dirname "$0")/.." && pwd)/target/cassandra}"
[ -f "$DIR/pid" ] || exit 0
PID=$(cat "$DIR/pid")
kill "$PID" 2>/dev/null
for i in $(seq 1 30); do kill -0 "$PID" 2>/dev/null || break; sleep 1; done
kill -9 "$PID" 2>/dev/null
rm -f "$DIR/pid"
exit 0
