#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  app-src.sh BASEDIR OUTDIR
# Copies src/main/java and stubs/ into OUTDIR, the one source root that kotlinc and javac compile.
set -euo pipefail
BASE=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$BASE/src/main/java/." "$OUT/"
[ -d "$BASE/stubs" ] && cp -r "$BASE/stubs/." "$OUT/"
echo "app-src: $(find "$OUT" -name '*.java' -o -name '*.kt' | wc -l) source files"
