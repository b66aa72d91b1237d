/*
 * Checks that the enable message is printed first and the disable message last, and that
 * config.yml and the language file are written into the data folder.
 */
package com.dranoto.symeans;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class SyMeansTest extends ConsoleTest {

    @Test
    void enablesWithItsFilesAndDisablesOnStop() throws Exception {
        String output = run();
        File dataFolder = new File(root, "plugins/SyMeans");
        assertTrue(output.startsWith("[INFO SyMeans] SyMeans 插件已启用！\n"), output);
        assertTrue(new File(dataFolder, "config.yml").isFile());
        assertTrue(new File(dataFolder, "lang/zh_CN.yml").isFile());
        assertTrue(output.endsWith("[INFO SyMeans] SyMeans 插件已禁用！\n"), output);
    }
}
