#!/usr/bin/env bash
# Runs in Maven's generate-sources phase, after maven-dependency-plugin copied the AARs to
# BUILD_DIR/aar-files (compile scope) and BUILD_DIR/test-aar-files (test-only ones).
#  1. extracts each AAR to BUILD_DIR/aar/<name>/ (test-only ones to BUILD_DIR/test-aar/<name>/)
#  2. unzips their classes.jar and libs/*.jar into BUILD_DIR/classes (test-only: BUILD_DIR/test-classes),
#     the class-path entries that both javac and surefire always have
#  3. compiles resources with Debian's aapt (v1): R.java for the app package, EXTRA_APP_PACKAGES and
#     every AAR's package into BUILD_DIR/generated-sources/r, and one resource APK BUILD_DIR/resources.ap_
#  4. writes Robolectric's com/android/tools/test_config.properties into BUILD_DIR/test-classes
#
# usage: android-prepare.sh BUILD_DIR MANIFEST APP_RES_DIR [EXTRA_APP_PACKAGES]
#   MANIFEST            absent for a plain library module (stubs/): only steps 1 and 2 run
#   EXTRA_APP_PACKAGES  colon-separated further packages of the app that need an R class
# needs: unzip, and Debian's aapt and android-framework-res
# env:   FRAMEWORK_RES  default /usr/share/android-framework-res/framework-res.apk
set -euo pipefail

build_dir=$(cd "$1" && pwd)
manifest=$2
app_res=$3
extra_app_packages=${4:-}
framework_res=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

for tool in unzip aapt; do
  if ! command -v "$tool" >/dev/null; then
    echo "$tool not found: apt-get install unzip aapt android-framework-res" >&2
    exit 1
  fi
done
if [ ! -f "$framework_res" ]; then
  echo "$framework_res not found: apt-get install android-framework-res" >&2
  exit 1
fi

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

# 1 + 2
extract() { # AAR folder, extraction folder, class output folder
  local from=$1 to=$2 out=$3 aar name jar
  rm -rf "$to"
  mkdir -p "$to" "$out"
  shopt -s nullglob
  for aar in "$from"/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$to/$name"
    for jar in "$to/$name"/classes.jar "$to/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
  done
  shopt -u nullglob
  rm -f "$out/META-INF/MANIFEST.MF"
}
extract "$build_dir/aar-files" "$build_dir/aar" "$build_dir/classes"
extract "$build_dir/test-aar-files" "$build_dir/test-aar" "$build_dir/test-classes"
[ -f "$manifest" ] || exit 0
manifest=$(cd "$(dirname "$manifest")" && pwd)/$(basename "$manifest")

# 3. aapt takes the first match left to right: the app's res first, then each library's res.
res_args=(-S "$app_res")
packages=()
if [ -n "$extra_app_packages" ]; then IFS=: read -r -a packages <<< "$extra_app_packages"; fi
for lib in "$build_dir"/aar/*; do
  if [ -d "$lib/res" ]; then res_args+=(-S "$lib/res"); fi
  # an AAR ships no R class, yet its classes.jar reads its own R: generate one per library package
  pkg=$(manifest_package "$lib/AndroidManifest.xml")
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
extra_packages=$(IFS=:; echo "${packages[*]}")

gen_dir=$build_dir/generated-sources/r
tmp_dir=$build_dir/generated-sources/r.tmp
rm -rf "$tmp_dir"
mkdir -p "$tmp_dir" "$gen_dir"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework_res" \
  "${res_args[@]}" \
  --extra-packages "$extra_packages" \
  -J "$tmp_dir" \
  -F "$build_dir/resources.ap_"
# replace only R.java files that changed, so an unchanged build leaves javac nothing to do
(cd "$tmp_dir" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$tmp_dir/$f" "$gen_dir/$f"; then
    mkdir -p "$(dirname "$gen_dir/$f")"
    cp "$tmp_dir/$f" "$gen_dir/$f"
  fi
done
(cd "$gen_dir" && find . -name R.java) | while read -r f; do
  if [ ! -f "$tmp_dir/$f" ]; then rm -f "$gen_dir/$f"; fi
done
rm -rf "$tmp_dir"

# 4. Robolectric 4.18.1 (org.robolectric.internal.DefaultManifestFactory) reads exactly these three keys.
mkdir -p "$build_dir/test-classes/com/android/tools"
cat > "$build_dir/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$build_dir/resources.ap_
android_custom_package=$(manifest_package "$manifest")
PROPS
