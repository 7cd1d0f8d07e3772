#!/usr/bin/env bash
# Installs and starts the hosts the program and its tests talk to on this machine: MariaDB (the
# platform's reference data, and the stand-in for HBase) and Redis with one sentinel.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v mariadb >/dev/null || ! command -v redis-server >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server redis-server >/dev/null
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
    service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
    for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS stream_platform CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS stream_hbase CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'stream'@'localhost' IDENTIFIED BY 'stream';
CREATE USER IF NOT EXISTS 'stream'@'%' IDENTIFIED BY 'stream';
GRANT ALL ON stream_platform.* TO 'stream'@'localhost';
GRANT ALL ON stream_hbase.* TO 'stream'@'localhost';
GRANT ALL ON stream_platform.* TO 'stream'@'%';
GRANT ALL ON stream_hbase.* TO 'stream'@'%';
SQL
mariadb -uroot stream_platform < src/main/resources/sql/platform-schema.sql
mariadb -uroot stream_hbase < stubs/hbase-schema.sql

if ! redis-cli -p 6379 ping >/dev/null 2>&1; then
    redis-server --port 6379 --daemonize yes --save '' --appendonly no
fi
if ! redis-cli -p 26379 ping >/dev/null 2>&1; then
    # The master name must match RedisClient.MASTER_NAME.
    printf 'port 26379\ndaemonize yes\nsentinel monitor mymaster 127.0.0.1 6379 1\n' > /tmp/stream-sentinel.conf
    redis-server /tmp/stream-sentinel.conf --sentinel
fi
for i in $(seq 30); do redis-cli -p 26379 ping >/dev/null 2>&1 && break; sleep 1; done
echo "MariaDB and Redis (with sentinel) are up"
