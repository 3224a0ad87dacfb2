#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  app-src.sh BASEDIR OUTDIR "EXCLUDED PATHS..."
# Copies src/main/java and stubs/ into OUTDIR, leaving out the files that the pom still excludes.
set -euo pipefail
BASE=$1; OUT=$2; EXCLUDED=${3:-}
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$BASE/src/main/java/." "$OUT/"
[ -d "$BASE/stubs" ] && cp -r "$BASE/stubs/." "$OUT/"
for f in $EXCLUDED; do rm -f "$OUT/$f"; done
echo "app-src: $(find "$OUT" -name '*.java' -o -name '*.kt' | wc -l) source files"
