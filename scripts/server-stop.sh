#!/usr/bin/env bash
# Stops the local Parse backend that server-start.sh started: node by its PID, then PostgreSQL.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
DATA=$ROOT/server/data
PGDATA=$DATA/pgdata
PIDFILE=$DATA/server.pid
PGBIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
cd "$ROOT"

as_postgres() {
	if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi
}

if [ -s "$PIDFILE" ]; then
	pid=$(cat "$PIDFILE")
	if kill "$pid" 2>/dev/null; then
		for _ in $(seq 100); do
			kill -0 "$pid" 2>/dev/null || break
			sleep 0.1
		done
		kill -9 "$pid" 2>/dev/null || true
	fi
	rm -f "$PIDFILE"
fi

if [ -s "$PGDATA/PG_VERSION" ] && as_postgres "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
	as_postgres "$PGBIN/pg_ctl" -D "$PGDATA" -m fast -w stop >/dev/null
fi
