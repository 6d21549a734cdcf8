#!/usr/bin/env bash
# Android part of the Maven build, run by maven-antrun-plugin at generate-sources.
#   $1 = target dir ($project.build.directory)   $2 = framework-res.apk (Debian android-framework-res, API 29)
# 1. unpack each AAR that maven-dependency-plugin copied to target/aar/{main,test}/*.aar
#    (classes.jar, libs/*.jar, res/, AndroidManifest.xml, R.txt) into a folder of its own;
# 2. unzip every classes.jar (+ libs/*.jar) into target/classes (main AARs) or target/test-classes
#    (test-only AARs): the output directories are always on Maven's class paths;
# 3. merge: app manifest + the <activity> elements of the AAR manifests (ui-test-manifest's
#    ComponentActivity, which createComposeRule needs) -> target/merged/AndroidManifest.xml;
# 4. aapt v1 package: app res first, then every AAR's res as overlays, against framework-res.apk:
#    target/merged/resources.ap_ (+ R.java for every library package whose R.txt is not empty)
#    into target/generated-sources/aapt. The app's own packages' R are hand-written in src: aapt's
#    R for the manifest package is moved aside to target/merged/app-R.java (for checking only).
set -euo pipefail
T="$1"; FW="$2"; BASE="$(pwd)"
AAR="$T/aar"; MERGED="$T/merged"; GEN="$T/generated-sources/aapt"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
mkdir -p "$MERGED" "$GEN" "$T/classes" "$T/test-classes"

# --- 1 + 2: unpack (only AARs newer than their folder) ---------------------------------------
for scope in main test; do
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for f in "$AAR/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d="${f%.aar}"
    if [ ! -d "$d" ] || [ "$f" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      # exit code 11 = some of the names are not in this AAR: fine
      unzip -qq -o "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" || [ $? -eq 11 ]
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip -qq -o "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class' -d "$out" || [ $? -eq 11 ]
      done
      touch "$d/.done"
    fi
  done
done

# --- framework attrs newer than API 29 (android:lStar in androidx.core, android:windowSplashScreen*
# in core-splashscreen's values-v31): framework-res.apk (API 29) lacks them, so aapt stops.
# Least intrusive fix: in the unpacked copies only, drop the <attr name="android:X"/> and
# <item name="android:X"> lines whose X the API 29 framework does not define; nothing else changes.
FWATTRS="$MERGED/framework-attrs.txt"
[ -s "$FWATTRS" ] || aapt dump resources "$FW" 2>/dev/null \
  | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$FWATTRS"
for v in "$AAR"/*/*/res/values*/*.xml; do
  [ -f "$v" ] && grep -q 'name="android:' "$v" || continue
  awk -v known="$FWATTRS" 'BEGIN { while ((getline a < known) > 0) ok[a] = 1 }
    skip { if (/<\/item>/) skip = 0; next }
    { if (match($0, /<(attr|item) name="android:[A-Za-z0-9_]+"/)) {
        n = substr($0, RSTART, RLENGTH); sub(/.*android:/, "", n); sub(/"$/, "", n)
        if (!(n in ok)) { dropped[n] = 1; if ($0 ~ /<item/ && $0 !~ /(<\/item>|\/>)/) skip = 1; next } }
      print }
    END { for (n in dropped) printf "dropped android:%s from %s\n", n, FILENAME > "/dev/stderr" }' \
    "$v" > "$v.tmp" && mv "$v.tmp" "$v"
done

# --- aapt v1 does not know the <id name="x"/> shorthand of aapt2 ("Found tag id where item is expected")
for v in "$AAR"/*/*/res/values*/*.xml; do
  [ -f "$v" ] && grep -q '<id ' "$v" && sed -i 's/<id \(name="[^"]*"\)\s*\/>/<item type="id" \1\/>/g' "$v"
done

# --- 3: merged manifest -----------------------------------------------------------------------
ACTS=$(for m in "$AAR"/main/*/AndroidManifest.xml "$AAR"/test/*/AndroidManifest.xml; do
  [ -f "$m" ] || continue
  awk '!on && /<activity([ \t>]|$)/ {on=1; intag=1}
       on { print
            if (intag && />/) { intag=0; if (/\/>[ \t]*$/) { on=0; next } }
            if (/<\/activity>/) on=0 }' "$m"
done)
awk -v acts="$ACTS" '/<\/application>/{print acts} {print}' src/main/AndroidManifest.xml > "$MERGED/AndroidManifest.xml"

# --- 4: aapt -----------------------------------------------------------------------------------
RES_ARGS=(-S src/main/res)
PKGS=()
for d in "$AAR"/main/*/ "$AAR"/test/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
done
mkdir -p "$MERGED/assets"
rm -rf "$GEN" "$MERGED/r"; mkdir -p "$GEN" "$MERGED/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MERGED/AndroidManifest.xml" "${RES_ARGS[@]}" -A "$MERGED/assets" \
  -I "$FW" --min-sdk-version 24 --target-sdk-version 35 \
  --output-text-symbols "$MERGED" -J "$MERGED/r" -F "$MERGED/resources.ap_"
# aapt's R.java for the manifest package (com.sb.recordequalizer) stays in target/merged/r: the app's
# R classes are hand-written in src with the ids fixed in res/values/public.xml.
# Library R classes: like AGP, one small R per library package holding only the symbols of its own
# R.txt, with the final ids from the linked table (aapt's --extra-packages would write the whole
# table, ~580 KB, into every package: 15 MB of Java for kotlinc and javac to read).
# A symbol whose attr was dropped above (ColorStateListItem_android_lStar) gets the index of the
# library's own attr of the same name (ColorStateListItem_lStar).
for d in "$AAR"/main/*/ "$AAR"/test/*/; do
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] || continue
  # a package whose R.java is already in src (the app's own modules, androidx.viewpager) keeps it
  [ -f "src/main/java/$(echo "$p" | tr . /)/R.java" ] && continue
  out="$GEN/$(echo "$p" | tr . /)/R.java"; mkdir -p "$(dirname "$out")"
  awk -v pkg="$p" -v merged="$MERGED/R.txt" '
    BEGIN { while ((getline l < merged) > 0) { split(l, f, " "); k = f[2] SUBSEP f[3]
              v = l; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); T[k] = f[1]; V[k] = v } }
    { k = $2 SUBSEP $3
      if (!(k in V)) { alt = $3; sub(/_android_/, "_", alt); if (($2 SUBSEP alt) in V) k = $2 SUBSEP alt; else next }
      if (!($2 in seen)) { seen[$2] = 1; order[++nc] = $2 }
      if (!(($2, $3) in done)) { done[$2, $3] = 1
        body[$2] = body[$2] "    public static final " T[k] " " $3 " = " V[k] ";\n" } }
    END { printf "/* generated by tools/android-build.sh from R.txt */\npackage %s;\n\npublic final class R {\n  private R() {}\n", pkg
          for (i = 1; i <= nc; i++) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", order[i], order[i], body[order[i]]
          print "}" }' "$d/R.txt" > "$out"
  PKGS+=("$p")
done
echo "aapt: $(ls "$MERGED/resources.ap_") , R.java for ${#PKGS[@]} library packages"
