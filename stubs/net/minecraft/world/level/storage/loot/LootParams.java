// Stand-in for Minecraft's LootParams: the level and the named parameters a loot roll is made with.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;

public record LootParams(ServerLevel level, Map<String, Object> parameters, String paramSet) {
    public static class Builder {
        private final ServerLevel level;
        private final Map<String, Object> parameters = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public Builder withParameter(String parameter, Object value) {
            parameters.put(parameter, value);
            return this;
        }

        public LootParams create(String paramSet) {
            return new LootParams(level, parameters, paramSet);
        }
    }
}
