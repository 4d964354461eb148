#!/usr/bin/env bash
# Starts the local Parse backend: a private PostgreSQL cluster in server/data/pgdata (port PG_PORT,
# default 5433, on 127.0.0.1) with role and database "aegee", then node server/index.js in the
# background (PID in server/data/server.pid, log in server/data/server.log), and waits until
# http://127.0.0.1:PORT/parse/health answers 200, which it does once the seed rows are in.
# Already running: only waits for health. RESET=1 first drops the database, the stored files
# (server/files) and the push log: a clean start.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
DATA=$ROOT/server/data
PGDATA=$DATA/pgdata
PIDFILE=$DATA/server.pid
LOG=$DATA/server.log
PG_PORT=${PG_PORT:-5433}
export PORT=${PORT:-1337}
export DATABASE_URI=${DATABASE_URI:-postgres://aegee@127.0.0.1:$PG_PORT/aegee}
export PUSH_LOG=${PUSH_LOG:-$DATA/pushes.jsonl}
PGBIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
cd "$ROOT"

as_postgres() {
	if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi
}
sql() {
	PGOPTIONS=--client-min-messages=warning "$PGBIN/psql" -h 127.0.0.1 -p "$PG_PORT" -U postgres -d postgres -qtAX -c "$1"
}

if [ "${RESET:-}" = 1 ]; then
	"$ROOT/scripts/server-stop.sh"
fi

mkdir -p "$DATA"
if [ ! -s "$PGDATA/PG_VERSION" ]; then
	mkdir -p "$PGDATA"
	[ "$(id -u)" = 0 ] && chown postgres:postgres "$PGDATA"
	chmod 700 "$PGDATA"
	as_postgres "$PGBIN/initdb" -D "$PGDATA" -U postgres -A trust -E UTF8 --locale=C.UTF-8 >/dev/null
fi
if ! as_postgres "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
	as_postgres "$PGBIN/pg_ctl" -D "$PGDATA" -l "$PGDATA/postgres.log" -w \
		-o "-p $PG_PORT -h 127.0.0.1 -k ''" start >/dev/null
fi

[ -n "$(sql "SELECT 1 FROM pg_roles WHERE rolname = 'aegee'")" ] || sql "CREATE ROLE aegee LOGIN"
if [ "${RESET:-}" = 1 ]; then
	sql "DROP DATABASE IF EXISTS aegee WITH (FORCE)"
	rm -rf "$ROOT/server/files" "$PUSH_LOG"
fi
[ -n "$(sql "SELECT 1 FROM pg_database WHERE datname = 'aegee'")" ] || sql "CREATE DATABASE aegee OWNER aegee"

if [ -s "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
	pid=$(cat "$PIDFILE")
else
	setsid node "$ROOT/server/index.js" </dev/null >"$LOG" 2>&1 &
	pid=$!
	echo "$pid" >"$PIDFILE"
fi

for _ in $(seq 600); do
	if curl -sf "http://127.0.0.1:$PORT/parse/health" >/dev/null; then
		echo "Parse server up: http://127.0.0.1:$PORT/parse/ (PID $pid, log $LOG)"
		exit 0
	fi
	if ! kill -0 "$pid" 2>/dev/null; then
		echo "Parse server exited; $LOG says:" >&2
		tail -n 30 "$LOG" >&2
		exit 1
	fi
	sleep 0.1
done
echo "Parse server not healthy after 60 s; see $LOG" >&2
exit 1
