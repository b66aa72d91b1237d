/*
 * Exercises the plug-in's commands as typed lines. Each test starts a server on a temporary
 * folder, then looks for printed lines, each prefixed by its receiver's name in brackets. The
 * console holds every permission, while a player holds them only when joined with op. Each balance
 * the tests check starts at 100.00.
 */
package com.dranoto.symeans;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class CommandsTest extends ConsoleTest {

    @Test
    void ownBalanceStartsAtTheInitialBalance() throws Exception {
        assertPrinted(run("join Alice op", "Alice: /money"), "[Alice] 你的余额：100.00 游戏币");
    }

    @Test
    void opSeesAnotherPlayersBalance() throws Exception {
        // "bob" and "Bob" reach the same account because the player's UUID is derived from the
        // lower-cased name.
        assertPrinted(run("join Bob", "Bob: /money", "/money bob"), "[CONSOLE] bob 的余额：100.00 游戏币");
    }

    @Test
    void addRaisesTheBalanceAndTellsTheOnlineTarget() throws Exception {
        String output = run("join Bob", "Bob: /money", "/money add Bob 25.5");
        // 100 + 25.5 = 125.50; Bob is online, so he also gets a message.
        assertPrinted(output, "[CONSOLE] 已为 Bob 增加 25.50 游戏币", "[CONSOLE] 当前余额：125.50 游戏币",
            "[Bob] 你获得了 25.50 游戏币");
    }

    @Test
    void cleanEmptiesTheBalance() throws Exception {
        String output = run("join Bob", "/money clean Bob", "Bob: /money");
        assertPrinted(output, "[CONSOLE] 已清空 Bob 的余额", "[Bob] 你的余额已被管理员清空", "[Bob] 你的余额：0.00 游戏币");
    }

    @Test
    void payMovesMoneyAndTellsBothPlayers() throws Exception {
        String output = run("join Alice", "join Bob", "Bob: /money", "Alice: /pay Bob 30");
        // Alice ends at 100 − 30 = 70 and Bob at 100 + 30 = 130.
        assertPrinted(output, "[Alice] 你向 Bob 转账了 30.00 游戏币", "[Alice] 你的余额：70.00 游戏币",
            "[Bob] 你收到了 Alice 转来的 30.00 游戏币", "[Bob] 你的余额：130.00 游戏币");
    }

    @Test
    void moneyTopListsTheHighestBalanceFirst() throws Exception {
        // Bob has 100 + 40 = 140, Carol 100 + 5 = 105 and Alice 100 − 40 = 60, so they are listed
        // in that order.
        String output = run("join Alice", "join Bob", "Alice: /pay Bob 40", "/money add Carol 5", "Alice: /moneytop");
        assertPrinted(output, "[Alice] 第1名 Bob：140.00 游戏币\n[Alice] 第2名 Carol：105.00 游戏币\n"
            + "[Alice] 第3名 Alice：60.00 游戏币\n[Alice] ======================");
    }

    @Test
    void historyShowsDepositsAndBothSidesOfATransfer() throws Exception {
        String output = run("join Alice", "join Bob", "/money add Alice 10", "Alice: /pay Bob 30",
            "Alice: /mhistory", "Bob: /mhistory");
        // History lists the newest record first, so Alice's earlier deposit of 10 is the last line
        // before the footer.
        assertPrinted(output, "转出 30.00 游戏币 给 Bob", "存入 10.00 游戏币\n[Alice] ========================",
            "转入 30.00 游戏币 来自 Alice\n[Bob] ========================");
    }

    @Test
    void opHistoryShowsAPlayersRecordsToTheConsole() throws Exception {
        String output = run("join Bob", "/money add bob 10", "/mhistoryop Bob");
        assertPrinted(output, "[CONSOLE] ===== Bob 的交易记录 =====", "存入 10.00 游戏币 （系统增加）");
    }

    @Test
    void balancesAndRecordsOutliveARestart() throws Exception {
        run("join Alice", "join Bob", "Alice: /pay Bob 30");
        // This second run starts a new server on the same folder, so the values can only come from
        // the database file.
        String output = run("/money Bob", "/mhistoryop Alice");
        assertPrinted(output, "[CONSOLE] Bob 的余额：130.00 游戏币", "转出 30.00 游戏币 给 Bob");
    }

    @Test
    void refusesWhatTheCommandsCheck() throws Exception {
        String output = run("join Alice", "join Bob", "Bob: /money Alice", "Bob: /money add Alice 5",
            "Bob: /mhistoryop Alice", "/money Nobody", "/mhistoryop Nobody", "Alice: /pay Nobody 5",
            "/money add Bob abc", "Alice: /pay Bob x", "/money add Bob 0", "Alice: /pay Bob -1",
            "Alice: /pay alice 5", "Alice: /pay Bob 100.01", "/money", "/pay Bob 1", "/mhistory",
            "/money take Bob", "/money add Bob", "Bob: /mhistory", "/mhistoryop Bob");
        assertPrinted(output, "[Bob] 你没有权限执行此命令！", "[CONSOLE] 找不到玩家：Nobody", "[Alice] 找不到玩家：Nobody",
            "[CONSOLE] 无效的金额！", "[Alice] 无效的金额！", "[CONSOLE] 金额必须大于 0！", "[Alice] 金额必须大于 0！",
            "[Alice] 你不能给自己转账！", "[Alice] 余额不足！当前余额：100.00 游戏币",
            "[CONSOLE] 控制台请使用：/money <player>", "[CONSOLE] 只有玩家才能使用此命令！",
            "[CONSOLE] 未知的子命令！用法：/money <add|clean> <玩家> [数量]", "[CONSOLE] 用法：/money add <玩家> <数量>",
            "[Bob] 暂无交易记录", "[CONSOLE] 该玩家暂无交易记录");
        // A fresh run shows that none of the refused commands changed Alice's 100.00.
        assertPrinted(run("/money Alice"), "[CONSOLE] Alice 的余额：100.00 游戏币");
        // No unfilled {n} placeholder may reach any printed message.
        assertFalse(output.contains("{"), output);
    }
}
