#!/usr/bin/env python3
"""Unpacks AARs: each into AARS/<file name>/, their classes.jar and libs/*.jar into CLASSES.

usage: unpack_aars.py CLASSPATH_FILE AARS_DIR CLASSES_DIR
CLASSPATH_FILE is maven-dependency-plugin's build-classpath output (AARs in dependency order, consumers
first); AARS_DIR/order.txt receives the unpacked folders in that order. An AAR already unpacked from the
same file is skipped. Signature files and jar manifests are left out; META-INF/*.kotlin_module are kept
(Kotlin's top-level functions need them), renamed when two jars carry one of the same name, and
META-INF/services files of the same name are joined.
"""
import io, os, shutil, sys, zipfile

SKIP = ("META-INF/MANIFEST.MF",)
SIG = (".SF", ".RSA", ".DSA", ".EC")


def extract_jar(data, classes):
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for info in z.infolist():
            n = info.filename
            if info.is_dir() or n in SKIP or (n.startswith("META-INF/") and n.upper().endswith(SIG)):
                continue
            body = z.read(info)
            dest = os.path.join(classes, n)
            if n.startswith("META-INF/") and os.path.exists(dest):
                if n.startswith("META-INF/services/"):
                    old = open(dest, "rb").read()
                    if body not in old:
                        body = old.rstrip(b"\n") + b"\n" + body
                elif n.endswith(".kotlin_module") and open(dest, "rb").read() != body:
                    i = 2
                    while os.path.exists(dest[: -len(".kotlin_module")] + f"_{i}.kotlin_module"):
                        i += 1
                    dest = dest[: -len(".kotlin_module")] + f"_{i}.kotlin_module"
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, "wb") as f:
                f.write(body)


def main(cp_file, aars_dir, classes):
    cp = [p for p in open(cp_file).read().strip().split(os.pathsep) if p.endswith(".aar")]
    os.makedirs(aars_dir, exist_ok=True)
    order_file = os.path.join(aars_dir, "order.txt")
    names = [os.path.basename(p)[:-4] for p in cp]
    old = open(order_file).read().split() if os.path.exists(order_file) else None
    if old is not None and (sorted(old) != sorted(names) or not os.path.isdir(classes)):
        # the set of libraries changed (or the classes went): start again so that no stale class stays behind
        shutil.rmtree(aars_dir)
        shutil.rmtree(classes, ignore_errors=True)
        os.makedirs(aars_dir)
    os.makedirs(classes, exist_ok=True)
    done = 0
    for path, name in zip(cp, names):
        out = os.path.join(aars_dir, name)
        stamp = os.path.join(out, ".unpacked")
        if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(path):
            continue
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(path) as z:
            z.extractall(out)
            for n in z.namelist():
                if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                    extract_jar(z.read(n), classes)
        open(stamp, "w").close()
        done += 1
    with open(order_file, "w") as f:
        f.write("\n".join(names) + "\n")
    print(f"AARs: {len(names)}, unpacked now: {done}")


if __name__ == "__main__":
    main(*sys.argv[1:4])
