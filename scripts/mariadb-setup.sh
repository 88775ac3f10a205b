#!/bin/bash
# Installs MariaDB from Debian's packages when missing, starts it, and creates the platform
# database and its user (names from 003_myqdp/src/main/resources/myqdp_db.properties).
# The platform's tables are made from its entities when the program first starts.
set -e
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
# The platform looks tables up by upper-cased names, so table names are kept case-insensitive.
conf=/etc/mysql/mariadb.conf.d/60-myqdp.cnf
if [ ! -f $conf ]; then
    printf '[mysqld]\nlower_case_table_names=1\n' > $conf
    mariadb-admin ping >/dev/null 2>&1 && service mariadb restart
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
    service mariadb start || (mysqld_safe >/dev/null 2>&1 &)
    for i in $(seq 1 30); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS myqdp DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS myqdp_demo DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'myqdp'@'localhost' IDENTIFIED BY 'myqdp';
CREATE USER IF NOT EXISTS 'myqdp'@'127.0.0.1' IDENTIFIED BY 'myqdp';
GRANT ALL PRIVILEGES ON `myqdp%`.* TO 'myqdp'@'localhost';
GRANT ALL PRIVILEGES ON `myqdp%`.* TO 'myqdp'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
