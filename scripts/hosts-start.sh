#!/bin/bash
# Starts the hosts of the secure-connection tests, all on this machine and under target/hosts
# (installed by .ci/run from Debian: openssh-server, tinyproxy):
#   sshd on 127.0.0.1:22211 with user sshtest (password sshtest11 and the key target/hosts/id_rsa),
#   a SOCKS proxy on 127.0.0.1:22213 (ssh -D through that sshd),
#   tinyproxy (HTTP CONNECT) on 127.0.0.1:22212 with user proxyuser / proxypass.
# Stop them with scripts/hosts-stop.sh.
set -e
DIR="$(cd "$(dirname "$0")/.." && pwd)/target/hosts"
mkdir -p "$DIR" /run/sshd
chmod 777 "$DIR"
id sshtest >/dev/null 2>&1 || useradd -m -s /bin/sh sshtest
echo 'sshtest:sshtest11' | chpasswd
[ -f "$DIR/host_key" ] || ssh-keygen -q -t rsa -b 2048 -N '' -f "$DIR/host_key"
[ -f "$DIR/id_rsa" ] || ssh-keygen -q -t rsa -b 2048 -m PEM -N '' -f "$DIR/id_rsa"
mkdir -p /home/sshtest/.ssh
cp "$DIR/id_rsa.pub" /home/sshtest/.ssh/authorized_keys
chown -R sshtest /home/sshtest/.ssh
cat > "$DIR/sshd_config" <<CONF
ListenAddress 127.0.0.1:22211
HostKey $DIR/host_key
PidFile $DIR/sshd.pid
StrictModes no
UsePAM no
PasswordAuthentication yes
KbdInteractiveAuthentication no
AllowTcpForwarding yes
AllowUsers sshtest
CONF
[ -f "$DIR/sshd.pid" ] && kill -0 "$(cat "$DIR/sshd.pid")" 2>/dev/null || /usr/sbin/sshd -f "$DIR/sshd_config"
for i in $(seq 1 20); do (echo > /dev/tcp/127.0.0.1/22211) 2>/dev/null && break; sleep 0.5; done
if ! { [ -f "$DIR/socks.pid" ] && kill -0 "$(cat "$DIR/socks.pid")" 2>/dev/null; }; then
	ssh -N -D 127.0.0.1:22213 -p 22211 -i "$DIR/id_rsa" -o StrictHostKeyChecking=no -o UserKnownHostsFile=/dev/null \
		-o BatchMode=yes sshtest@127.0.0.1 < /dev/null > "$DIR/socks.log" 2>&1 &
	echo $! > "$DIR/socks.pid"
fi
cat > "$DIR/tinyproxy.conf" <<CONF
User nobody
Group nogroup
Port 22212
Listen 127.0.0.1
Timeout 600
PidFile "$DIR/tinyproxy.pid"
LogFile "$DIR/tinyproxy.log"
LogLevel Info
MaxClients 20
Allow 127.0.0.1
BasicAuth proxyuser proxypass
CONF
[ -f "$DIR/tinyproxy.pid" ] && kill -0 "$(cat "$DIR/tinyproxy.pid")" 2>/dev/null || tinyproxy -c "$DIR/tinyproxy.conf"
for port in 22212 22213; do
	for i in $(seq 1 20); do (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.5; done
done
echo "SSH, SOCKS and HTTP proxy hosts are up"
