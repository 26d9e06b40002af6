#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack the AARs that the build fetched into target/aar,
# their classes into target/classes (test ones into target/test-classes), and make R with aapt
# from the app's resources and those of the AARs.
# Usage: build/aar-and-r.sh FRAMEWORK_RES_APK   (run from the project's root)
set -e
T=target
RES=
PKGS=
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar/x
unpack() {
  for a in $T/aar/$1/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aar/x/$(basename "$a" .aar)
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/$2"; fi
    if [ "$1" = main ]; then
      if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
      PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done
}
unpack main classes
unpack test test-classes
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $RES --auto-add-overlay \
  --extra-packages "${PKGS#:}" -I "$1" -J $T/generated-sources/r -F $T/resources.ap_
