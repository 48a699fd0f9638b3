#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class paths and compiles the app's resources with Debian's aapt (v1),
# pinning the ids of src/main/java/com/sytalio/agency/R.java through a generated public.xml.
# Usage: android-res.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK JAR_TOOL
set -euo pipefail
base=$1; target=$2; framework=$3; jartool=$4
app_r=$base/src/main/java/com/sytalio/agency/R.java
out=$target/android
mkdir -p "$out/libres" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"

extract() { # archive dest [entries...]
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then unzip -qo "$zip" "$@" -d "$dest" 2>/dev/null || true
  else (cd "$dest" && "$jartool" xf "$zip" "$@"); fi
}

unpack() { # aar-dir, classes-dir, unpack-dir
  local f name dir
  for f in "$1"/*.aar; do
    [[ -e $f ]] || continue
    name=$(basename "$f" .aar); dir=$3/$name
    if [[ ! -d $dir ]]; then
      extract "$f" "$dir"
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [[ -f $j ]] && extract "$j" "$2"; done
    fi
    if [[ $1 == */aar-files && -d $dir/res ]]; then
      rm -rf "$out/libres/$name"; cp -r "$dir/res" "$out/libres/$name"
      # aapt v1 does not take these forms of aapt2
      find "$out/libres/$name" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
        -e 's#"@id/#"@+id/#g' {} +
    fi
  done
}
unpack "$target/aar-files" "$target/classes" "$target/aar"
unpack "$target/aar-test-files" "$target/test-classes" "$target/aar-test"

# libraries with resources get their own R class
pkgs=(); libs=()
for d in "$target"/aar/*/; do
  [[ -s $d/R.txt ]] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  name=$(basename "$d"); [[ -d $out/libres/$name ]] && libs+=(-S "$out/libres/$name")
done
assets=(); [[ -d $base/src/main/assets ]] && assets=(-A "$base/src/main/assets")
common=(package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework")

# pass 1: which resources exist, under their real names
aapt "${common[@]}" -S "$base/src/main/res" "${libs[@]}" -F "$out/pass1.ap_"
aapt dump resources "$out/pass1.ap_" | sed -n 's/.*spec resource 0x[0-9a-f]* [^:]*:\([a-z]*\)\/\([^:]*\):.*/\1 \2/p' > "$out/existing.txt"

# public.xml: each field of the kept R.java whose resource exists keeps its id
awk '/static final class/{t=$5} /public static int/{gsub(";","",$6); print t, $4, $6}' "$app_r" > "$out/kept.txt"
mkdir -p "$out/public/values"
awk -v pub="$out/public/values/public.xml" '
  NR==FNR { n=$2; gsub(/\./,"_",n); real[$1" "n]=$2; next }
  { k=$1" "$2; if (!(k in real)) { missing++; next }
    if ($1=="anim") next   # type 0x01 belongs to attr in aapt v1
    if ($1=="id") printf "  <item type=\"id\" name=\"%s\"/>\n", real[k] > pub
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", $1, real[k], $3 > pub }
  END { print missing+0 " R.java fields have no resource yet" }' "$out/existing.txt" "$out/kept.txt" > "$out/report.txt"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$out/public/values/public.xml" 2>/dev/null; echo '</resources>'; } > "$out/public.tmp"
mv "$out/public.tmp" "$out/public/values/public.xml"
cat "$out/report.txt"

# pass 2: the real one
extra=$(IFS=:; echo "${pkgs[*]}")
aapt "${common[@]}" -S "$out/public" -m -J "$target/generated-sources/aapt" --non-constant-id \
  --extra-packages "$extra" -S "$base/src/main/res" "${libs[@]}" "${assets[@]}" -F "$out/resources.ap_"

# the kept R.java stays the app's R: check aapt agrees with it, then drop aapt's copy
gen=$target/generated-sources/aapt/com/sytalio/agency/R.java
awk '/static final class/{t=$5} /public static int [A-Za-z_0-9]*=0x/{split($4,a,"="); sub(";","",a[2]); print t, a[1], a[2]}' "$gen" > "$out/generated.txt"
awk 'NR==FNR { id[$1" "$2]=$3; next }
  ($1" "$2) in id { v=id[$1" "$2]; h=sprintf("0x%08x", $3); if (v!=h) { if ($1=="anim") print "note: anim/" $2 " is " v " in aapt, " h " in R.java"; else { print "id mismatch: " $1 "/" $2 " " v " != " h; bad=1 } } }
  END { exit bad }' "$out/generated.txt" "$out/kept.txt"
rm "$gen"
