#!/usr/bin/env bash
# The Android build steps Maven has no plugin for (no Android SDK, no Gradle), run in generate-sources
# after maven-dependency-plugin copied the resolved AARs:
#   android-prep.sh AAR_FILES AAR_DIR CLASSES_DIR MANIFEST RES_DIR GEN_DIR OUT_APK FRAMEWORK_APK \
#                   TEST_AAR_FILES TEST_CLASSES_DIR
# 1. unzips each AAR, and its classes.jar into CLASSES_DIR (compile and test classpath);
#    test-scope AARs go to TEST_CLASSES_DIR only
# 2. aapt: R for the app and for each AAR package whose code reads its own R, and the resources apk
set -euo pipefail
aar_files=$1 aar_dir=$2 classes=$3 manifest=$4 res=$5 gen=$6 apk=$7 fw=$8
test_aar_files=$9 test_classes=${10}

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

unzip_to() { # ZIP DEST, without META-INF/
  mkdir -p "$2"
  local tmp; tmp=$(mktemp -d)
  (cd "$tmp" && jar xf "$1") && rm -rf "$tmp/META-INF" && cp -R "$tmp/." "$2/"
  rm -rf "$tmp"
}

rm -rf "$aar_dir"
mkdir -p "$aar_dir" "$classes" "$test_classes"
shopt -s nullglob
for aar in "$aar_files"/*.aar; do
  name=$(basename "$aar" .aar)
  unzip_to "$aar" "$aar_dir/$name"
  for j in "$aar_dir/$name/classes.jar" "$aar_dir/$name"/libs/*.jar; do
    [ -f "$j" ] && unzip_to "$j" "$classes"
  done
done
for aar in "$test_aar_files"/*.aar; do
  tmp=$(mktemp -d)
  unzip_to "$aar" "$tmp"
  for j in "$tmp/classes.jar" "$tmp"/libs/*.jar; do
    [ -f "$j" ] && unzip_to "$j" "$test_classes"
  done
  rm -rf "$tmp"
done

args=(package -f -m --auto-add-overlay -M "$manifest" -I "$fw" -J "$gen" -F "$apk" -S "$res")
assets=$(dirname "$res")/assets
[ -d "$assets" ] && args+=(-A "$assets")
pkgs=()
for d in "$aar_dir"/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  # only packages whose code reads <package>.R get one (aapt writes the whole R into each); grep -c
  # reads all of unzip's output, as an early exit (-q) would fail the pipe under pipefail
  if [ -n "$p" ] && [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -a -c -F "${p//.//}/R\$" > /dev/null; then
    pkgs+=("$p")
  fi
done
[ ${#pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
rm -rf "$gen"
mkdir -p "$gen" "$(dirname "$apk")"
aapt "${args[@]}"
