#!/usr/bin/env bash
# The app's start: stubs/backend on a local port with its sample data (or DATAFILE), then the app
# in its host, Robolectric, with the endpoint setting pointing at that backend. It prints what the
# screen shows and saves target/screen.png; TAPS are the views to tap first, by id, in turn.
# LOCAL_DB=true answers lists and search from the bundled database (LocalDataInterceptor.UseLocalDB).
# Usage: bash start.sh [DATAFILE] [TAP ...]   e.g. bash start.sh stubs/backend/sample.tsv soundLayout
set -eu
cd "$(dirname "$0")"
data=${1:-stubs/backend/sample.tsv}
[ $# -gt 0 ] && shift
port=${PORT:-8089}
java stubs/backend/Backend.java "$port" "$data" &
backend=$!
trap 'kill $backend' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null; do kill -0 $backend || exit 1; sleep 0.5; done
taps=$(IFS=,; echo "$*")
mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dajurry.endpoint="http://127.0.0.1:$port/backend/api/app/" -Dtaps="$taps" -Dajurry.localdb="${LOCAL_DB:-false}"
