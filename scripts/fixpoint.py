#!/usr/bin/env python3
"""Developers' tool: finds the files that compile together, and writes kept-out.txt.

scripts/fixpoint.py [PATH ...]: tries the files now built plus the given files or folders (relative to
src/main/java; --all: every file), compiles them, takes off each file that the compilers name in an
error, and repeats until the rest compiles; kept-out.txt then lists the others. Errors of the last
round that made a file drop go to build/fixpoint-errors.txt."""
import os, re, shutil, subprocess, sys
BASE = "src/main/java"
HEAD = ["# Files under src/main/java that the build leaves out, one path (relative to src/main/java) a line.",
        "# README.md says why each one that stays is here."]
ERR = re.compile(r"^\[ERROR\] (?:file://)?(?P<p>/\S+?\.(?:kt|java))(?::\[?\d+[,:]\d+\]?)?\s*(?P<m>.*)$")

def all_files():
    out = []
    for d, _, fs in os.walk(BASE):
        out += [os.path.relpath(os.path.join(d, f), BASE) for f in fs if f.endswith((".kt", ".java"))]
    return set(out)

def write_kept(files, built):
    with open("kept-out.txt", "w") as fh:
        fh.write("\n".join(HEAD + sorted(files - built)) + "\n")

def main():
    files = all_files()
    kept = {l.strip() for l in open("kept-out.txt") if l.strip() and not l.startswith("#")}
    built = files - kept
    args = sys.argv[1:]
    if args == ["--all"]:
        built, args = set(files), []
    for a in args:
        a = a.rstrip("/")
        built |= {f for f in files if f == a or f.startswith(a + "/")}
    log = open("build/fixpoint-errors.txt", "w")
    rnd = 0
    while True:
        rnd += 1
        write_kept(files, built)
        subprocess.run(["bash", "scripts/prepare.sh"], check=True, stdout=subprocess.DEVNULL)
        # classes of an earlier round could stand in for files that are now kept out
        shutil.rmtree("target/classes", ignore_errors=True)
        r = subprocess.run(["mvn", "-q", "-B", "compile"], capture_output=True, text=True)
        bad = {}
        lines = r.stdout.splitlines()
        for i, line in enumerate(lines):
            m = ERR.match(line)
            if m:
                p = os.path.realpath(m.group("p"))
                rel = os.path.relpath(p, os.path.realpath(BASE))
                if rel in built:
                    # javac names the missing symbol on the next line
                    nxt = lines[i + 1].strip() if i + 1 < len(lines) else ""
                    bad.setdefault(rel, []).append(m.group("m") + (" " + nxt if nxt.startswith("symbol:") else ""))
        print("round %d: %d built, %d with errors, mvn exit %d" % (rnd, len(built), len(bad), r.returncode), flush=True)
        for f, ms in sorted(bad.items()):
            log.write("%s\n    %s\n" % (f, "\n    ".join(ms[:5])))
        log.flush()
        if not bad:
            if r.returncode != 0:
                print(r.stdout[-3000:])
            break
        built -= set(bad)
    write_kept(files, built)

main()
