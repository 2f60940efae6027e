#!/usr/bin/env bash
# Unpacks AAR dependencies and compiles Android resources with Debian's aapt.
#   android-res.sh main <basedir> <targetdir>  : AARs of compile/runtime scope -> target/classes, R.java, resources.apk
#   android-res.sh test <basedir> <targetdir>  : AARs of test scope only -> target/aar/test-classes (surefire adds it)
set -euo pipefail
mode=$1; base=$2; target=$3
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

unpack() { # $1 = dir of .aar files, $2 = where AARs are unpacked, $3 = class output dir
  local files=$1 out=$2 classes=$3 f n j
  rm -rf "$out"; mkdir -p "$out" "$classes"
  shopt -s nullglob
  for f in "$files"/*.aar; do
    n=$(basename "$f" .aar)
    unzip -q -o "$f" -d "$out/$n"
    # AAR classes (and jars under libs/) go straight into the class output dir, which
    # Maven puts first on the compile and test class paths.
    for j in "$out/$n"/classes.jar "$out/$n"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' -d "$classes" 2>/dev/null; fi
    done
  done
}

case "$mode" in
  test)
    unpack "$target/aar/test-files" "$target/aar/test" "$target/aar/test-classes"
    ;;
  main)
    unpack "$target/aar/main-files" "$target/aar/main" "$target/classes"
    # aapt 1 (Debian's) wants the older XML spelling that aapt2-built AARs no longer use. Its
    # framework (API 29) lacks android:lStar (API 31), which core >= 1.7 lists in ColorStateListItem:
    # a plain float attr named android_lStar keeps the R field ColorStateListItem_android_lStar.
    find "$target/aar/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"[[:space:]]*/>#<attr name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr format="float" name="android_lStar"/>#g'
    find "$target/aar/main" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
    args=(); pkgs=()
    for d in "$target"/aar/main/*/; do
      [ -d "$d/res" ] && args+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      # An R class for every library package that has resources (an empty R.txt means none).
      if [ -n "$p" ] && { [ -s "$d/R.txt" ] || { [ ! -e "$d/R.txt" ] && [ -d "$d/res" ]; }; }; then pkgs+=("$p"); fi
    done
    gen="$target/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen" "$target/android"
    assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
    aapt package -f -m --auto-add-overlay \
      -M "$base/src/main/AndroidManifest.xml" \
      -S "$base/src/main/res" "${args[@]}" "${assets[@]}" \
      -I "$framework" \
      -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
      -F "$target/android/resources.apk"
    ;;
esac
