#!/usr/bin/env bash
# Loads the schema into MariaDB: every *.sql file beside this script, in name order, into the
# branch database, and asho/*.sql into the head-office database.
# Usage: bash src/main/resources/sql/load.sh [branch_db] [asho_db]   (defaults: jeweltalk asho)
# Runs the mariadb client as the calling user (root through the unix socket on Debian).
set -eu
here=$(cd "$(dirname "$0")" && pwd)
db=${1:-jeweltalk}
asho=${2:-asho}
mariadb -e "CREATE DATABASE IF NOT EXISTS \`$db\`; CREATE DATABASE IF NOT EXISTS \`$asho\`;
CREATE USER IF NOT EXISTS 'jeweltalk'@'localhost' IDENTIFIED BY 'jeweltalk';
GRANT ALL PRIVILEGES ON *.* TO 'jeweltalk'@'localhost';"
for f in "$here"/*.sql; do
    [ -e "$f" ] && mariadb "$db" < "$f"
done
for f in "$here"/asho/*.sql; do
    [ -e "$f" ] && mariadb "$asho" < "$f"
done
exit 0
