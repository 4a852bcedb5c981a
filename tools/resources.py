#!/usr/bin/env python3
"""Builds the app's resources with Debian's aapt2 (Android 10).

Usage: resources.py TARGET_DIR. Maven puts no AAR on a class path: this unpacks each AAR of
TARGET_DIR/aar-files (and test-aar-files) and puts its classes in TARGET_DIR/classes (test-classes).
It takes the libraries' res, rewrites what this aapt2 does not know (<macro> resources,
android:lStar, -v31 and newer folders),
compiles them and src/main/res, and links one resource apk against Debian's framework-res.apk.
The link writes R for com.albefen and each library package, keeps the ids of
src/main/stable-ids.txt, and hands the apk and manifest to Robolectric through
com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
target = os.path.abspath(sys.argv[1])
base = os.path.dirname(target)
work = os.path.join(target, "res-work")
shutil.rmtree(work, ignore_errors=True)
os.makedirs(os.path.join(work, "flat"))


def run(*args):
    subprocess.run(args, check=True)


def rewrite(res):
    """Inlines each macro, drops lStar and the -v31+ folders, in place."""
    for d in os.listdir(res):
        m = re.search(r"-v(\d+)(-|$)", d)
        if m and int(m.group(1)) >= 31:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    files = [os.path.join(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
    for f in files:
        text = open(f, encoding="utf-8").read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value.strip()
    for f in files:
        text = open(f, encoding="utf-8").read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        for _ in range(5):
            new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], new)
        new = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", new)
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)
        new = re.sub(r'\s*android:lStar="[^"]*"', "", new)
        if new != text:
            open(f, "w", encoding="utf-8").write(new)


aars = os.path.join(target, "aars")
shutil.rmtree(aars, ignore_errors=True)
for files, classes in (("aar-files", "classes"), ("test-aar-files", "test-classes")):
    for aar in os.listdir(os.path.join(target, files)):
        lib = os.path.join(aars if classes == "classes" else work, aar[:-4])
        zipfile.ZipFile(os.path.join(target, files, aar)).extractall(lib)
        jars = [os.path.join(lib, "classes.jar")]
        if os.path.isdir(os.path.join(lib, "libs")):
            jars += [os.path.join(lib, "libs", j) for j in os.listdir(os.path.join(lib, "libs"))]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(os.path.join(target, classes), [n for n in z.namelist() if not n.startswith("META-INF/")])

overlays, packages = [], []
# Material last: several libraries declare the same styleables, Material's win
for name in sorted(os.listdir(aars), key=lambda n: (n.startswith("material"), n)):
    lib = os.path.join(aars, name)
    manifest = open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8").read()
    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    if not os.path.isdir(os.path.join(lib, "res")) or not os.listdir(os.path.join(lib, "res")):
        continue
    res = os.path.join(work, "lib", name)
    shutil.copytree(os.path.join(lib, "res"), res)
    rewrite(res)
    flat = os.path.join(work, "flat", name + ".zip")
    run("aapt2", "compile", "--dir", res, "-o", flat)
    overlays.append(flat)

app = os.path.join(work, "flat", "app.zip")
run("aapt2", "compile", "--dir", os.path.join(base, "src/main/res"), "-o", app)

manifest = os.path.join(base, "src/main/AndroidManifest.xml")
apk = os.path.join(target, "resources.apk")
java = os.path.join(target, "generated-sources", "r")
shutil.rmtree(java, ignore_errors=True)
args = ["aapt2", "link", "-o", apk, "-I", FRAMEWORK, "--manifest", manifest, "--java", java,
        "--auto-add-overlay", "--no-version-vectors",
        "--stable-ids", os.path.join(base, "src/main/stable-ids.txt"),
        "--extra-packages", ":".join(sorted(set(packages) - {"com.albefen"}))]
for flat in overlays + [app]:
    args += ["-R", flat]
run(*args)

# android:lStar (API 31) is not known here, and the libraries read its styleable index: it
# stands at the index of their own lStar attribute of the same item
for root, _, files in os.walk(java):
    for name in files:
        path = os.path.join(root, name)
        text = open(path, encoding="utf-8").read()
        new = re.sub(r"(\n\s*public static final int (\w+)_lStar=(\d+);)",
                     r"\1\n    public static final int \2_android_lStar=\3;", text)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)

config = os.path.join(target, "classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.albefen\n"
            % (apk, manifest))
