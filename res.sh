#!/usr/bin/env bash
# Links the app's resources with Debian's aapt (R.java for the app and each AAR's package, and
# target/resources.ap_ for Robolectric), and puts the classes of the AARs Maven copied to
# target/aar/main and target/aar/test into target/classes and target/test-classes.
set -euo pipefail
T=target
mkdir -p $T/aar/unzipped
packages=()
res=()
for kind in main test; do
  out=$T/classes
  [ $kind = test ] && out=$T/test-classes
  mkdir -p $out
  for aar in $T/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/unzipped/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      unzip -qo "$aar" -d "$d"
      if [ -d "$d/res" ]; then
        # aapt v1 reads neither <id name=".."/> nor format= on android: attributes of a styleable,
        # and the API 29 framework knows no android:lStar.
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
          -e 's#<attr name="android:lStar"[^>]*/>##g' {} +
      fi
    fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d $out
    done
    if [ $kind = main ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
gen=$T/generated-sources/aapt
mkdir -p $gen
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J $gen -F $T/resources.ap_ --extra-packages "$extra"
# core's R names the lStar attribute that was taken out above.
for r in $(grep -l 'ColorStateListItem_lStar' -r $gen); do
  grep -q 'ColorStateListItem_android_lStar' "$r" ||
    sed -i 's#\(public static \(final \)\?int ColorStateListItem_lStar\)\(.*\)#\1\3\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;#' "$r"
done
