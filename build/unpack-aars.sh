#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar: their classes go to target/classes
# (javac and surefire both see that folder), and aapt makes R for the app and each library.
set -e
T=target
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/classes $T/generated-sources/r
res=""
pkgs=""
for a in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF'
    done
    # AndroidX resources clash with the support library's, which hold the same names.
    case "$d" in */androidx.*) ;; *) [ -d "$d/res" ] && res="$res -S $d/res" ;; esac
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "${pkgs#:}" -F $T/app.ap_
