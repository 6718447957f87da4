#!/bin/sh
# Packages the program's manifest, res/ and assets/ with Debian's aapt2 into the apk that
# Robolectric loads, writes R for the app package (and the extra R packages the code
# imports), and keeps every resource of the hand-kept com.valvizo.pvz2cthddev.R at its number.
# Usage: resources.sh BASEDIR BUILDDIR
set -e
BASE="$1"; OUT="$2"
APP="$BASE/src/main"
PKG=com.valvizo.pvz2cthdbk
mkdir -p "$OUT/generated-sources/r" "$OUT/test-classes/com/android/tools"
rm -f "$OUT/res.zip"
# Stable ids: one line for each field of the first commit's R.java.
awk -v pkg="$PKG" '
  /public static final class/ { type = $5 }
  /public static int/ { gsub(/;/, "", $6); printf "%s:%s/%s = 0x%08x\n", pkg, type, $4, $6 }
' "$APP/java/com/valvizo/pvz2cthddev/R.java" > "$OUT/stable-ids.txt"
aapt2 compile --dir "$APP/res" -o "$OUT/res.zip"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
ASSETS=""
if [ -d "$APP/assets" ]; then ASSETS="-A $APP/assets"; fi
aapt2 link -I "$FRAMEWORK" --manifest "$APP/AndroidManifest.xml" \
  $ASSETS -0 smf --auto-add-overlay --non-final-ids \
  --stable-ids "$OUT/stable-ids.txt" \
  --java "$OUT/generated-sources/r" --custom-package "$PKG" \
  --extra-packages com.example.TWPaySdk.port \
  -o "$OUT/app.apk" "$OUT/res.zip"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$OUT/app.apk
android_merged_manifest=$APP/AndroidManifest.xml
android_merged_assets=$APP/assets
android_custom_package=$PKG
PROPS
