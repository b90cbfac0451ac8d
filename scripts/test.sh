#!/bin/bash
# Builds the driver, starts the Cassandra server and the SSH/proxy hosts, runs all tests and stops
# them again.
ROOT=$(cd "$(dirname "$0")/.." && pwd)
trap '"$ROOT/scripts/hosts-stop.sh"; "$ROOT/scripts/cassandra-stop.sh"' EXIT
"$ROOT/scripts/cassandra-start.sh" || exit 1
"$ROOT/scripts/hosts-start.sh" || exit 1
mvn -B -f "$ROOT/pom.xml" verify
