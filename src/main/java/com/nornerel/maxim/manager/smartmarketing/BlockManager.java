/*
 * Caches all blocks in a static list, with no group filter, and forwards add and delete-all calls
 * to MyDBHandler. The cache changes only when loadBlocks is called again.
 */
package com.nornerel.maxim.manager.smartmarketing;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smartmarketing.Block;

import java.util.ArrayList;

public class BlockManager {
    private static ArrayList<Block> blocks;

    public static void loadBlocks(MyDBHandler myDBHandler) {
        blocks = myDBHandler.getBlocks();
    }

    public static ArrayList<Block> getBlocks() {
        return blocks;
    }

    public static void addBlock(MyDBHandler myDBHandler, Block block) {
        myDBHandler.addBlock(block);
    }

    public static void deleteBlock(MyDBHandler myDBHandler) {
        myDBHandler.deleteBlock();
    }
}
