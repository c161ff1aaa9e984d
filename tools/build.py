#!/usr/bin/env python3
"""Android steps of the Maven build, run in generate-sources (see pom.xml).

  build.py <target dir> <framework-res.apk> <excluded paths, whitespace separated>

1. Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
   target/classes (test-only AARs to target/test-classes), their res to target/res/<aar>, made
   readable by Debian's aapt v1 (see ../shared/BUILD-FACTS.md).
2. Links src/main/java, less the excluded paths, into target/src-main, which the compilers read.
3. Runs aapt over src/main/res and the libraries' res: target/resources.ap_ for Robolectric, and
   the R classes (the app's with every symbol, each library's with its own) in
   target/generated-sources/r.
"""
import os, re, shutil, subprocess, sys, zipfile

target, framework_res, excluded = sys.argv[1], sys.argv[2], sys.argv[3].split()
base = os.path.dirname(target)
src = os.path.join(base, "src/main/java")
app_res = os.path.join(base, "src/main/res")
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
assets = os.path.join(base, "src/main/assets")
APP_PACKAGE = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)


def aar_names(folder):
    folder = os.path.join(target, "aars", folder)
    return sorted(n for n in os.listdir(folder) if n.endswith(".aar")) if os.path.isdir(folder) else []


def unzip_jar(data, dest):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.infolist():
            name = entry.filename
            if entry.is_dir() or name.startswith("META-INF/MANIFEST") or name.endswith("module-info.class"):
                continue
            out = os.path.join(dest, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(entry))


# ---- 1. AARs -------------------------------------------------------------------------------------
main_aars = aar_names("main")
test_aars = [n for n in aar_names("all") if n not in main_aars]
stamp_file = os.path.join(target, "aar", "stamp")
stamp = "\n".join(main_aars + ["--"] + test_aars)
if not os.path.exists(stamp_file) or open(stamp_file).read() != stamp:
    for stale in ("aar", "res", "classes", "test-classes"):  # classes of AARs no longer listed go too
        shutil.rmtree(os.path.join(target, stale), ignore_errors=True)
    for names, folder, classes in ((main_aars, "main", "classes"), (test_aars, "all", "test-classes")):
        for name in names:
            dest = os.path.join(target, "aar", name[:-4])
            with zipfile.ZipFile(os.path.join(target, "aars", folder, name)) as aar:
                aar.extractall(dest)
                for entry in aar.namelist():
                    if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        unzip_jar(aar.read(entry), os.path.join(target, classes))
    open(stamp_file, "w").write(stamp)

# Library resources, with what aapt v1 can't read rewritten (on copies, never in src).
NEWER_CONFIG = re.compile(r"-v(\d+)$")
DROPPED_ATTRS = ("lStar",)  # API 31+ framework attributes that framework-res.apk (API 29) lacks


def fix_values(text):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\">\s*([-0-9.]+%p?)\s*</dimen>",
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def styleable(m):
        body = re.sub(r'<attr\s[^>]*name="android:[^"]+"[^>]*>',
                      lambda a: re.sub(r'\s+format="[^"]*"', "", a.group(0)), m.group(0))
        for attr in DROPPED_ATTRS:
            body = re.sub(r'<attr\s+name="android:%s"\s*/>' % attr, "", body)
        return body
    return re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)


res_root = os.path.join(target, "res")
lib_res = []
for name in main_aars:
    lib = os.path.join(target, "aar", name[:-4])
    if not os.path.isdir(os.path.join(lib, "res")):
        continue
    dest = os.path.join(res_root, name[:-4])
    lib_res.append(dest)
    if os.path.isdir(dest):
        continue
    macros = {}
    for folder in sorted(os.listdir(os.path.join(lib, "res"))):
        m = NEWER_CONFIG.search(folder)
        if m and int(m.group(1)) > 29:
            continue
        shutil.copytree(os.path.join(lib, "res", folder), os.path.join(dest, folder))
        if folder.startswith("values"):
            for f in os.listdir(os.path.join(dest, folder)):
                path = os.path.join(dest, folder, f)
                text = open(path, encoding="utf-8").read()
                for m in re.finditer(r"<macro\s+name=\"([^\"]+)\">(.*?)</macro>", text, re.S):
                    macros[m.group(1)] = m.group(2).strip()
                text = re.sub(r"\s*<macro\s+name=\"[^\"]+\">.*?</macro>", "", text, flags=re.S)
                open(path, "w", encoding="utf-8").write(fix_values(text))
    if macros:
        for folder, _, files in os.walk(dest):
            for f in files:
                path = os.path.join(folder, f)
                if not f.endswith(".xml"):
                    continue
                text = open(path, encoding="utf-8").read()
                new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
                if new != text:
                    open(path, "w", encoding="utf-8").write(new)

