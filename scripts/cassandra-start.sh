#!/bin/bash
# Starts Apache Cassandra 5.0.9 (from Maven Central) in the background on 127.0.0.1:9042 with
# PasswordAuthenticator, its data under target/cassandra, and waits until cassandra/cassandra can
# log in. Stop it with scripts/cassandra-stop.sh.
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
DIR="$ROOT/target/cassandra"
mkdir -p "$DIR"
if [ -f "$DIR/pid" ] && kill -0 "$(cat "$DIR/pid")" 2>/dev/null; then
	echo "Cassandra is already running (pid $(cat "$DIR/pid"))"; exit 0
fi
mvn -q -B -f "$ROOT/scripts/server-pom.xml" dependency:build-classpath -Dmdep.outputFile="$DIR/cp.txt"
CP=$(tr ':' '\n' < "$DIR/cp.txt" | grep -v '/sqlline/' | paste -sd: -)
cat > "$DIR/cassandra.yaml" <<YAML
cluster_name: test
num_tokens: 1
partitioner: org.apache.cassandra.dht.Murmur3Partitioner
commitlog_sync: periodic
commitlog_sync_period: 10000ms
seed_provider:
  - class_name: org.apache.cassandra.locator.SimpleSeedProvider
    parameters:
      - seeds: "127.0.0.1:7000"
endpoint_snitch: SimpleSnitch
listen_address: 127.0.0.1
rpc_address: 127.0.0.1
storage_port: 7000
native_transport_port: 9042
start_native_transport: true
data_file_directories:
  - $DIR/data
commitlog_directory: $DIR/commitlog
saved_caches_directory: $DIR/saved_caches
hints_directory: $DIR/hints
cdc_raw_directory: $DIR/cdc
authenticator: PasswordAuthenticator
authorizer: AllowAllAuthorizer
YAML
OPTS="--add-exports java.base/jdk.internal.misc=ALL-UNNAMED --add-exports java.base/jdk.internal.ref=ALL-UNNAMED
 --add-exports java.base/sun.nio.ch=ALL-UNNAMED --add-exports java.management.rmi/com.sun.jmx.remote.internal.rmi=ALL-UNNAMED
 --add-exports java.rmi/sun.rmi.registry=ALL-UNNAMED --add-exports java.rmi/sun.rmi.server=ALL-UNNAMED
 --add-exports java.sql/java.sql=ALL-UNNAMED --add-exports java.base/java.lang.ref=ALL-UNNAMED
 --add-exports jdk.unsupported/sun.misc=ALL-UNNAMED --add-opens java.base/java.lang.module=ALL-UNNAMED
 --add-opens java.base/jdk.internal.loader=ALL-UNNAMED --add-opens java.base/jdk.internal.ref=ALL-UNNAMED
 --add-opens java.base/jdk.internal.reflect=ALL-UNNAMED --add-opens java.base/jdk.internal.math=ALL-UNNAMED
 --add-opens java.base/jdk.internal.module=ALL-UNNAMED --add-opens java.base/jdk.internal.util.jar=ALL-UNNAMED
 --add-opens jdk.management/com.sun.management.internal=ALL-UNNAMED --add-opens java.base/sun.nio.ch=ALL-UNNAMED
 --add-opens java.base/java.io=ALL-UNNAMED --add-opens java.base/java.nio=ALL-UNNAMED
 --add-opens java.base/java.util.concurrent=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED
 --add-opens java.base/java.util.concurrent.atomic=ALL-UNNAMED --add-opens java.base/java.lang=ALL-UNNAMED
 --add-opens java.base/java.math=ALL-UNNAMED --add-opens java.base/java.lang.reflect=ALL-UNNAMED
 --add-opens java.base/java.net=ALL-UNNAMED"
nohup java -Xmx1G $OPTS -Dcassandra.config="file://$DIR/cassandra.yaml" -Dcassandra-foreground=yes \
	-Dcassandra.jmx.local.port=7199 -Dcassandra.skip_wait_for_gossip_to_settle=0 -Dcassandra.ring_delay_ms=0 \
	-Dcassandra.logdir="$DIR/logs" -cp "$CP" org.apache.cassandra.service.CassandraDaemon > "$DIR/server.log" 2>&1 &
echo $! > "$DIR/pid"
# The server is ready when the default superuser can log in, which comes some seconds after the port opens.
cat > "$DIR/Login.java" <<'JAVA'
public class Login {
	public static void main(String[] a) throws Exception {
		try (java.net.Socket s = new java.net.Socket("127.0.0.1", 9042)) {
			java.io.DataOutputStream o = new java.io.DataOutputStream(s.getOutputStream());
			java.io.DataInputStream in = new java.io.DataInputStream(s.getInputStream());
			byte[] startup = {0, 1, 0, 11, 'C', 'Q', 'L', '_', 'V', 'E', 'R', 'S', 'I', 'O', 'N', 0, 5, '3', '.', '0', '.', '0'};
			frame(o, 1, startup);
			if (read(in) != 3) System.exit(1);
			byte[] token = "\0cassandra\0cassandra".getBytes("UTF-8");
			java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
			new java.io.DataOutputStream(b).writeInt(token.length);
			b.write(token);
			frame(o, 15, b.toByteArray());
			System.exit(read(in) == 16 ? 0 : 1);
		}
	}
	static void frame(java.io.DataOutputStream o, int op, byte[] body) throws Exception {
		o.write(new byte[] {4, 0, 0, 0, (byte) op});
		o.writeInt(body.length);
		o.write(body);
		o.flush();
	}
	static int read(java.io.DataInputStream in) throws Exception {
		byte[] h = new byte[9];
		in.readFully(h);
		in.readFully(new byte[((h[5] & 255) << 24) | ((h[6] & 255) << 16) | ((h[7] & 255) << 8) | (h[8] & 255)]);
		return h[4];
	}
}
JAVA
for i in $(seq 1 120); do
	if ! kill -0 "$(cat "$DIR/pid")" 2>/dev/null; then
		echo "Cassandra exited; see $DIR/server.log"; tail -20 "$DIR/server.log"; exit 1
	fi
	if java "$DIR/Login.java" 2>/dev/null; then echo "Cassandra is up, login cassandra/cassandra works"; exit 0; fi
	sleep 2
done
echo "Cassandra did not accept the login in time; see $DIR/server.log"; exit 1
