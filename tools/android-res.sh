#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aar-files (their classes go into
# target/classes) and runs Debian's aapt, which makes R (target/generated-sources/r) and
# target/resources.ap_ (read by Robolectric).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
S=(-S src/main/res)
pkgs=()
for a in "$T"/aar-files/*.aar; do
  n=$(basename "$a" .aar)
  d="$T/aar/$n"
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qqo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  [ -d "$d/res" ] || continue
  # aapt 1 knows only <item type="id" name="x"/>.
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  case "$n" in
    # The old support library: only appcompat-v7's drawables, which its AppCompatDrawableManager reads.
    appcompat-v7-*) mkdir -p "$d/res-drawables"; cp -r "$d"/res/drawable* "$d/res-drawables/"; S+=(-S "$d/res-drawables") ;;
    *-25.3.1) ;;
    *) S+=(-S "$d/res") ;;
  esac
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"
