#!/bin/sh
# Makes the replacement server's self-signed certificate for every host in stubs/server/hosts,
# and a trust store holding it for the app's JVM (javax.net.ssl.trustStore).
# Usage: server-keys.sh ROOT BUILDDIR
set -e
ROOT="$1"; OUT="$2"
mkdir -p "$OUT"
HOSTS="$ROOT/stubs/server/hosts"
if [ -f "$OUT/server.p12" ] && [ "$OUT/server.p12" -nt "$HOSTS" ]; then exit 0; fi
rm -f "$OUT/server.p12" "$OUT/server.cer" "$OUT/truststore.p12"
SAN=$(awk '!/^#/ && NF >= 2 { printf "%sdns:%s", sep, $2; sep = "," }' "$HOSTS")
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext "SAN=$SAN,ip:127.0.0.1" -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore "$OUT/server.p12" -storepass changeit -file "$OUT/server.cer"
keytool -importcert -noprompt -alias server -file "$OUT/server.cer" -keystore "$OUT/truststore.p12" \
  -storetype PKCS12 -storepass changeit
