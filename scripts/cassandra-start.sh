#!/bin/bash
# Starts Apache Cassandra 5.0.9 (from Maven Central) in the background on 127.0.0.1:9042 with
# PasswordAuthenticator, its data under target/cassandra, and waits until cassandra/cassandra can
# log in. Stop it with scripts/cassandra-stop.sh.
# TLS is optional on the same port (keystore target/cassandra/keystore.p12, its certificate in
# target/cassandra/server.pem). The authenticator is stubs/KerberosPasswordAuthenticator: PLAIN as
# PasswordAuthenticator, or Kerberos with the service key of target/kerberos/cassandra.keytab
# (cassandra/localhost@EXAMPLE.COM), which the Kerberos test writes.
# CASSANDRA_DIR, CASSANDRA_PORT, CASSANDRA_STORAGE_PORT and CASSANDRA_JMX_PORT run another instance.
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
DIR="${CASSANDRA_DIR:-$ROOT/target/cassandra}"
PORT="${CASSANDRA_PORT:-9042}"
STORAGE_PORT="${CASSANDRA_STORAGE_PORT:-7000}"
mkdir -p "$DIR" "$ROOT/target/kerberos"
if [ -f "$DIR/pid" ] && kill -0 "$(cat "$DIR/pid")" 2>/dev/null; then
	echo "Cassandra is already running (pid $(cat "$DIR/pid"))"; exit 0
fi
mvn -q -B -f "$ROOT/scripts/server-pom.xml" dependency:build-classpath -Dmdep.outputFile="$DIR/cp.txt"
CP=$(tr ':' '\n' < "$DIR/cp.txt" | grep -v '/sqlline/' | paste -sd: -)
mkdir -p "$DIR/stubs"
javac -nowarn -cp "$CP" -d "$DIR/stubs" "$ROOT/stubs/KerberosPasswordAuthenticator.java"
CP="$DIR/stubs:$CP"
if [ ! -f "$DIR/keystore.p12" ]; then
	keytool -genkeypair -alias cassandra -keyalg RSA -keysize 2048 -dname CN=localhost -validity 3650 \
		-ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore "$DIR/keystore.p12" -storepass cassandra
	keytool -exportcert -rfc -alias cassandra -keystore "$DIR/keystore.p12" -storepass cassandra -file "$DIR/server.pem"
fi
cat > "$DIR/cassandra.yaml" <<YAML
cluster_name: test
num_tokens: 1
partitioner: org.apache.cassandra.dht.Murmur3Partitioner
commitlog_sync: periodic
commitlog_sync_period: 10000ms
seed_provider:
  - class_name: org.apache.cassandra.locator.SimpleSeedProvider
    parameters:
      - seeds: "127.0.0.1:$STORAGE_PORT"
endpoint_snitch: SimpleSnitch
listen_address: 127.0.0.1
rpc_address: 127.0.0.1
storage_port: $STORAGE_PORT
native_transport_port: $PORT
start_native_transport: true
data_file_directories:
  - $DIR/data
commitlog_directory: $DIR/commitlog
saved_caches_directory: $DIR/saved_caches
hints_directory: $DIR/hints
cdc_raw_directory: $DIR/cdc
authenticator: stubs.KerberosPasswordAuthenticator
authorizer: AllowAllAuthorizer
user_defined_functions_enabled: true
materialized_views_enabled: true
client_encryption_options:
  enabled: true
  optional: true
  keystore: $DIR/keystore.p12
  keystore_password: cassandra
  store_type: PKCS12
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
	-Dcassandra.kerberos.keytab="$ROOT/target/kerberos/cassandra.keytab" -Dcassandra.kerberos.principal=cassandra/localhost@EXAMPLE.COM \
	-Djava.security.krb5.realm=EXAMPLE.COM -Djava.security.krb5.kdc=localhost \
	-Dcassandra.jmx.local.port=${CASSANDRA_JMX_PORT:-7199} -Dcassandra.skip_wait_for_gossip_to_settle=0 -Dcassandra.ring_delay_ms=0 \
	-Dcassandra.logdir="$DIR/logs" -cp "$CP" org.apache.cassandra.service.CassandraDaemon > "$DIR/server.log" 2>&1 &
echo $! > "$DIR/pid"
# The server is ready when the default superuser can log in, which comes some seconds after the port opens.
cat > "$DIR/Login.java" <<'JAVA'
public class Login {
	public static void main(String[] a) throws Exception {
		try (java.net.Socket s = new java.net.Socket("127.0.0.1", Integer.parseInt(a[0]))) {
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
javac -d "$DIR" "$DIR/Login.java"
for i in $(seq 1 120); do
	if ! kill -0 "$(cat "$DIR/pid")" 2>/dev/null; then
		echo "Cassandra exited; see $DIR/server.log"; tail -20 "$DIR/server.log"; exit 1
	fi
	if java -cp "$DIR" Login "$PORT" 2>/dev/null; then echo "Cassandra is up, login cassandra/cassandra works"; exit 0; fi
	sleep 2
done
echo "Cassandra did not accept the login in time; see $DIR/server.log"; exit 1
