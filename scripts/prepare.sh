#!/usr/bin/env bash
# Lays what Maven needs before it runs (see pom.xml):
#  1. the AARs of scripts/aars.txt: their classes in build/aar/aar-classes.jar, their res/ in build/aar/res
#  2. build/src: every file of src/main/java that kept-out.txt does not name (symbolic links)
#  3. R classes (build/gen) and the resource package (build/resources.ap_) from src/main/res, made
#     by Debian's aapt against Debian's framework-res.apk, and Robolectric's test_config.properties
#  4. the native libraries' stand-ins of stubs/jni, built for this machine into build/jni
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p build

# 1. AARs, taken out again only when scripts/aars.txt or scripts/npm.txt changed
stamp=$(cat scripts/aars.txt scripts/npm.txt | sha1sum | cut -c1-40)
if [ "$(cat build/aar/stamp 2>/dev/null)" != "$stamp" ]; then
  rm -rf build/aar && mkdir -p build/aar/files build/aar/classes build/aar/res
  {
    echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
    echo '<groupId>local</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
    grep -v '^#' scripts/aars.txt | while IFS=: read -r g a v t; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type>"
      echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
    done
    echo '</dependencies></project>'
  } > build/aar/pom.xml
  mvn -q -B -f build/aar/pom.xml dependency:copy-dependencies -Dmdep.prependGroupId=true \
      -DoutputDirectory="$root/build/aar/files"
  # React Native's AAR comes in its npm package; the community packages bring Java sources (build/rnlibs)
  rm -rf build/npm build/rnlibs && mkdir -p build/npm build/rnlibs
  grep -v '^#' scripts/npm.txt | while read -r spec dirs; do
    tgz=$(cd build/npm && npm pack -q "$spec" | tail -1)
    name=${tgz%.tgz} && mkdir -p "build/npm/$name" && tar xzf "build/npm/$tgz" -C "build/npm/$name"
    if [ -z "$dirs" ]; then
      find "build/npm/$name/package/android" -name '*.aar' -exec mv {} build/aar/files/ \;
    fi
    for d in $dirs; do
      d=build/npm/$name/package/$d
      [ -d "$d/java" ] && cp -r "$d/java/." build/rnlibs/
      # the BuildConfig that Gradle would make: DEBUG off, and the buildConfigFields at their defaults
      if [ -f "$d/AndroidManifest.xml" ]; then python3 - "$d" "$d/../../build.gradle" <<'PY'
import os, re, sys
d, gradle = sys.argv[1], os.path.normpath(sys.argv[2])
pkg = re.search(r'package="([^"]+)"', open(d + "/AndroidManifest.xml").read()).group(1)
g = open(gradle).read() if os.path.exists(gradle) else ""
def value(v):
    return re.sub(r"\$\{(\w+)\}", lambda m: (re.findall(r"\b%s\s*=\s*(\d+(?=L?\b)|true\b|false\b)" % m.group(1), g) or ["false"])[0], v)
fields = "".join("  public static final %s %s = %s;\n" % (t, n, value(v))
                 for t, n, v in re.findall(r'buildConfigField\(?\s*"(\w+)",\s*"(\w+)",\s*"([^"]*)"', g))
