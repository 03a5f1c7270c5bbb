#!/usr/bin/env python3
"""Links the app's Android resources with Debian's aapt (aapt1) and writes what the build and Robolectric need.

usage: android_resources.py REPO_ROOT APP_TARGET_DIR AARS_DIR PACKAGE MIN_SDK TARGET_SDK

- copies the app's res and every AAR's res (AARS_DIR/order.txt: consumers first) into APP_TARGET/res/, with
  rewrites of the aapt2-era forms aapt1 rejects, and res/navigation compiled as xml (R.navigation added);
- merges the AARs' <uses-permission>/<permission> and <application> children into the app manifest;
- runs `aapt package` against Debian's framework-res.apk into APP_TARGET/resources.ap_ and
  APP_TARGET/generated-sources/r (R.java of the app; each library's R from the AAR's own R.txt, same ids);
- writes com/android/tools/test_config.properties (Robolectric) under APP_TARGET/generated-test-resources/robolectric.
Nothing is redone while the inputs are unchanged.
"""
import glob, hashlib, json, os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
A = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
GREY = "#FF808080"
# bump when a rewrite changes, so that cached library copies are redone
REWRITE_VERSION = "1"


def read(p):
    with open(p, encoding="utf-8") as f:
        return f.read()


def write(p, s):
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, "w", encoding="utf-8") as f:
        f.write(s)


def framework_names(cache):
    """{type: set(names)} that framework-res.apk defines (aapt1 knows no others)."""
    if not os.path.exists(cache) or os.path.getmtime(cache) < os.path.getmtime(FRAMEWORK):
        out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
        names = sorted(set(re.findall(r"spec resource 0x[0-9a-f]+ android:(\w+)/([\w.]+):", out)))
        write(cache, "\n".join(f"{t} {n}" for t, n in names) + "\n")
    known = {}
    for line in read(cache).split("\n"):
        if line:
            t, n = line.split()
            known.setdefault(t, set()).add(n)
    return known


