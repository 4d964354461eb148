#!/usr/bin/env bash
# Installs what the build and the local Parse server need, where missing:
# Debian packages (aapt, android-framework-res, postgresql, curl) and server/node_modules (npm ci).
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)

missing=()
for pkg in aapt android-framework-res postgresql curl; do
	dpkg -s "$pkg" >/dev/null 2>&1 || missing+=("$pkg")
done
if [ ${#missing[@]} -gt 0 ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y "${missing[@]}"
fi

# npm ci writes node_modules/.package-lock.json: newer than the lock file means it is done.
if [ ! "$ROOT/server/node_modules/.package-lock.json" -nt "$ROOT/server/package-lock.json" ]; then
	(cd "$ROOT/server" && npm ci --no-audit --no-fund)
fi
