#!/usr/bin/env bash
# Builds the app and runs every test against a fresh local Parse server, which it starts first and
# stops after. Extra arguments go to Maven (e.g. -Dtest=NewsFeedTest).
set -euo pipefail
cd "$(dirname "$0")/.."
RESET=1 scripts/server-start.sh
status=0
mvn -B test "$@" || status=$?
scripts/server-stop.sh
exit "$status"
