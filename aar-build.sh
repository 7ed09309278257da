#!/usr/bin/env bash
# Makes the project's AAR dependencies usable by javac, Robolectric and Debian's aapt (v1).
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin's build-classpath
# wrote target/aar-main.path (compile+runtime AARs) and target/aar-test.path (all AARs).
#   $1 = ${project.basedir}  $2 = ${project.build.directory}  $3 = framework-res.apk  $4 = app package
#   $5... = other packages whose R the code reads from the app's resources (arb.mhm.arbstandard)
# Leaves: AAR classes.jar (+ libs/*.jar) unpacked in target/classes (test-only AARs in
# target/test-classes), R.java for the app and every library package in
# target/generated-sources/r, the compiled resources in target/resources.ap_, and
# target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
base=$1 out=$2 fw=$3 pkg=$4; shift 4
if command -v unzip >/dev/null; then
  extract() { unzip -qo "$1" -d "$2"; }                      # fast path
else
  JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar; command -v "$JAR" >/dev/null || JAR=jar
  extract() { (cd "$2" && "$JAR" xf "$1"); }                  # JDK only, ~10 s slower
fi
x=$out/aar                     # one folder per unpacked AAR
gen=$out/generated-sources/r
rm -rf "$x" "$gen"; mkdir -p "$x" "$gen" "$out/classes" "$out/test-classes"

read_paths() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
main_aars=$(read_paths "$out/aar-main.path")
test_aars=$(read_paths "$out/aar-test.path")

res_args=() pkgs=("$@")
unpack() {   # $1 = .aar, $2 = folder its classes go to
  local a=$1 dest=$2 d l p; d=$x/$(basename "$a" .aar)
  mkdir -p "$d"; extract "$a" "$d"
  if [ -f "$d/classes.jar" ]; then extract "$d/classes.jar" "$dest"; fi
  for l in "$d"/libs/*.jar; do if [ -f "$l" ]; then extract "$l" "$dest"; fi; done
  [ "$dest" = "$out/classes" ] || return 0
  if [ -d "$d/res" ]; then
    # aapt v1 lacks the <id name=".."/> shorthand: rewrite to <item type="id" name=".."/>.
    # android:lStar (API 31) is not in framework-res.apk (API 29): declare a local attr
    # "android_lStar" instead; R.styleable.*_android_lStar keeps its name (core reads it).
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ] && [ "$p" != "$pkg" ]; then pkgs+=("$p"); fi
}
while read -r a; do [ -z "$a" ] || unpack "$a" "$out/classes"; done <<< "$main_aars"
while read -r a; do
  [ -z "$a" ] || grep -qxF "$a" <<< "$main_aars" || unpack "$a" "$out/test-classes"
done <<< "$test_aars"

extra=$(printf '%s\n' "${pkgs[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)
assets=(); [ ! -d "$base/src/main/assets" ] || assets=(-A "$base/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$fw" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$out/resources.ap_"
{ set +x; } 2>/dev/null
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
