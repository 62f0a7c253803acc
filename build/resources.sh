#!/usr/bin/env bash
# Build step (generate-sources): puts the support library's AAR classes on the class path and makes R and the
# resource APK from src/main/res with Debian's aapt. Argument: the build directory (target/).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
# Packages whose code reads its own generated R, beside the manifest's package.
extra=arcsoft.android.workshopnew

# 1. AARs: classes.jar (and libs/*.jar) of the compile ones into classes/, of the test and provided ones (androidx.test
#    monitor, which Robolectric needs) into test-aar-classes/.
unpack() { # $1 folder of AARs, $2 destination
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    local dir="$out/aar-unpacked/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    if [ ! -e "$2/.$name" ]; then
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
      done
      touch "$2/.$name"
    fi
  done
}
unpack "$out/aar/compile" "$out/classes"
unpack "$out/aar/test" "$out/test-aar-classes"
unpack "$out/aar/provided" "$out/test-aar-classes"

# 2. R.java and the resource APK.
res_args=(-S "$base/src/main/res")
for dir in "$out"/aar-unpacked/*/; do
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ] && [[ "$dir" != *aar-unpacked/androidx* ]]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    extra="$extra:$pkg"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
gen="$out/r-tmp"
rm -rf "$gen" && mkdir -p "$gen" "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${assets[@]}" -J "$gen" -F "$out/resources.ap_" --extra-packages "$extra"
# Copy only the R.java files that changed, so that an unchanged build recompiles nothing.
(cd "$gen" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$gen/$f" "$out/generated-sources/r/$f"; then
    mkdir -p "$(dirname "$out/generated-sources/r/$f")" && cp "$gen/$f" "$out/generated-sources/r/$f"
  fi
done
