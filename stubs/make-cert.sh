#!/usr/bin/env bash
# Makes the backend stand-in's self-signed certificate at build time (never committed), for every
# host in stubs/hosts: a key store for its https side and a trust store holding only the
# certificate, for the test JVM.
# Usage: make-cert.sh <output dir>. Does nothing when both exist.
set -eu
out=${1:-target}
ks=$out/stub-keystore.jks
ts=$out/stub-truststore.jks
pw=stubstore
[ -f "$ks" ] && [ -f "$ts" ] && exit 0
mkdir -p "$out"
rm -f "$ks" "$ts" "$out/stub.cer"
run() { "$@" >"$out/make-cert.log" 2>&1 || { cat "$out/make-cert.log"; exit 1; }; }
run keytool -genkeypair -storetype PKCS12 -keystore "$ks" -storepass $pw -keypass $pw -alias stub -keyalg RSA -keysize 2048 \
  -validity 3650 -dname "CN=www.app-server.example" \
  -ext "SAN=$(awk '!/^#/ { for (i = 2; i <= NF; i++) printf "%sdns:%s", n++ ? "," : "", $i }' "$(dirname "$0")/hosts")"
run keytool -exportcert -rfc -storetype PKCS12 -keystore "$ks" -storepass $pw -alias stub -file "$out/stub.cer"
run keytool -importcert -noprompt -storetype PKCS12 -keystore "$ts" -storepass $pw -alias stub -file "$out/stub.cer"
