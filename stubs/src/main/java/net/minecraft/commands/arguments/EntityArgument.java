// Stand-in for Minecraft.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private final boolean single;
    private final boolean playersOnly;

    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument entity() {
        return new EntityArgument(true, false);
    }

    public static EntityArgument entities() {
        return new EntityArgument(false, false);
    }

    public static EntityArgument player() {
        return new EntityArgument(true, true);
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        // Keeps the raw text; Minecraft parses full selectors here and rejects @e for a
        // single-entity argument before any lookup.
        return new Selector(reader.readUnquotedString(), single, playersOnly);
    }

    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getEntities(context, name).getFirst();
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return (ServerPlayer) getEntity(context, name);
    }

    public static List<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Selector selector = context.getArgument(name, Selector.class);
        String text = selector.text();
        CommandSourceStack source = context.getSource();
        List<Entity> all = List.copyOf(source.getLevel().getEntities());
        // Only @s, @a, @p, @e alone or exactly as @e[type=<id>], and player names work; @r, other
        // filters and UUIDs find nothing and throw.
        List<? extends Entity> found = switch (text.length() > 1 ? text.substring(0, 2) : text) {
            case "@s" -> all.stream().filter(entity -> entity == source.getEntity()).toList();
            case "@a" -> source.getLevel().getPlayers(player -> true);
            case "@p" -> source.getLevel().getPlayers(player -> true).stream()
                    .min(Comparator.comparingDouble(player -> player.blockPosition().distSqr(BlockPos.containing(source.getPosition())))).stream().toList();
            case "@e" -> all.stream().filter(entity -> !text.contains("=") || text.equals("@e[type=" + EntityType.getKey(entity.getType()) + "]")).toList();
            default -> all.stream().filter(entity -> entity instanceof ServerPlayer && entity.getName().getString().equals(text)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No entity was found");
        if (selector.playersOnly() && found.stream().anyMatch(entity -> !(entity instanceof ServerPlayer))) throw new CommandSyntaxException("Only players may be affected by this command");
        if (selector.single() && found.size() > 1) throw new CommandSyntaxException("Only one entity is allowed, but the provided selector allows more than one");
        return found;
    }

    public record Selector(String text, boolean single, boolean playersOnly) {
    }
}
