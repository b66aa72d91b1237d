/*
 * Checks that an unknown key comes back unchanged, and that an edited language file in the data
 * folder is read on the next start instead of being replaced.
 */
package com.dranoto.symeans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LanguageManagerTest extends ConsoleTest {

    @Test
    void aKeyTheFileLacksComesBackAsTheKey() throws Exception {
        start();
        assertEquals("no.such.key", SyMeans.getInstance().getLanguageManager().get("no.such.key", "x"));
    }

    @Test
    void anEditedLanguageFileInTheDataFolderIsKept() throws Exception {
        // The first run writes the bundled language file so that it can be edited.
        run();
        Path file = root.toPath().resolve("plugins/SyMeans/lang/zh_CN.yml");
        Files.writeString(file, Files.readString(file).replace("插件已启用", "已经启动"));
        assertPrinted(run(), "[INFO SyMeans] SyMeans 已经启动！");
    }
}
