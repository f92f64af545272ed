# Links src/main/res with the AARs' resources and writes R for the app and each AAR package.
set -e
t=$(mkdir -p ${1:-target} && cd ${1:-target} && pwd)
mkdir -p $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res="-S src/main/res"; pk=""
for a in $t/aar/*.aar; do d=${a%.aar}; [ -d $d ] || (mkdir -p $d && cd $d && unzip -qo ../$(basename $a) && { [ ! -d res ] || find res -name '*.xml' -path '*values*' -exec sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g' {} +; }) ; done
for d in $t/aar/*/; do
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -qo $d/classes.jar -x 'META-INF/*')
  [ -d $d/res ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && pk="$pk:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "${pk#:}"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $t && pwd)/resources.ap_
android_custom_package=jp.co.talvito.smart_receipt
P
