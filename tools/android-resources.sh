#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml):
#   android-resources.sh <basedir> <work dir = target/android> <classes dir = target/classes>
# In:  <work>/aars-main.txt, <work>/aars-all.txt: ':'-separated .aar paths in Maven's order
#      (maven-dependency-plugin build-classpath, includeTypes=aar).
# Out: <classes dir>            classes.jar (+ libs/*.jar) of every main AAR, so javac and
#                               surefire see them (Maven puts no AAR on a class path)
#      <work>/test-aar-classes  the same for test-only AARs (surefire additionalClasspathElements)
#      <work>/r-src             R.java for the app package and for every AAR package with res/,
#                               all with the same ids (aapt --extra-packages)
#      <work>/resources.ap_     compiled resources, binary manifest, assets (Robolectric's
#                               android_resource_apk)
set -euo pipefail
BASE=$1 WORK=$2 CLASSES=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}  # Debian: Android 10, API 29

# Debian packages, installed on first use (as root, or through sudo).
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

rm -rf "$WORK/aars" "$WORK/res" "$WORK/r-src" "$WORK/test-aar-classes"
mkdir -p "$WORK/aars" "$WORK/res/zz-ids/values" "$WORK/r-src" "$WORK/test-aar-classes" "$CLASSES"
tr ':' '\n' < "$WORK/aars-main.txt" | grep . > "$WORK/main.lst" || true
tr ':' '\n' < "$WORK/aars-all.txt" | grep . | grep -vxFf "$WORK/main.lst" > "$WORK/test.lst" || true

unz() { unzip -qo "$@" || [ $? -eq 1 ]; }   # unzip exit 1 = warnings only
unpack() {  # unpack <aar> <dir for its classes>; the AAR itself goes to $WORK/aars/<name>
  local d="$WORK/aars/$(basename "$1" .aar)" j
  mkdir -p "$d"; unz "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unz "$j" -d "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

while read -r a; do unpack "$a" "$WORK/test-aar-classes"; done < "$WORK/test.lst"

S=() PKGS=()
while read -r a; do
  unpack "$a" "$CLASSES"
  n=$(basename "$a" .aar); d="$WORK/aars/$n"
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$WORK/res/$n"
  # framework-res is API 29: resources for API 30+ (values-v31: @android:color/system_* in
  # material 1.6.0) cannot link, drop them
  find "$WORK/res/$n" -maxdepth 1 -type d -regextype posix-extended \
    -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  S+=(-S "$WORK/res/$n")       # earlier -S wins a clash: keep dependents first in the pom
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done < "$WORK/main.lst"

# AAPT2-era forms in AAR values that aapt v1 rejects, rewritten to what it accepts:
#  <id name="x"/>                        (lifecycle, savedstate)  -> <item type="id" .../>
#  <attr format=".." name="android:x"/>  in a styleable (constraintlayout 2.x) -> no format
#  <dimen name="x">30%</dimen>           (material 1.6.0)         -> fraction-typed item
find "$WORK/res" -path '*/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' \
  -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
  {} +
# aapt v1 rejects @id/x used before the @+id/x that defines it (material layouts do that):
# declare every id referenced anywhere as a value resource.
{ echo '<resources>'
  grep -rhoE --include='*.xml' '@\+?id/[A-Za-z0-9_.]+' "$WORK/res" "$BASE/src/main/res" \
    | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$WORK/res/zz-ids/values/ids.xml"

ASSETS=(); if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$BASE/src/main/res" "${S[@]}" -S "$WORK/res/zz-ids" "${ASSETS[@]}" \
  -J "$WORK/r-src" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -F "$WORK/resources.ap_"
echo "android-resources: $(wc -l < "$WORK/main.lst") main AARs ($((${#S[@]} / 2)) with res)," \
  "$(wc -l < "$WORK/test.lst") test-only AARs, R.java for $((${#PKGS[@]} + 1)) packages"
