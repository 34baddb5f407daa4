#!/bin/sh
# Compiles src/main/res with the AARs' res/ into one resource apk (Robolectric loads it through
# test_config.properties) and writes the libraries' R classes. Debian's aapt 1 links against Android 10's
# framework-res.apk. The app's own R classes are in the source (ids pinned by res/values/public.xml), so
# the one aapt writes for the manifest package is dropped.
# The app's assets (src/main/assets) and the AARs' (threetenabp's TZDB.dat) go into the apk too.
# aapt 1 takes no <id name=…/> in values: rewrite it in the unpacked AAR copies.
set -e
b=${1:-target}
# It also refuses a format on a framework attribute (constraintlayout), and an @id that its layout declares
# only further down (material): those ids are declared once more in values.
for f in "$b"/aar/*/res/values/values.xml; do [ -f "$f" ] && sed -i -E -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' "$f"; done
mkdir -p "$b"/aar-ids/res/values
{ echo '<resources>'; cat "$b"/aar/*/res/layout*/*.xml 2>/dev/null | grep -o '@+id/[A-Za-z0-9_]*' | sort -u | sed 's#@+id/\(.*\)#<item type="id" name="\1"/>#'; echo '</resources>'; } > "$b"/aar-ids/res/values/ids.xml
pk=$(for m in "$b"/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1; done | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S "$b"/aar-ids/res \
  $(for d in "$b"/aar/*/res; do [ -d "$d" ] && printf -- ' -S %s' "$d"; done) \
  -A src/main/assets $(for d in "$b"/aar/*/assets; do [ -d "$d" ] && printf -- ' -A %s' "$d"; done) \
  -I /usr/share/android-framework-res/framework-res.apk -F "$b"/resources.ap_ -J "$b"/gen --extra-packages "$pk"
rm -f "$b"/gen/com/mimerio/aristonnet/android/R.java
