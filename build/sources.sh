#!/usr/bin/env bash
# Lays the main sources for kotlinc and javac in target/src-main: src/main/java without the
# first-commit files listed in build/not-built.txt (they do not compile yet, see README),
# plus the stand-ins of outside libraries in stubs/libs.
set -euo pipefail
base=$1; target=$2; out="$target/src-main"
rm -rf "$out"; mkdir -p "$out"
cp -r "$base/src/main/java/." "$out/"
[ -d "$base/stubs/libs" ] && cp -r "$base/stubs/libs/." "$out/"
grep -v '^[[:space:]]*\(#\|$\)' "$base/build/not-built.txt" | while read -r f; do rm -f "$out/$f"; done