# ---- 2. The sources in the build -----------------------------------------------------------------
src_main = os.path.join(target, "src-main")
shutil.rmtree(src_main, ignore_errors=True)
excluded = [e.strip("/") for e in excluded]
for folder, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(folder, f), src)
        if any(rel == e or rel.startswith(e + "/") for e in excluded):
            continue
        link = os.path.join(src_main, rel)
        os.makedirs(os.path.dirname(link), exist_ok=True)
        os.symlink(os.path.join(folder, f), link)
os.makedirs(src_main, exist_ok=True)

# ---- 3. aapt and the R classes -------------------------------------------------------------------
# aapt v1 wants each @id/x declared before use: declare every @+id of every layout, menu and xml.
res_dirs = ([app_res] if os.path.isdir(app_res) else []) + lib_res
ids = set()
for root in res_dirs:
    for folder, _, files in os.walk(root):
        if os.path.basename(folder).startswith("values"):
            continue
        for f in files:
            if f.endswith(".xml"):
                ids.update(re.findall(r"@\+id/([A-Za-z0-9_.]+)", open(os.path.join(folder, f), encoding="utf-8").read()))
ids_res = os.path.join(target, "res-ids")
os.makedirs(os.path.join(ids_res, "values"), exist_ok=True)
with open(os.path.join(ids_res, "values", "ids.xml"), "w") as f:
    f.write("<resources>\n%s</resources>\n" % "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)))

gen = os.path.join(target, "aapt")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework_res,
       "-J", gen, "--output-text-symbols", gen, "-F", os.path.join(target, "resources.ap_")]
if os.path.isdir(assets):
    cmd += ["-A", assets]
for d in res_dirs[:1] + [ids_res] + res_dirs[1:]:
    cmd += ["-S", d]
subprocess.run(cmd, check=True)


def read_symbols(path):
    """R.txt -> ({(type, name): value}, {styleable: [child names in index order]})."""
    symbols, children, parent = {}, {}, None
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, rtype, name, value = parts
        if kind == "int[]":  # a styleable; its attrs' indices follow it
            symbols[(rtype, name)] = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", value)]
            parent, children[name] = name, []
        elif rtype == "styleable":
            children[parent].append((int(value), name[len(parent) + 1:]))
        else:
            symbols[(rtype, name)] = int(value, 16)
    return symbols, {s: [c for _, c in sorted(kids)] for s, kids in children.items()}


merged, merged_children = read_symbols(os.path.join(gen, "R.txt"))
# A styleable's attrs are ids sorted ascending. Put back the framework attrs aapt had to drop,
# taking their fixed ids from the library's own R.txt.
styleables = {}
libs = {}
for name in main_aars:
    lib = os.path.join(target, "aar", name[:-4])
    if not os.path.exists(os.path.join(lib, "R.txt")):
        continue
    package = re.search(r'package="([^"]+)"', open(os.path.join(lib, "AndroidManifest.xml")).read()).group(1)
    own, own_children = read_symbols(os.path.join(lib, "R.txt"))
    libs.setdefault(package, set()).update(own)
    for s, kids in own_children.items():
        for i, child in enumerate(kids):
            if child.startswith("android_") and child not in merged_children.get(s, []) and s in merged_children:
                styleables.setdefault(s, {})[child] = own[("styleable", s)][i]
for s, kids in merged_children.items():
    entry = styleables.setdefault(s, {})
    for i, child in enumerate(kids):
        entry[child] = merged[("styleable", s)][i]


def write_r(package, keys):
    by_type = {}
    for rtype, name in sorted(keys):
        by_type.setdefault(rtype, []).append(name)
    out = ["package %s;\n\npublic final class R {\n" % package]
    for rtype, names in sorted(by_type.items()):
        out.append("  public static final class %s {\n" % rtype)
        for name in names:
            if rtype == "styleable":
                attrs = sorted(styleables[name].items(), key=lambda kv: kv[1])
                out.append("    public static final int[] %s = { %s };\n" % (name, ", ".join("0x%08x" % v for _, v in attrs)))
                out.extend("    public static final int %s_%s = %d;\n" % (name, c, i) for i, (c, _) in enumerate(attrs))
            else:
                out.append("    public static final int %s = 0x%08x;\n" % (name, merged[(rtype, name)]))
        out.append("  }\n")
    out.append("}\n")
    path = os.path.join(target, "generated-sources", "r", *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("".join(out))


shutil.rmtree(os.path.join(target, "generated-sources", "r"), ignore_errors=True)
write_r(APP_PACKAGE, merged.keys())
for package, keys in libs.items():
    if package != APP_PACKAGE:
        write_r(package, [k for k in keys if k in merged])

# Where Robolectric finds the compiled resources.
config = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n"
            % (os.path.join(target, "resources.ap_"), manifest, assets, APP_PACKAGE))
