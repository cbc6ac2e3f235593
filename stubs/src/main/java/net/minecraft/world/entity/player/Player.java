// Stand-in for Minecraft's Player entity.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import java.util.UUID;

/**
 * Adds nothing to LivingEntity here, unlike Minecraft's Player.
 */
public abstract class Player extends LivingEntity {
    protected Player(UUID uuid, Level level) {
        super(uuid, level);
    }
}
