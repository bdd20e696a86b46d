/*
 * Keeps a server-side shield cooldown shortening tied to a Just Leveling passive, and keeps that
 * mod's block reach bonus config set to zero, using reflection for every call into the game and
 * that mod. On each player tick end it skips client players, writes zero to the reach config
 * value, reads the passive level, and resolves the item cooldown methods once into static fields
 * shared by all players. When a shield cooldown first appears for a player, it is swapped for a
 * shorter one. A weak map records each player's cooldown state from the last tick, so each
 * cooldown is replaced only once.
 */
package com.example.jlrpg;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 建筑相关的轻量平衡补丁：
 *  1) 关闭原版 Justleveling 的方块触及距离加成。
 *  2) 拥有该被动时，按被动等级缩短盾牌冷却时间。
 */
@Mod.EventBusSubscriber(modid = JLRpgAddon.MODID)
public final class BuildingTweaks {
    /**
     * Holds, for each player, whether the shield was on cooldown at the previous tick; weak keys
     * let entries go once the player object is collected.
     */
    private static final WeakHashMap<Object, Boolean> SHIELD_COOLDOWN = new WeakHashMap<>();
    private static Object shieldItem;
    private static Method getCooldowns;
    private static Method isOnCooldown;
    private static Method removeCooldown;
    private static Method addCooldown;
    private static boolean initialized;

    /** 每次玩家 Tick 维护一次盾牌冷却。 */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player == null) return;
        Player player = event.player;
        try {
            if (isClientPlayer(player)) return;
            // Runs on every qualifying tick, so the reach value is forced back to zero even if the
            // config is changed later.
            disableOriginalBlockReach();
            int level = getBlockReachLevel(player);
            if (level <= 0) {
                // Players without the passive lose their entry, so the next cooldown after they
                // gain it is treated as new.
                SHIELD_COOLDOWN.remove(player);
                return;
            }
            initCooldownReflection(player);
            // Skips quietly while any of these lookups is missing; any exception in the handler is
            // swallowed by the catch below.
            if (shieldItem == null || getCooldowns == null || isOnCooldown == null) return;
            Object cooldowns = getCooldowns.invoke(player);
            boolean onCooldown = (boolean) isOnCooldown.invoke(cooldowns, shieldItem);
            boolean cooldownApplied = Boolean.TRUE.equals(SHIELD_COOLDOWN.get(player));
            // 冷却刚开始时，用缩短后的时长替换原冷却
            if (onCooldown && !cooldownApplied) {
                // Each level removes 4 ticks, capped at 20: level 1 gives 96 ticks, level 3 gives
                // 100 - 12 = 88, level 5 or higher gives 80.
                int cooldownTicks = 100 - Math.min(20, Math.max(1, level) * 4);
                removeCooldown.invoke(cooldowns, shieldItem);
                addCooldown.invoke(cooldowns, shieldItem, cooldownTicks);
            }
            // Recording the current state stops the shortened cooldown from being replaced again
            // on the next tick, which would keep restarting it; once it ends, false is stored and
            // the next cooldown is shortened again.
            SHIELD_COOLDOWN.put(player, onCooldown);
        } catch (Throwable ignored) { }
    }

    /**
     * Uses the first public no-argument method whose return type is Level, then the boolean method
     * named m_5776_ or isClientSide; if either is not found, the player counts as not on the
     * client.
     */
    private static boolean isClientPlayer(Object player) throws Exception {
        Method getLevel = null;
        for (Method m : player.getClass().getMethods()) {
            if (m.getParameterCount() == 0 && m.getReturnType().getName().equals("net.minecraft.world.level.Level")) {
                getLevel = m;
                break;
            }
        }
        if (getLevel == null) return false;
        Object level = getLevel.invoke(player);
        for (Method m : level.getClass().getMethods()) {
            if (m.getParameterCount() == 0 && m.getReturnType() == boolean.class
                    && (m.getName().equals("m_5776_") || m.getName().equals("isClientSide"))) {
                return (boolean) m.invoke(level);
            }
        }
        return false;
    }

    private static void disableOriginalBlockReach() throws Exception {
        Class<?> config = Class.forName("com.dplayend.justleveling.handler.HandlerConfigCommon");
        Object value = config.getField("blockReachValue").get(null);
        Method set = null;
        for (Method m : value.getClass().getMethods()) {
            if (m.getName().equals("set") && m.getParameterCount() == 1) {
                set = m;
                break;
            }
        }
        if (set != null) set.invoke(value, 0.0d);
    }

    /**
     * Calls the static one-argument get on the capability class with the player, unwraps the
     * BLOCK_REACH registry object, and passes it to getPassiveLevel; it returns 0 when get or
     * getPassiveLevel is absent.
     */
    private static int getBlockReachLevel(Object player) throws Exception {
        Class<?> capabilityClass = Class.forName("com.dplayend.justleveling.common.capability.AptitudeCapability");
        Method get = null;
        for (Method m : capabilityClass.getMethods()) {
            if (m.getName().equals("get") && m.getParameterCount() == 1) {
                get = m;
                break;
            }
        }
        if (get == null) return 0;
        Object capability = get.invoke(null, player);
        Object blockReachObject = Class.forName("com.dplayend.justleveling.registry.RegistryPassives").getField("BLOCK_REACH").get(null);
        Object blockReach = blockReachObject.getClass().getMethod("get").invoke(blockReachObject);
        for (Method m : capability.getClass().getMethods()) {
            if (m.getName().equals("getPassiveLevel") && m.getParameterCount() == 1) {
                return ((Number) m.invoke(capability, blockReach)).intValue();
            }
        }
        return 0;
    }

    private static void initCooldownReflection(Object player) throws Exception {
        if (initialized) return;
        // Set before the lookups, so a lookup that throws or finds nothing is never retried and
        // the tick handler keeps skipping.
        initialized = true;
        Class<?> itemCooldowns = Class.forName("net.minecraft.world.item.ItemCooldowns");
        Class<?> itemClass = Class.forName("net.minecraft.world.item.Item");
        Class<?> itemsClass = Class.forName("net.minecraft.world.item.Items");
        for (Field field : itemsClass.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || !itemClass.isAssignableFrom(field.getType())) continue;
            Object item = field.get(null);
            // The exact class name must match, so an instance of a ShieldItem subclass is not
            // picked.
            if (item != null && item.getClass().getName().equals("net.minecraft.world.item.ShieldItem")) {
                shieldItem = item;
                break;
            }
        }
        for (Method m : player.getClass().getMethods()) {
            if (m.getParameterCount() == 0 && itemCooldowns.isAssignableFrom(m.getReturnType())) {
                getCooldowns = m;
                break;
            }
        }
        for (Method m : itemCooldowns.getMethods()) {
            Class<?>[] params = m.getParameterTypes();
            // The methods are told apart by signature alone: (Item) returning boolean is the
            // check, (Item) returning void is the removal, (Item, int) returning void is the add;
            // with several matches, the last one seen wins.
            if (params.length == 1 && itemClass.isAssignableFrom(params[0]) && m.getReturnType() == boolean.class) isOnCooldown = m;
            else if (params.length == 1 && itemClass.isAssignableFrom(params[0]) && m.getReturnType() == void.class) removeCooldown = m;
            else if (params.length == 2 && itemClass.isAssignableFrom(params[0]) && params[1] == int.class && m.getReturnType() == void.class) addCooldown = m;
        }
    }
}
