#!/usr/bin/env bash
# Run by the pom (generate-sources): jetifies the support-library AARs, unpacks every AAR's classes
# into target/classes, links src/main/res and assets with every AAR's res/ and assets/ through Debian's
# aapt (R classes to target/generated-sources/r) and points Robolectric at the linked resources.
set -euo pipefail
T=target; A=$T/aar
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
cat > $T/Jetify.java <<'JAVA'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
import java.io.File;
import java.util.Collections;
public class Jetify {
    public static void main(String[] a) {
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null)
                .transform(Collections.singleton(new FileMapping(new File(a[0]), new File(a[1]))), false);
    }
}
JAVA
res=(-S src/main/res); pkgs=(); assets=()
for aar in $A/*.aar; do
  name=$(basename "$aar" .aar); dir=$A/$name
  if [ ! -f "$dir/.unpacked" ]; then
    case $name in com.afollestad.*|me.zhanghai.*|fr.avianey.*)
      java -cp "$T/jetifier/*" $T/Jetify.java "$aar" "$A/$name.jetified" && mv "$A/$name.jetified" "$aar" ;; esac
    rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d $T/classes; fi
    done
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ]; then assets+=(-A "$dir/assets"); fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
done
if [ -d src/main/assets ]; then assets=(-A src/main/assets "${assets[@]}"); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.norradex.inforino.core
PROPS
