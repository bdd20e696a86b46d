// Stands in for the Forge server: loads the mod as Forge does, ticks one player set up from the
// arguments and prints what the mod changed. See README.md for the arguments.
package example;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dplayend.justleveling.common.capability.AptitudeCapability;
import com.dplayend.justleveling.handler.HandlerConfigCommon;
import com.dplayend.justleveling.network.packet.client.SyncAptitudeCapabilityCP;
import com.dplayend.justleveling.registry.RegistryPassives;
import com.dplayend.justleveling.registry.RegistrySkills;
import com.dplayend.justleveling.registry.passive.Passive;
import com.example.jlrpg.BuildingTweaks;
import com.example.jlrpg.JLRpgAddon;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;
import net.spell_power.api.SpellPowerMechanics;

public final class ExampleServer {
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        // Unlike Forge, which reads every mods.toml and every mod entry in it, only the first
        // modId found here is loaded.
        byte[] modsToml = ExampleServer.class.getResourceAsStream("/META-INF/mods.toml").readAllBytes();
        Matcher matcher = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(modsToml, StandardCharsets.UTF_8));
        if (!matcher.find()) throw new IllegalStateException("mods.toml names no modId");
        String modId = matcher.group(1);
        for (Class<?> type : List.of(JLRpgAddon.class, BuildingTweaks.class)) {
            Mod mod = type.getAnnotation(Mod.class);
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (mod != null && mod.value().equals(modId)) type.getConstructor().newInstance();
            // Only the subscriber's modid is compared; Forge also checks the bus and the physical
            // sides it names.
            if (subscriber != null && subscriber.modid().equals(modId)) MinecraftForge.EVENT_BUS.register(type);
        }

        List<String> flags = List.of(args);
        Player player = flags.contains("client") ? new Player(new Level(true)) : new ServerPlayer(new Level(false));
        AptitudeCapability cap = AptitudeCapability.get(player);
        Map<String, Integer> gains = new HashMap<>();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            if (pair.length < 2) continue;
            if (pair[0].startsWith("+")) {
                gains.put(pair[0].substring(1), Integer.parseInt(pair[1]));
            } else if (pair[0].equals(pair[0].toUpperCase())) {
                Passive passive = ((RegistryObject<Passive>) RegistryPassives.class.getField(pair[0]).get(null)).get();
                cap.setPassiveLevel(passive, Integer.parseInt(pair[1]));
            } else {
                cap.aptitudeLevel.put(pair[0], Integer.parseInt(pair[1]));
            }
        }
        RegistrySkills.CONVERGENCE.get().setEnabled(player, flags.contains("convergence"));

        int shieldTicks = 0;
        // Unlike a server, this runs one player for exactly 120 ticks and then stops.
        for (int tick = 1; tick <= 120; tick++) {
            // Here the player's own tick runs before both events; in Forge the START and END
            // events fire from within the player's tick.
            player.tick();
            // What happens in the world during the second tick: the level-ups, and the axe hit.
            if (tick == 2) {
                gains.forEach((aptitude, levels) -> cap.aptitudeLevel.merge(aptitude, levels, Integer::sum));
                if (flags.contains("shield")) player.getCooldowns().addCooldown(Items.SHIELD, 100);
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            if (player.getCooldowns().isOnCooldown(Items.SHIELD)) shieldTicks++;
        }

        System.out.println("aptitudes: " + new TreeMap<>(cap.aptitudeLevel) + ", total "
                + cap.aptitudeLevel.values().stream().mapToInt(Integer::intValue).sum());
        System.out.println("experience given back: " + player.totalExperience);
        System.out.println("synced to client: " + SyncAptitudeCapabilityCP.lastSent(player));
        System.out.printf("spell critical damage: %.3f%n", player.m_21051_(SpellPowerMechanics.CRITICAL_DAMAGE.attribute).getValue());
        System.out.printf("mana regeneration: %.3f%n", player.m_21051_(AttributeRegistry.MANA_REGEN.get()).getValue());
        for (MobEffectInstance effect : player.getActiveEffects()) System.out.println("effect: " + effect.getDuration() + " ticks");
        System.out.println("shield on cooldown: " + shieldTicks + " ticks");
        System.out.println("blockReachValue: " + HandlerConfigCommon.blockReachValue.get()
                + ", convergenceProbability: " + HandlerConfigCommon.convergenceProbability.get());
    }
}