class Rewriter:
    """Text rewrites of one resource XML into a form aapt1 accepts."""

    def __init__(self, known, macros, fractions):
        self.known, self.macros, self.fractions = known, macros, fractions

    def fw(self, typ, name):
        return name in self.known.get(typ, ())

    def common(self, s):
        # unknown framework attributes (android:lStar ...) and resources (@android:color/system_neutral1_...)
        s = re.sub(r'\s+android:(\w+)\s*=\s*"[^"]*"',
                   lambda m: m.group(0) if self.fw("attr", m.group(1)) else "", s)
        s = re.sub(r"@android:color/(\w+)", lambda m: m.group(0) if self.fw("color", m.group(1)) else GREY, s)
        s = re.sub(r"\?(?:android:attr/|android:)(\w+)",
                   lambda m: m.group(0) if self.fw("attr", m.group(1)) else "@null", s)
        s = re.sub(r"@macro/(\w+)", lambda m: self.macros.get(m.group(1), m.group(0)), s)
        s = re.sub(r"@dimen/(\w+)", lambda m: "@fraction/" + m.group(1) if m.group(1) in self.fractions else m.group(0), s)
        s = s.replace("@navigation/", "@xml/")
        return s

    def values(self, s):
        s = re.sub(r"<macro\s[^>]*>.*?</macro>\s*", "", s, flags=re.S)
        s = re.sub(r"<id\s+name=\"(\w+)\"\s*/>", r'<item type="id" name="\1"/>', s)
        s = re.sub(r"<id\s+name=\"(\w+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', s)
        s = re.sub(r"<dimen\s+name=\"(\w+)\"\s*>\s*(-?[\d.]+%p?)\s*</dimen>", r'<fraction name="\1">\2</fraction>', s)
        s = re.sub(r"<(overlayable|staging-public-group|staging-public-group-final)\b.*?</\1>\s*", "", s, flags=re.S)
        s = re.sub(r"<declare-styleable\b.*?</declare-styleable>", self.styleable, s, flags=re.S)
        s = re.sub(r'\s*<item\s+name="android:(\w+)"[^>]*?(/>|>.*?</item>)',
                   lambda m: m.group(0) if self.fw("attr", m.group(1)) else "", s, flags=re.S)
        return self.common(s)

    def styleable(self, m):
        block, seen = m.group(0), set()

        def attr(a):
            full = a.group(0)
            name = re.search(r'name="([^"]+)"', full).group(1)
            if name in seen:
                return ""
            seen.add(name)
            if name.startswith("android:"):
                if not self.fw("attr", name[8:]):
                    # keep R.styleable.X_android_Y: an app attribute of that name
                    return f'<attr name="android_{name[8:]}" format="float"/>'
                # a framework attribute is only referred to: no format, no values
                return f'<attr name="{name}"/>'
            return full
        return re.sub(r'<attr\s[^>]*?/>|<attr\s[^>]*?[^/]>.*?</attr>', attr, block, flags=re.S)

    def other(self, s):
        s = re.sub(r'"@id/', '"@+id/', s)
        return self.common(s)


def scan_values(res_dirs):
    """macros and percentage dimens of every library, applied in every file."""
    macros, fractions = {}, set()
    for d in res_dirs:
        for p in glob.glob(os.path.join(d, "values*", "*.xml")):
            s = read(p)
            for name, val in re.findall(r'<macro\s+name="(\w+)"\s*>(.*?)</macro>', s, flags=re.S):
                macros.setdefault(name, val.strip())
            fractions.update(re.findall(r"<dimen\s+name=\"(\w+)\"\s*>\s*-?[\d.]+%p?\s*</dimen>", s))
    return macros, fractions


def copy_res(src, dst, rw):
    shutil.rmtree(dst, ignore_errors=True)
    for root, _, files in os.walk(src):
        rel = os.path.relpath(root, src)
        folder = rel.split(os.sep)[0]
        if folder.startswith("navigation"):
            rel = "xml" + rel[len("navigation"):]  # aapt1 has no navigation type
        for fn in files:
            sp, dp = os.path.join(root, fn), os.path.join(dst, rel, fn)
            if not fn.endswith(".xml"):
                os.makedirs(os.path.dirname(dp), exist_ok=True)
                shutil.copy2(sp, dp)
                continue
            s = read(sp)
            write(dp, rw.values(s) if folder.startswith("values") else rw.other(s))


def lib_package(aar):
    m = re.search(r'package="([\w.]+)"', read(os.path.join(aar, "AndroidManifest.xml")))
    return m.group(1)


# ---------------------------------------------------------------- manifest
def q(ns, n):
    return "{%s}%s" % (ns, n)


def merge_manifest(app_manifest, libs, package, min_sdk, target_sdk, known, out):
    ET.register_namespace("android", A)
    ET.register_namespace("tools", TOOLS)
    root = ET.fromstring(read(app_manifest))
    root.set("package", root.get("package") or package)
    app = root.find("application")
    if app is None:
        app = ET.SubElement(root, "application")
    removed = {e.get(q(A, "name")) for e in app if e.get(q(TOOLS, "node")) == "remove"}
    comps = {(e.tag, e.get(q(A, "name"))): e for e in app}
    perms = {(e.tag, e.get(q(A, "name"))) for e in root if e.tag in ("uses-permission", "permission")}
    if root.find("uses-sdk") is None:
        root.insert(0, ET.Element("uses-sdk", {q(A, "minSdkVersion"): str(min_sdk),
                                               q(A, "targetSdkVersion"): str(target_sdk)}))
    for aar in libs:
        mf = os.path.join(aar, "AndroidManifest.xml")
        if not os.path.exists(mf):
            continue
        text = read(mf).replace("${applicationId}", package)
        lroot = ET.fromstring(text)
        lpkg = lroot.get("package")

        def full(e):
            n = e.get(q(A, "name"))
            if n and n.startswith("."):
                e.set(q(A, "name"), lpkg + n)
            return e
        for e in lroot:
            if e.tag in ("uses-permission", "permission"):
                key = (e.tag, e.get(q(A, "name")))
                if key not in perms:
                    perms.add(key)
                    root.insert(list(root).index(app), e)
        lapp = lroot.find("application")
        for e in (lapp if lapp is not None else []):
            e = full(e)
            key = (e.tag, e.get(q(A, "name")))
            if key[1] in removed:
                continue
            if key in comps:  # same component twice: join its meta-data (Firebase's ComponentDiscoveryService)
                have = {m.get(q(A, "name")) for m in comps[key].findall("meta-data")}
                for m in e.findall("meta-data"):
                    if m.get(q(A, "name")) not in have:
                        comps[key].append(m)
                continue
            comps[key] = e
            app.append(e)
    # tools:* go, and framework attributes this framework-res does not know
    for e in list(root.iter()):
        for k in list(e.attrib):
            if k.startswith("{%s}" % TOOLS) or (k.startswith("{%s}" % A) and k[len(A) + 2:] not in known["attr"]):
                del e.attrib[k]
    for parent in list(root.iter()):
        for e in list(parent):
            if e.get(q(A, "name")) in removed and e.tag != "uses-permission":
                parent.remove(e)
    ET.indent(root)
    write(out, '<?xml version="1.0" encoding="utf-8"?>\n' + ET.tostring(root, encoding="unicode") + "\n")


# ---------------------------------------------------------------- R classes
def parse_rtxt(p):
    """[(kind, type, name, value)] of an R.txt."""
    out = []
    for line in read(p).split("\n"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            out.append(tuple(parts))
    return out


def write_r(path, pkg, entries):
    by_type = {}
    for kind, typ, name, val in entries:
        by_type.setdefault(typ, []).append((kind, name, val))
    lines = [f"/* Generated by scripts/android_resources.py from aapt's symbols. */\npackage {pkg};\n",
             "public final class R {"]
    for typ in sorted(by_type):
        lines.append(f"  public static final class {typ} {{")
        for kind, name, val in by_type[typ]:
            if kind == "int[]":
                lines.append(f"    public static final int[] {name} = {{ {val.strip('{} ')} }};")
            else:
                lines.append(f"    public static int {name} = {val};")
        lines.append("  }")
    lines.append("}\n")
    write(path, "\n".join(lines))


def name_originals(text, app_copy, app_res):
    """aapt names the rewritten copies: name the app's own files instead (res/xml/X of res/navigation/X)."""
    def orig(m):
        rel = m.group(1)
        folder, _, rest = rel.partition("/")
        if folder.startswith("xml") and os.path.exists(os.path.join(app_res, "navigation" + folder[3:], rest)):
            rel = "navigation" + folder[3:] + "/" + rest
        return os.path.join(app_res, rel)
    return re.sub(re.escape(app_copy) + r"/([^\s:]+)", orig, text)


def fingerprint(paths):
    h = hashlib.sha1()
    for base in paths:
        if os.path.isfile(base):
            st = os.stat(base)
            h.update(f"{base} {st.st_mtime_ns} {st.st_size}\n".encode())
        for root, dirs, files in os.walk(base):
            dirs.sort()
            for fn in sorted(files):
                p = os.path.join(root, fn)
                st = os.stat(p)
                h.update(f"{p} {st.st_mtime_ns} {st.st_size}\n".encode())
    return h.hexdigest()


def main(repo, target, aars_dir, package, min_sdk, target_sdk):
    src = os.path.join(repo, "src", "main")
    app_res, app_manifest, app_assets = (os.path.join(src, "res"), os.path.join(src, "AndroidManifest.xml"),
                                         os.path.join(src, "assets"))
    order = read(os.path.join(aars_dir, "order.txt")).split()
    libs = [os.path.join(aars_dir, n) for n in order]
    res_out = os.path.join(target, "res")
    r_dir = os.path.join(target, "generated-sources", "r")
    cfg = os.path.join(target, "generated-test-resources", "robolectric", "com", "android", "tools",
                       "test_config.properties")
    stamp_file = os.path.join(target, "res", ".inputs")
    stamp = fingerprint([app_res, app_manifest, app_assets, os.path.join(aars_dir, "order.txt"),
                         os.path.abspath(__file__)]) + f" {min_sdk} {target_sdk}"
    if os.path.exists(stamp_file) and read(stamp_file) == stamp and os.path.exists(cfg):
        print("Android resources up to date")
        return
    known = framework_names(os.path.join(target, "framework-names.txt"))
    lib_res = [os.path.join(l, "res") for l in libs if os.path.isdir(os.path.join(l, "res"))]
    # library copies: redone only when the library set or the rewrites change
    lib_stamp = os.path.join(res_out, "libs", ".done")
    lib_key = hashlib.sha1((" ".join(order) + REWRITE_VERSION + read(os.path.abspath(__file__))).encode()).hexdigest()
    maps_file = os.path.join(res_out, "libs", "maps.json")
    if os.path.exists(lib_stamp) and read(lib_stamp) == lib_key:
        maps = json.loads(read(maps_file))
        macros, fractions = maps["macros"], set(maps["fractions"])
    else:
        shutil.rmtree(os.path.join(res_out, "libs"), ignore_errors=True)
        macros, fractions = scan_values(lib_res)
        rw = Rewriter(known, macros, fractions)
        for d in lib_res:
            copy_res(d, os.path.join(res_out, "libs", os.path.basename(os.path.dirname(d))), rw)
        write(maps_file, json.dumps({"macros": macros, "fractions": sorted(fractions)}))
        write(lib_stamp, lib_key)
    m2, f2 = scan_values([app_res]) if os.path.isdir(app_res) else ({}, set())
    macros, fractions = {**macros, **m2}, fractions | f2
    rw = Rewriter(known, macros, fractions)
    app_copy = os.path.join(res_out, "app")
    if os.path.isdir(app_res):
        copy_res(app_res, app_copy, rw)
    else:
        os.makedirs(app_copy, exist_ok=True)
    # merged assets: the app's over the libraries'
    assets = os.path.join(target, "merged-assets")
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for d in [os.path.join(l, "assets") for l in reversed(libs)] + [app_assets]:
        if os.path.isdir(d):
            shutil.copytree(d, assets, dirs_exist_ok=True)
    manifest = os.path.join(target, "merged-manifest", "AndroidManifest.xml")
    merge_manifest(app_manifest, libs, package, min_sdk, target_sdk, known, manifest)

    pkgs = {}
    for l in libs:
        if os.path.exists(os.path.join(l, "AndroidManifest.xml")):
            p = lib_package(l)
            if p != package:
                pkgs.setdefault(p, []).append(l)
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    merged = os.path.join(target, "merged")
    os.makedirs(merged, exist_ok=True)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", FRAMEWORK, "--min-sdk-version", str(min_sdk), "--target-sdk-version", str(target_sdk),
           "-S", app_copy]
    for l in libs:
        d = os.path.join(res_out, "libs", os.path.basename(l))
        if os.path.isdir(d):
            cmd += ["-S", d]
    # R.java of the app only: every library's R follows from the text symbols below (aapt's --extra-packages
    # would write the whole table once per library, ~190 MB of Java)
    cmd += ["-A", assets, "--custom-package", package, "-J", r_dir, "--output-text-symbols", merged, "-F", apk]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode or r.stderr.strip():
        sys.stderr.write(name_originals(r.stderr + r.stdout, app_copy, app_res))
    if r.returncode:
        sys.exit(f"aapt failed ({r.returncode}); files under {res_out}/libs are rewritten copies of the AARs' res")

    # R.navigation: the navigation graphs were compiled as xml
    app_r = os.path.join(r_dir, *package.split("."), "R.java")
    nav = [os.path.splitext(f)[0] for f in os.listdir(os.path.join(app_res, "navigation"))] \
        if os.path.isdir(os.path.join(app_res, "navigation")) else []
    s = read(app_r)
    if nav:
        xml_ids = dict(re.findall(r"public static final int (\w+)=(0x[0-9a-f]+);",
                                  re.search(r"public static final class xml \{(.*?)\n    \}", s, re.S).group(1)))
        body = "".join(f"        public static final int {n}={xml_ids[n]};\n" for n in sorted(nav))
        s = s.replace("public final class R {\n", "public final class R {\n    public static final class navigation {\n"
                      + body + "    }\n", 1)
        write(app_r, s)
    # each library's R: only the symbols of its own R.txt (the whole set per package is slow to compile)
    symbols = {(t, n): (k, v) for k, t, n, v in parse_rtxt(os.path.join(merged, "R.txt"))}
    n_r = 0
    for p, ls in pkgs.items():
        want = []
        for l in ls:
            rt = os.path.join(l, "R.txt")
            if os.path.exists(rt):
                want += [(t, n) for _, t, n, _ in parse_rtxt(rt)]
        entries, seen = [], set()
        for t, n in want:
            if (t, n) in symbols and (t, n) not in seen:
                seen.add((t, n))
                entries.append((symbols[(t, n)][0], t, n, symbols[(t, n)][1]))
        if entries:
            n_r += 1
            write_r(os.path.join(r_dir, *p.split("."), "R.java"), p, entries)

    write(cfg, "\n".join([
        f"android_merged_manifest={manifest}",
        f"android_resource_apk={apk}",
        f"android_merged_assets={assets}",
        f"android_custom_package={package}", ""]))
    write(stamp_file, stamp)
    print(f"Android resources linked: {len(lib_res)} library res folders, {n_r} library R classes")


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4], int(sys.argv[5]), int(sys.argv[6]))
