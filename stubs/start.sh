#!/usr/bin/env bash
# Starts the stand-in for the essay site, search and update service (stubs/Site.java), for running
# and testing the app here. Starts it in the background only when it is not already running and
# ready, then waits until it is ready. Ready: 127.0.0.1:80 and :443 accept connections and
# target/stubs/softapi.p12 exists. Output goes to target/stubs/site.log.
set -u
cd "$(dirname "$0")/.." || exit 1
root=$(pwd -P)
mkdir -p target/stubs

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
ready() { port_open 80 && port_open 443 && [ -f target/stubs/softapi.p12 ]; }

# Prints the pid of this project's stand-in, if one runs: from its pid file, else by looking for
# a java process running stubs/Site.java with this project root as its working directory.
site_pid() {
    local pid
    if [ -f target/stubs/site.pid ]; then
        pid=$(cat target/stubs/site.pid)
        if [ -n "$pid" ] && tr '\0' ' ' < "/proc/$pid/cmdline" 2>/dev/null | grep -q 'stubs/Site.java'; then
            echo "$pid"; return
        fi
    fi
    for dir in /proc/[0-9]*; do
        if tr '\0' ' ' < "$dir/cmdline" 2>/dev/null | grep -q 'java.* stubs/Site.java' \
            && [ "$(readlink "$dir/cwd" 2>/dev/null)" = "$root" ]; then
            echo "${dir#/proc/}"; return
        fi
    done
}

if ready; then
    echo "stand-in site already running"
    exit 0
fi

old=$(site_pid)
if [ -n "$old" ]; then
    echo "stopping stand-in site $old (not ready)"
    kill "$old" 2>/dev/null
    for _ in $(seq 1 50); do
        kill -0 "$old" 2>/dev/null || break
        sleep 0.1
    done
    kill -9 "$old" 2>/dev/null
fi

java="java"
[ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/java" ] && java="$JAVA_HOME/bin/java"
rm -f target/stubs/site.pid
setsid nohup "$java" stubs/Site.java > target/stubs/site.log 2>&1 < /dev/null &
disown 2>/dev/null

for _ in $(seq 1 120); do
    if ready; then
        echo "stand-in site ready (log: target/stubs/site.log)"
        exit 0
    fi
    sleep 0.5
done
echo "stand-in site did not become ready; target/stubs/site.log:"
cat target/stubs/site.log
exit 1
