/*
 * SQLite storage in the plug-in's data folder: one row of balance and name for each account, and one
 * row for each transaction record. A failed statement is logged and the call answers its empty value.
 */
package com.dranoto.symeans.database;

import com.dranoto.symeans.SyMeans;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

/**
 * Owns a single SQLite connection, which init opens and close releases. Every read and write goes
 * through query, so init has to run before any other method.
 */
public class DatabaseManager {

    /**
     * One row of the transactions table as read back: timestamp holds the milliseconds taken when
     * the row was written, and targetUuid is null when no target was stored.
     */
    public record Transaction(String type, double amount, long timestamp, UUID targetUuid, String description) {
    }

    public record TopBalance(String playerName, double balance) {
    }

    /**
     * Lets each caller hand query a lambda that throws SQLException, so the logging and the
     * fallback live in one place.
     */
    private interface Query<T> {
        T run(PreparedStatement statement) throws SQLException;
    }

    private final SyMeans plugin;
    private Connection connection;

    public DatabaseManager(SyMeans plugin) {
        this.plugin = plugin;
    }

    public void init() {
        try {
            // Creates the data folder first so the database file can be created inside it on first
            // start.
            plugin.getDataFolder().mkdirs();
            connection = DriverManager.getConnection(
                "jdbc:sqlite:" + new File(plugin.getDataFolder(), "database.db").getAbsolutePath());
            try (Statement statement = connection.createStatement()) {
                // IF NOT EXISTS leaves existing tables and rows alone, so balances and records
                // carry over from one start to the next.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS accounts ("
                    + "uuid TEXT PRIMARY KEY, name TEXT, balance REAL NOT NULL)");
                // The AUTOINCREMENT id rises with every insert, which lets getTransactions order
                // rows written within the same millisecond.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS transactions ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT NOT NULL, target_uuid TEXT, "
                    + "type TEXT NOT NULL, amount REAL NOT NULL, description TEXT, timestamp INTEGER NOT NULL)");
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "数据库初始化失败", e);
        }
    }

    public void close() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "关闭数据库失败", e);
        }
    }

    /** Runs sql with the parameters bound in order; on failure logs it and answers fallback. */
    private <T> T query(String sql, T fallback, Query<T> body, Object... params) {
        // try-with-resources closes the statement, and with it any ResultSet the lambda opened, on
        // both the success and the failure path.
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameter indices start at 1; setObject lets strings, doubles, longs, ints
                // and nulls all share this one loop.
                statement.setObject(i + 1, params[i]);
            }
            return body.run(statement);
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "数据库操作失败: " + sql, e);
            return fallback;
        }
    }

    private void update(String sql, Object... params) {
        // The affected-row count is dropped, so a caller cannot tell a failed update from one that
        // succeeded.
        query(sql, null, PreparedStatement::executeUpdate, params);
    }

    public boolean hasAccount(UUID uuid) {
        // Only checks that a row exists. A failed query also answers false, so a database error
        // reads as no account.
        return query("SELECT 1 FROM accounts WHERE uuid = ?", false,
            statement -> statement.executeQuery().next(), uuid.toString());
    }

    public void createAccount(UUID uuid, String name) {
        // A plain INSERT on the primary key. Creating an account that already exists fails the
        // statement, which is logged, and the stored balance stays unchanged.
        update("INSERT INTO accounts (uuid, name, balance) VALUES (?, ?, ?)",
            uuid.toString(), name, plugin.getInitialBalance());
    }

    public double getBalance(UUID uuid) {
        return query("SELECT balance FROM accounts WHERE uuid = ?", 0.0, statement -> {
            ResultSet result = statement.executeQuery();
            // A missing account reads as 0.0, the same value a failed query returns.
            return result.next() ? result.getDouble(1) : 0.0;
        }, uuid.toString());
    }

    /** Stores the balance and the name, creating the account when it is missing. */
    public void setBalance(UUID uuid, String name, double amount) {
        // excluded names the row the INSERT proposed. For an existing uuid with balance 100,
        // setting 125.5 overwrites both the name and the balance in that row.
        update("INSERT INTO accounts (uuid, name, balance) VALUES (?, ?, ?) "
            + "ON CONFLICT(uuid) DO UPDATE SET name = excluded.name, balance = excluded.balance",
            uuid.toString(), name, amount);
    }

    public String getNameByUuid(UUID uuid) {
        return query("SELECT name FROM accounts WHERE uuid = ?", null, statement -> {
            ResultSet result = statement.executeQuery();
            return result.next() ? result.getString(1) : null;
        }, uuid.toString());
    }

    public void addTransaction(UUID uuid, UUID targetUuid, String type, double amount, String description) {
        // A null target is stored as SQL NULL. The timestamp is taken here at write time, not
        // passed in by the caller.
        update("INSERT INTO transactions (uuid, target_uuid, type, amount, description, timestamp) "
            + "VALUES (?, ?, ?, ?, ?, ?)",
            uuid.toString(), targetUuid == null ? null : targetUuid.toString(), type, amount, description,
            System.currentTimeMillis());
    }

    /** The player's newest records, newest first. */
    public List<Transaction> getTransactions(UUID uuid, int limit) {
        // id DESC breaks timestamp ties. For a deposit and then a transfer in the same
        // millisecond, the transfer has the higher id and is listed first.
        return query("SELECT type, amount, timestamp, target_uuid, description FROM transactions "
            + "WHERE uuid = ? ORDER BY timestamp DESC, id DESC LIMIT ?", List.of(), statement -> {
                List<Transaction> transactions = new ArrayList<>();
                ResultSet result = statement.executeQuery();
                while (result.next()) {
                    // The target is null-checked before UUID.fromString, which cannot take a null.
                    String target = result.getString(4);
                    transactions.add(new Transaction(result.getString(1), result.getDouble(2), result.getLong(3),
                        target == null ? null : UUID.fromString(target), result.getString(5)));
                }
                return transactions;
            }, uuid.toString(), limit);
    }

    public List<Transaction> getPlayerTransactions(UUID uuid, int limit) {
        // Runs the same query as getTransactions with the same arguments.
        return getTransactions(uuid, limit);
    }

    /** The highest balances first. */
    public List<TopBalance> getTopBalances(int limit) {
        // SQL leaves the order of equal balances unspecified; the name comes back as stored, or
        // null when none was stored.
        return query("SELECT name, balance FROM accounts ORDER BY balance DESC LIMIT ?", List.of(), statement -> {
            List<TopBalance> top = new ArrayList<>();
            ResultSet result = statement.executeQuery();
            while (result.next()) {
                top.add(new TopBalance(result.getString(1), result.getDouble(2)));
            }
            return top;
        }, limit);
    }
}
