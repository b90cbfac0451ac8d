#!/bin/bash
# Stops the hosts that scripts/hosts-start.sh started.
DIR="$(cd "$(dirname "$0")/.." && pwd)/target/hosts"
for name in socks tinyproxy sshd; do
	[ -f "$DIR/$name.pid" ] && kill "$(cat "$DIR/$name.pid")" 2>/dev/null
	rm -f "$DIR/$name.pid"
done
exit 0
