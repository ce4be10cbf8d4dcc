#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources) after maven-dependency-plugin copied the AARs
# to target/aar/{main,test}/<artifactId>-<version>.aar
#   $1 = project basedir   $2 = build dir (target)   $3 = app package
# env: AAPT (default aapt), FRAMEWORK_RES (default Debian's API-29 framework-res.apk)
set -euo pipefail
BASE=$1 OUT=$2 PKG=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$OUT/generated-sources/r
APK=$OUT/robolectric/resources.ap_

# 0. unzip X.aar -> X/ (fresh every build, so the sed edits below never pile up)
for a in "$OUT"/aar/*/*.aar; do
  [ -f "$a" ] || continue
  rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"
done

# 1. AAR code: classes.jar + libs/*.jar of main AARs -> target/classes,
#    of test-only AARs (androidx.test:monitor, ...) -> target/test-classes
explode() { # <dir with unzipped AARs> <dest>
  local d j
  mkdir -p "$2"
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
if [ -d "$OUT/aar/main" ]; then explode "$OUT/aar/main" "$OUT/classes"; fi
if [ -d "$OUT/aar/test" ]; then explode "$OUT/aar/test" "$OUT/test-classes"; fi

# 2. resources: app res first (highest priority), then each AAR res as overlay
S_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$OUT"/aar/main/*/; do
  if [ -d "${d}res" ]; then
    # AARs are built for aapt2 + a new framework; fix what old aapt/API-29 can't take:
    #  a) android:lStar (API 31) is not in framework-res 29 -> turn it into a local attr
    #     "android_lStar": R.styleable.ColorStateListItem_android_lStar still exists (core's
    #     ColorStateListInflaterCompat reads it on SDK>=31), it just never has a value.
    #  b) aapt1 can't parse the <id name="x"/> shorthand -> <item name="x" type="id"/>
    find "${d}res" -path '*/values*/*.xml' -exec sed -i \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
    S_ARGS+=(-S "${d}res")
  fi
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1)
  if [ -n "$p" ] && [ "$p" != "$PKG" ]; then PKGS+=("$p"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"   # aapt does not create the -J dir
ASSETS=()
if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
  "${S_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" -J "$GEN" -F "$APK"
echo "aar-aapt: R.java for $PKG + $(echo "$EXTRA" | tr ':' '\n' | wc -l) AAR packages; resources -> $APK"
