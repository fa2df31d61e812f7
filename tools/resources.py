#!/usr/bin/env python3
"""Build step (generate-sources): puts each AAR's classes on the class path (target/classes),
rewrites a copy of the AARs' res/ so that Debian's aapt v1 links it (see README), and runs aapt
over the app's res/ and the AARs' res/: R for every package and the resource APK for Robolectric."""
import glob, os, re, shutil, subprocess, zipfile

TARGET = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
OWN_PACKAGES = ["com.galdato.serenity4", "serenity"]


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/([\w.]+):", out))


def unpack(aar, into):
    with zipfile.ZipFile(aar) as z:
        z.extractall(into)
    for jar in [os.path.join(into, "classes.jar")] + glob.glob(os.path.join(into, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if not name.startswith("META-INF/") or name.startswith("META-INF/services/"):
                        z.extract(name, os.path.join(TARGET, "classes"))


def rewrite(res, attrs, macros):
    for folder in os.listdir(res):
        m = re.search(r"-v(\d+)", folder)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
        new = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', new)
        new = re.sub(r"<macro\s+name=\"[^\"]+\">.*?</macro>", "", new, flags=re.S)
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], new)
        new = re.sub(r"<dimen\s+name=\"([^\"]+)\">([^<]*%)</dimen>", r'<item type="dimen" name="\1">\2</item>', new)
        new = re.sub(r"(<attr\s+name=\"android:[\w.]+\")\s+format=\"[^\"]*\"", r"\1", new)
        new = re.sub(r"<attr\s+format=\"[^\"]*\"\s+(name=\"android:[\w.]+\")", r"<attr \1", new)
        new = re.sub(r"<attr\s+name=\"android:([\w.]+)\"\s*/>",
                     lambda m: m.group(0) if m.group(1) in attrs else "", new)
        new = re.sub(r"<item\s+name=\"android:([\w.]+)\"[^>]*>[^<]*</item>",
                     lambda m: m.group(0) if m.group(1) in attrs else "", new)
        new = re.sub(r"\s+android:([\w.]+)=\"[^\"]*\"",
                     lambda m: m.group(0) if m.group(1) in attrs else "", new)
        if os.path.basename(os.path.dirname(path)).split("-")[0] in ("layout", "drawable", "animator", "anim", "color"):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def main():
    aars = sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar")))
    packages, res_dirs, macros = list(OWN_PACKAGES), [], {}
    attrs = framework_attrs()
    for aar in aars:
        into = os.path.join(TARGET, "aar", os.path.basename(aar)[:-4])
        if not os.path.exists(into):
            unpack(aar, into)
        manifest = open(os.path.join(into, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r"package=\"([^\"]+)\"", manifest).group(1))
        if os.path.isdir(os.path.join(into, "res")) and os.listdir(os.path.join(into, "res")):
            copy = os.path.join(TARGET, "aar-res", os.path.basename(into))
            shutil.rmtree(copy, ignore_errors=True)
            shutil.copytree(os.path.join(into, "res"), copy)
            res_dirs.append(copy)
            for path in glob.glob(os.path.join(copy, "values*", "*.xml")):
                for name, value in re.findall(r"<macro\s+name=\"([^\"]+)\">(.*?)</macro>", open(path, encoding="utf-8").read(), re.S):
                    macros[name] = value.strip()
    for copy in res_dirs:
        rewrite(copy, attrs, macros)
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
    for copy in res_dirs:
        cmd += ["-S", copy]
    cmd += ["--extra-packages", ":".join(sorted(set(packages) - {"net.dorsavik.main"})),
            "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(cmd, check=True)
    core_r = os.path.join(gen, "androidx", "core", "R.java")
    text = open(core_r, encoding="utf-8").read()
    m = re.search(r"public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);", text)
    if m and "ColorStateListItem_android_lStar" not in text:
        text = text.replace(m.group(0), m.group(0) + "\n        public static final int ColorStateListItem_android_lStar = " + m.group(2) + ";")
        open(core_r, "w", encoding="utf-8").write(text)
    # A changed R changes ids that javac inlined into the program's classes: those are compiled anew.
    stamp = os.path.join(TARGET, "r-stamp.java")
    app_r = open(os.path.join(gen, "net", "dorsavik", "main", "R.java"), encoding="utf-8").read()
    if not os.path.exists(stamp) or open(stamp, encoding="utf-8").read() != app_r:
        for folder in ("net/dorsavik", "com/galdato", "serenity", "k", "j"):
            shutil.rmtree(os.path.join(TARGET, "classes", folder), ignore_errors=True)
        open(stamp, "w", encoding="utf-8").write(app_r)
    # Compiled here, onto the class path: the first commit's R.java files stay in src/main/java, out
    # of the compile, and javac's source path would find them before a generated source root.
    sources = glob.glob(os.path.join(gen, "**", "R.java"), recursive=True)
    subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", os.path.join(TARGET, "classes")] + sources, check=True)


if __name__ == "__main__":
    main()
