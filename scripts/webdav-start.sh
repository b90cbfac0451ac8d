#!/bin/bash
# Starts a WebDAV server for the tests: Debian's apache2 with mod_dav and mod_dav_fs on
# 127.0.0.1:${WEBDAV_PORT:-8765}, serving a fresh folder that holds docs/readme.txt.
PORT=${WEBDAV_PORT:-8765}
DIR=/tmp/webdav-$PORT
"$(dirname "$0")/webdav-stop.sh"
rm -rf "$DIR" && mkdir -p "$DIR/dav/docs" "$DIR/lock" || exit 1
echo "WebDAV test file" > "$DIR/dav/docs/readme.txt"
chown -R www-data:www-data "$DIR/dav" "$DIR/lock"
M=/usr/lib/apache2/modules
cat > "$DIR/httpd.conf" <<CONF
ServerRoot $DIR
ServerName localhost
LoadModule mpm_event_module $M/mod_mpm_event.so
LoadModule authz_core_module $M/mod_authz_core.so
LoadModule mime_module $M/mod_mime.so
LoadModule dav_module $M/mod_dav.so
LoadModule dav_fs_module $M/mod_dav_fs.so
User www-data
Group www-data
Listen 127.0.0.1:$PORT
PidFile $DIR/httpd.pid
ErrorLog $DIR/error.log
TypesConfig /etc/mime.types
DavLockDB $DIR/lock/DavLock
DocumentRoot $DIR/dav
<Directory $DIR/dav>
	Dav On
	Require all granted
</Directory>
CONF
apache2 -f "$DIR/httpd.conf" -k start || exit 1
for i in $(seq 1 30); do
	(exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null && exit 0
	sleep 1
done
echo "WebDAV server did not start; see $DIR/error.log" >&2
exit 1
