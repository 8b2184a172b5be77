#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources, after maven-dependency-plugin has
# copied every AAR (direct and transitive) to target/aars/main (compile/runtime scope)
# and target/aars/test (test scope). It
#   0. unzips each AAR next to itself (target/aars/main/<group.artifact-version>/);
#   1. puts the AARs' classes on the class path: their classes.jar (and libs/*.jar) are
#      extracted into target/classes (main AARs) or target/test-classes (test-only AARs);
#   2. runs Debian's aapt over the app's res/ + every AAR's res/ against framework-res.apk:
#      R.java for the app package and for each AAR package that has resources
#      (same ids everywhere), and target/resources.ap_ (resources.arsc + compiled XML);
#   3. writes com/android/tools/test_config.properties to target/test-classes, which
#      Robolectric reads to find the manifest, the resource apk and the package name.
# Before that it stages src/main/java into target/staged-src, less the paths listed in
# build/excluded-sources.txt (one path or folder a line, relative to src/main/java; '#' starts
# the reason), which is what both compilers read.
# Usage: android-prebuild.sh <project.basedir> <project.build.directory>
set -euo pipefail

BASE=$1
TARGET=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
AARS=$TARGET/aars
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_

if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-prebuild: needs Debian's aapt and framework-res.apk:" >&2
  echo "  apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# staged sources: src/main/java less the excluded paths
STAGED=$TARGET/staged-src
rm -rf "$STAGED"
mkdir -p "$STAGED"
cp -r "$BASE/src/main/java/." "$STAGED/"
while read -r path _; do
  case "$path" in ''|'#'*) continue ;; esac
  rm -rf "${STAGED:?}/$path"
done < "$BASE/build/excluded-sources.txt"

unzip_file() { # <archive> <destination dir>
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi
}

# 0. unzip the AARs (again only when the .aar is newer than its folder)
for aar in "$AARS"/main/*.aar "$AARS"/test/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    unzip_file "$aar" "$dir"
    # aapt2 accepts <id name="x"/> in values; Debian's aapt (v1) wants <item type="id" .../>
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec \
        sed -i -E 's#<id([[:space:]/>])#<item type="id"\1#g; s#</id>#</item>#g' {} +
    fi
    touch "$dir"
  fi
done

# 1. AAR classes -> class path (module-info/multi-release parts left out: they would
#    turn target/classes into a module for javac).
extract_classes() { # <dir with one sub-dir per AAR> <destination>
  local dir=$1 dest=$2 jar
  mkdir -p "$dest"
  [ -d "$dir" ] || return 0
  for jar in "$dir"/*/classes.jar "$dir"/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip_file "$jar" "$dest"
  done
  rm -rf "$dest/module-info.class" "$dest/META-INF/versions" "$dest/META-INF/MANIFEST.MF"
}
extract_classes "$AARS/main" "$TARGET/classes"
extract_classes "$AARS/test" "$TARGET/test-classes"

# 2. aapt: app res first (first match wins), then each AAR's res.
res_args=(-S "$RES")
packages=()
for lib in "$AARS"/main/*/; do
  lib=${lib%/}
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    res_args+=(-S "$lib/res")
  fi
  # an AAR whose R.txt lists symbols expects an R class in its own package
  if [ -s "$lib/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# the project's SIP library (com.dravavia.sipclient) reads its resources through the R of its
# module's package, as when it was a library module of its own
packages+=(com.dravavia.pjsipclient)
asset_args=()
[ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")
extra=$(IFS=:; echo "${packages[*]-}")

rm -rf "$GEN"
mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" ${extra:+--extra-packages "$extra"} \
  -F "$APK"

# 3. Robolectric's build-system API (binary resources mode).
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
EOF
echo "android-prebuild: R for $app_pkg${extra:+ and ${#packages[@]} AAR packages}, $(basename "$APK") written"
