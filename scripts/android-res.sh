#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aars, puts their classes on the class path, makes R and resources.ap_ with
# Debian's aapt, and writes what Robolectric and the backend replacement need under target/.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r $T/test-classes/com/android/tools
res_args=() pkgs=()
for a in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -e "$a" ] || continue
  n=$(basename "$a" .aar); d=$T/aar/$n
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    out=$T/classes; case "$a" in $T/test-aars/*) out=$T/test-classes;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$out"
    done
  fi
  case "$a" in $T/test-aars/*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
top=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$top/$T/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.fennoro.cake
P
# The backend replacement (stubs/server) answers for the app's hosts on this machine: a hosts file
# for the app's JVM, and a self-signed certificate made here, never committed.
hosts="cake-server.example myip.ipip.net ip-check.example dns-lookup.example"
printf '127.0.0.1 %s\n' $hosts > $T/hosts
if [ ! -f $T/cake-key.p12 ]; then
  san=$(printf 'dns:%s,' $hosts); san=${san%,}
  keytool -genkeypair -alias cake -keyalg RSA -keysize 2048 -validity 3650 -dname CN=cake-server.example \
    -ext "SAN=$san" -keystore $T/cake-key.p12 -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias cake -keystore $T/cake-key.p12 -storepass changeit -file $T/cake.crt >/dev/null 2>&1
  keytool -importcert -noprompt -alias cake -file $T/cake.crt -keystore $T/cake-trust.p12 -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
