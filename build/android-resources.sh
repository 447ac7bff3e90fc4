#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AAR dependencies that Maven resolved, puts their classes on the
# class paths, and runs Debian's aapt over the app's and the AARs' resources. aapt writes R.java (final ids) for
# the app and every library package, and the resource package (target/resources.ap_) that Robolectric loads.
# Usage: android-resources.sh <target dir> <android-all jar>
set -euo pipefail
target=$1
android_all=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=()
unpack() { # <aar> <classes dir>
  local aar=$1 classes=$2 dir
  dir=$aars/$(basename "$aar" .aar)
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 rejects what aapt2 takes: the <id name="x"/> shorthand, a format on an android: attribute in a
    # styleable, and @id/x before x is declared in a layout
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    fi
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
}
for aar in $(tr ':' ' ' < "$target/aar-main.txt"); do unpack "$aar" "$target/classes"; done
for aar in $(tr ':' ' ' < "$target/aar-test.txt"); do unpack "$aar" "$target/test-classes"; done

# framework-res.apk is API 29. The public attributes that SDK 35 added (android:lStar, ...) are declared in a
# second include package, each at its SDK 35 id, so that newer AndroidX resources link and resolve at run time.
attrs=$target/attr-package
if [ ! -f "$attrs/attrs.apk" ]; then
  mkdir -p "$attrs/res/values"
  aapt dump resources "$framework" | perl -ne 'print "$1\n" if /spec resource 0x\w+ android:\^?attr(?:-private)?\/(\w+):/' | sort -u > "$attrs/old.txt"
  javap -constants -cp "$android_all" 'android.R$attr' \
    | perl -ne 'print "$1 $2\n" if /public static final int (\w+) = (\d+);/' | sort > "$attrs/all.txt"
  {
    echo '<resources>'
    perl -ane 'BEGIN { open F, "<", shift; %old = map { chomp; $_ => 1 } <F> }
      printf "<attr name=\"%s\"/>\n<public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n", $F[0], $F[0], $F[1] unless $old{$F[0]}' \
      "$attrs/old.txt" "$attrs/all.txt"
    echo '</resources>'
  } > "$attrs/res/values/attrs.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$attrs/AndroidManifest.xml"
  aapt package -f -x -M "$attrs/AndroidManifest.xml" -S "$attrs/res" -I "$framework" -F "$attrs/attrs.apk"
fi

extra=$(printf '%s\n' "${packages[@]}" com.garterex.rim.sdk | grep -v '^$' | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" -I "$attrs/attrs.apk" -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_" "${assets[@]}" \
  2> "$target/aapt.log" || { grep -v '^ResourceType W' "$target/aapt.log" >&2; exit 1; }
