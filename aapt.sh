#!/usr/bin/env bash
# Unpacks each AAR's classes onto the class paths and compiles the resources with aapt into R.
# $1: the framework-res.apk to compile against.
set -e
t=target; rm -rf $t/aar $t/generated-sources/r; mkdir -p $t/classes $t/test-classes $t/tmp $t/generated-sources/r
unpack() { for a in $t/$1/*.aar; do d=$t/aar/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then unzip -qo $j -d $t/$2 -x 'META-INF/*'; fi; done; done; }
unpack aars classes; unpack test-aars test-classes
res=''; pkgs=''
for a in $t/aars/*.aar; do d=$t/aar/$(basename $a .aar)
  [ -d $d/res ] || continue
  grep -rl '<id name=' $d/res | xargs -r sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g'
  res="$res -S $d/res"; pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $1 -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages ${pkgs#:} -S src/main/res $res
