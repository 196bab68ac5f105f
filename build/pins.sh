#!/usr/bin/env bash
# Writes <public> pins so that aapt gives every resource that R.java names the id that R.java holds.
# $1: the R.java of a first aapt pass (what res defines), $2: the app's R.java, $3: the values file to write.
# An id that only a layout's @+id makes can be pinned once a values file declares it too.
set -eu
mkdir -p "$(dirname "$3")"
awk '
  BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
  FNR == 1 { type = "" }
  /public static final class/ { type = $5 }
  type != "styleable" && match($0, /static final int [A-Za-z_0-9]+ *= *[0-9x]+/) {
    split(substr($0, RSTART + 17, RLENGTH - 17), kv, / *= */)
    if (FILENAME == ARGV[1]) defined[type "/" kv[1]] = 1
    else if ((type "/" kv[1]) in defined) {
      if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", kv[1]
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, kv[1], kv[2]
    }
  }
  END { print "</resources>" }
' "$1" "$2" > "$3"
