#!/bin/bash
# Starts the sqlline JDBC host with the driver's jar and the libraries it runs on. The URL defaults to the local server that
# scripts/cassandra-start.sh runs; give another as the first argument.
ROOT=$(cd "$(dirname "$0")/.." && pwd)
URL=${1:-"jdbc:cassandra:Server=127.0.0.1;Port=9042;User=cassandra;Password=cassandra"}
ls "$ROOT"/target/cassandra-jdbc-*.jar >/dev/null 2>&1 || mvn -q -B -f "$ROOT/pom.xml" package -DskipTests || exit 1
mvn -q -B -f "$ROOT/scripts/server-pom.xml" dependency:build-classpath -Dmdep.outputFile="$ROOT/target/hosts-cp.txt" || exit 1
mvn -q -B -f "$ROOT/pom.xml" dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile="$ROOT/target/driver-cp.txt" || exit 1
SQLLINE=$(tr ':' '\n' < "$ROOT/target/hosts-cp.txt" | grep '/sqlline/')
exec java -cp "$(ls "$ROOT"/target/cassandra-jdbc-*.jar | head -1):$(cat "$ROOT/target/driver-cp.txt"):$SQLLINE" sqlline.SqlLine -u "$URL" -n "" -p ""
