// Stand-in for Minecraft's LootTable: entries of an item and a count range, a random pick of which fills a container.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    private final List<Entry> entries;

    public record Entry(String item, int min, int max) {
    }

    public LootTable(List<Entry> entries) {
        this.entries = entries;
    }

    /** Puts a random pick of the entries into random empty slots, from a random source on the seed. */
    public void fill(Container container, LootParams params, long seed) {
        if (entries.isEmpty()) return;
        Random random = new Random(seed);
        List<Integer> emptySlots = new ArrayList<>();
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (container.getItem(slot).isEmpty()) emptySlots.add(slot);
        }
        Collections.shuffle(emptySlots, random);
        int picks = Math.min(1 + random.nextInt(entries.size()), emptySlots.size());
        for (int i = 0; i < picks; i++) {
            Entry entry = entries.get(random.nextInt(entries.size()));
            container.setItem(emptySlots.get(i), new ItemStack(entry.item(), entry.min() + random.nextInt(entry.max() - entry.min() + 1)));
        }
    }
}
