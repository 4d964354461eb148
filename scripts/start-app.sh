#!/usr/bin/env bash
# Starts the app: the local Parse server, then SplashActivity in Robolectric (StartApp), which goes
# on to MainActivity's first screen, writes it to target/start-screen.png and prints its texts.
set -euo pipefail
cd "$(dirname "$0")/.."
scripts/install.sh
scripts/server-start.sh
# Robolectric ships its native graphics, which draw the PNG, for Linux x86_64 only.
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode
