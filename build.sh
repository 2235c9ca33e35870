# The Android build's part: the libraries' classes, R and target/app.apk, then the tests.
set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/dep
C=node_modules/@capacitor/android/capacitor/src/main
mkdir -p target/classes target/src
P=
for a in target/dep/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d target/classes
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
sed -i 's/<id /<item type="id" /' target/dep/*/res/values/values.xml
cp -r src/main/java/. $C/java/. target/src
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I target/dep/android-all-*.jar -A src/main/assets -A $C/assets \
  -J target/src -F target/app.apk --custom-package com.getcapacitor.android --extra-packages ${P#:} -S src/main/res -S $C/res \
  $(for r in target/dep/*/res; do echo -S $r; done)
mvn test
