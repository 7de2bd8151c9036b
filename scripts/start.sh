#!/usr/bin/env bash
# Starts the app as a phone would: builds it, then runs the launcher under Robolectric against the
# backend replacement (stubs/server, on 127.0.0.1). Actions come one a line from standard input, or
# from the file given as the first argument; see AppRun.java for the commands.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
  -Djdk.net.hosts.file=target/hosts -Djavax.net.ssl.trustStore=target/cake-trust.p12 \
  -Djavax.net.ssl.trustStorePassword=changeit -Djava.awt.headless=true -Dcake.ping.host=127.0.0.1 -Dactions="${1:-}" \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt)" org.junit.runner.JUnitCore com.fennoro.cake.AppRun
