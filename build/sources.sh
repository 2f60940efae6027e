#!/usr/bin/env bash
# Lays the main sources for kotlinc and javac in target/src-main: src/main/java plus the
# stand-ins of outside libraries in stubs/libs.
set -euo pipefail
base=$1; target=$2; out="$target/src-main"
rm -rf "$out"; mkdir -p "$out"
cp -r "$base/src/main/java/." "$out/"
[ -d "$base/stubs/libs" ] && cp -r "$base/stubs/libs/." "$out/"
