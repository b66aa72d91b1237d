/*
 * Bukkit plugin entry point that builds a language manager, a database manager, an economy manager
 * and a Vault economy provider, then binds five chat commands to their executors. onEnable creates
 * these in a fixed order and keeps them in fields that the command classes read back through
 * getters, so every executor shares one instance of each manager. onDisable closes the database
 * and logs a localized message if the language manager was created.
 */
package com.dranoto.symeans;

import com.dranoto.symeans.commands.MHistoryCommand;
import com.dranoto.symeans.commands.MHistoryOpCommand;
import com.dranoto.symeans.commands.MoneyCommand;
import com.dranoto.symeans.commands.MoneyTopCommand;
import com.dranoto.symeans.commands.PayCommand;
import com.dranoto.symeans.database.DatabaseManager;
import com.dranoto.symeans.economy.EconomyManager;
import com.dranoto.symeans.lang.LanguageManager;
import com.dranoto.symeans.vault.VaultIntegration;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class SyMeans extends JavaPlugin {
    
    private static SyMeans instance;
    private DatabaseManager databaseManager;
    private EconomyManager economyManager;
    private VaultIntegration vaultIntegration;
    private LanguageManager languageManager;
    
    @Override
    public void onEnable() {
        // Set first so getInstance returns this plugin to code called during the rest of startup;
        // it stays null until enable runs.
        instance = this;
        
        // 保存默认配置
        saveDefaultConfig();
        
        // 初始化语言管理器
        languageManager = new LanguageManager(this);
        // Language loads before the other steps because each command constructor in
        // registerCommands fetches the language manager and keeps it.
        languageManager.loadLanguage();
        
        // 初始化数据库
        databaseManager = new DatabaseManager(this);
        databaseManager.init();
        
        // 初始化经济管理器
        economyManager = new EconomyManager(this);
        
        // 初始化 Vault 集成
        vaultIntegration = new VaultIntegration(this);
        // Highest priority makes this provider the one the services manager returns for Economy
        // when other plugins also register one.
        getServer().getServicesManager().register(Economy.class, vaultIntegration, this, ServicePriority.Highest);
        
        // 注册命令
        registerCommands();
        
        getLogger().info(languageManager.get("plugin.enabled"));
    }
    
    @Override
    public void onDisable() {
        // 关闭数据库连接
        if (databaseManager != null) {
            // Null checks cover an enable that stopped before these fields were assigned.
            databaseManager.close();
        }
        
        if (languageManager != null) {
            getLogger().info(languageManager.get("plugin.disabled"));
        } else {
            getLogger().info("SyMeans 插件已禁用！");
        }
    }
    
    private void registerCommands() {
        // getCommand returns null for a name not declared in the plugin descriptor, so all five
        // names must be listed there or enable fails at this point.
        getCommand("money").setExecutor(new MoneyCommand(this));
        getCommand("pay").setExecutor(new PayCommand(this));
        getCommand("moneytop").setExecutor(new MoneyTopCommand(this));
        getCommand("mhistory").setExecutor(new MHistoryCommand(this));
        getCommand("mhistoryop").setExecutor(new MHistoryOpCommand(this));
    }
    
    public static SyMeans getInstance() {
        return instance;
    }
    
    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }
    
    public EconomyManager getEconomyManager() {
        return economyManager;
    }
    
    public String getCurrencyName() {
        // Read from the loaded config on every call, falling back to the given default when the
        // key is missing.
        return getConfig().getString("currency-name", "游戏币");
    }
    
    public double getInitialBalance() {
        return getConfig().getDouble("initial-balance", 100.0);
    }
    
    public LanguageManager getLanguageManager() {
        return languageManager;
    }
}