out = os.path.join("build/rnlibs", pkg.replace(".", "/"), "BuildConfig.java")
os.makedirs(os.path.dirname(out), exist_ok=True)
open(out, "w").write("package %s;\n\npublic final class BuildConfig {\n  public static final boolean DEBUG = false;\n%s}\n" % (pkg, fields))
PY
      fi
      if [ -d "$d/res" ]; then
        rm -f "$d/res/values/public.xml"  # aapt1 takes no <public> without an id
        mv "$d/res" "build/aar/res/$name"
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 >> build/aar/packages.txt
      fi
    done
  done
  # API 35 (android-all) differs from the API these were written for: WebChromeClient's hidden
  # openFileChooser is public, and MediaMetadataRetriever.release throws IOException
  sed -i 's/protected void openFileChooser/public void openFileChooser/' build/rnlibs/com/reactnativecommunity/webview/RNCWebViewManager.java
  sed -i 's/retriever\.release();/try { retriever.release(); } catch (java.io.IOException ignored) { }/' \
      build/rnlibs/com/reactnativecommunity/cameraroll/CameraRollModule.java
  for jar in build/aar/files/*.jar; do
    unzip -qq -o "$jar" -d build/aar/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*'
  done
  for aar in build/aar/files/*.aar; do
    name=$(basename "$aar" .aar)
    tmp=build/aar/tmp/$name && mkdir -p "$tmp"
    unzip -q -o "$aar" -d "$tmp"
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d build/aar/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*'
    done
    if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
      mv "$tmp/res" "build/aar/res/$name"
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 >> build/aar/packages.txt
    fi
  done
  rm -rf build/aar/tmp
  # Debian's aapt is aapt1: it reads <id name=x/> only as <item type="id" name=x/>, and takes no format
  # on the framework's attributes inside a declare-styleable, nor an @id/x before x is declared
  find build/aar/res -name '*.xml' -exec python3 - {} + <<'PY'
import re, sys
for path in sys.argv[1:]:
    src = open(path, encoding="utf-8").read()
    out = re.sub(r"<id name=", '<item type="id" name=', src)
    out = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', out)
    if "/values" not in path:
        out = out.replace('"@id/', '"@+id/')
    if out != src:
        open(path, "w", encoding="utf-8").write(out)
PY
  (cd build/aar/classes && jar cf ../aar-classes.jar .)
  echo "$stamp" > build/aar/stamp
fi

# 2. the sources that are built
rm -rf build/src && mkdir -p build/src
python3 - <<'PY'
import os
root = os.getcwd()
kept = set()
for line in open("kept-out.txt", encoding="utf-8"):
    line = line.strip()
    if line and not line.startswith("#"):
        kept.add(line)
base = "src/main/java"
for d, _, files in os.walk(base):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), base)
        if rel in kept or not f.endswith((".java", ".kt")):
            continue
        dst = os.path.join("build/src", rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.symlink(os.path.join(root, base, rel), dst)
PY
# the @Route classes of the build and of stubs/, for ARouter's route processor (pom.xml)
mkdir -p target/generated-sources/arouter
python3 - <<'PY'
import os, re
names = []
for d, _, files in [w for top in ("build/src", "stubs") for w in os.walk(top)]:
    for f in files:
        src = open(os.path.join(d, f), encoding="utf-8").read()
        pkg = re.search(r"^package\s+([\w.]+)", src, re.M)
        for m in re.finditer(r"@Route\s*\([^)]*\)\s*(?:@[\w.]+(?:\([^)]*\))?\s*)*(?:(?:public|open|abstract|internal|final)\s+)*class\s+(\w+)", src):
            names.append((pkg.group(1) + "." if pkg else "") + m.group(1))
open("build/route-classes.txt", "w").write("\n".join(sorted(names)) + "\n")
PY
# the @Interceptor classes, for ARouter's interceptor processor (pom.xml), as sources: it checks their interfaces on
# the types of a source (a compiled class's differ, "interceptor verify failed"): a Java one's own file, and for a
# Kotlin one the Java stub that kapt would give it (package, annotation, class and supertypes)
rm -rf build/arouter-stubs
python3 - <<'PY'
import os, re
paths = []
for d, _, files in os.walk("build/src"):
    for f in sorted(files):
        path = os.path.join(d, f)
        src = open(path, encoding="utf-8").read()
        if "@Interceptor" not in src:
            continue
        if f.endswith(".java"):
            paths.append(path)
            continue
        pkg = re.search(r"^package\s+([\w.]+)", src, re.M).group(1)
        imports = dict((m.group(2), m.group(1)) for m in re.finditer(r"^import\s+([\w.]*\.(\w+))\s*$", src, re.M))
        for m in re.finditer(r"@Interceptor\s*\(([^)]*)\)\s*(?:(?:public|open|internal|final)\s+)*class\s+(\w+)\s*:\s*([^{]+?)\s*\{", src):
            supers = [t.strip() for t in m.group(3).split(",")]
            extends = [t[:-2] for t in supers if t.endswith("()")]
            implements = [t for t in supers if not t.endswith("()")]
            body = "package %s;\n\n" % pkg + "".join("import %s;\n" % imports[t] for t in ["Interceptor"] + extends + implements if t in imports)
            body += "\n@Interceptor(%s)\npublic class %s%s%s {\n}\n" % (m.group(1), m.group(2),
                " extends " + extends[0] if extends else "", " implements " + ", ".join(implements) if implements else "")
            out = os.path.join("build/arouter-stubs", pkg.replace(".", "/"), m.group(2) + ".java")
            os.makedirs(os.path.dirname(out), exist_ok=True)
            open(out, "w", encoding="utf-8").write(body)
            paths.append(out)
open("build/interceptor-sources.txt", "w").write("\n".join(paths) + "\n")
PY

# 3. resources: R for the app, the project's R packages and the AARs' packages
rm -rf build/gen && mkdir -p build/gen build/test-config/com/android/tools
# the binder interfaces of src/main/aidl, by Debian's aidl
[ ! -d src/main/aidl ] || find src/main/aidl -name '*.aidl' | while read -r f; do aidl -obuild/gen -Isrc/main/aidl "$f"; done
pkgs=$(grep -rhoE "^import [a-z][a-zA-Z0-9_.]*\.R\b" src/main/java | sed -E 's/^import //; s/\.R$//' \
       | grep -vx 'com.talletia.softda' | grep -vx 'androidx.lifecycle.extensions' | sort -u)
pkgs=$(printf '%s\n' $pkgs $(cat build/aar/packages.txt) | sort -u | paste -sd: -)
resdirs=(-S src/main/res)
for d in build/aar/res/*; do resdirs+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${resdirs[@]}" \
     -A src/main/assets -I "$FRAMEWORK" -J build/gen --extra-packages "$pkgs" -F build/resources.ap_
cat > build/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/build/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.talletia.softda
PROPS

# 4. the native libraries' stand-ins (stubs/jni), by the machine's C compiler with the JDK's JNI headers;
#    build/jni is on java.library.path (pom.xml, surefire's argLine)
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p build/jni
for c in stubs/jni/*.c; do
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "build/jni/lib$(basename "$c" .c).so" "$c"
done
