#!/usr/bin/env python3
"""Builds src/main/assets/usa_zipcodes.db from src/main/assets-src/usa_zipcodes.tsv.

The TSV has a header row and the eight columns of table `places`, all kept as text, so ZIPs keep their
leading zeros. The database is written with journal_mode DELETE, since the app opens it read-only.

Run from the repository root after editing the TSV:  python3 scripts/make_zip_db.py
"""
import csv, os, sqlite3

SOURCE = "src/main/assets-src/usa_zipcodes.tsv"
TARGET = "src/main/assets/usa_zipcodes.db"
COLUMNS = ["zip", "place", "state_code", "state", "address", "district", "timezone", "area"]

with open(SOURCE, newline="", encoding="utf-8") as f:
    reader = csv.reader(f, delimiter="\t", quoting=csv.QUOTE_NONE)
    if next(reader) != COLUMNS:
        raise SystemExit(f"{SOURCE}: the header must be {' '.join(COLUMNS)}")
    rows = [row for row in reader if row]
if os.path.exists(TARGET):
    os.remove(TARGET)
db = sqlite3.connect(TARGET)
db.execute("PRAGMA journal_mode=DELETE")
db.execute("CREATE TABLE places(" + ",".join(c + " TEXT NOT NULL" for c in COLUMNS) + ")")
db.executemany("INSERT INTO places VALUES(?,?,?,?,?,?,?,?)", rows)
db.commit()
db.execute("VACUUM")
db.close()
print(f"{TARGET}: {len(rows)} rows")
