// The stand-in host: does NeoForge's and the game's part for the mods that META-INF/neoforge.mods.toml names and no
// more. It loads them as a client with its own integrated server, then takes console lines (see the README).
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.tallevio.profiles.client.ClientProfileData;
import com.tallevio.profiles.profile.CharacterProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Loads the mods by scanning the class folder for entry points and subscribers, posts
 * registration, payload and setup events on the mod bus, loads configs, then registers commands on
 * the game bus. Each console line then either acts on the open screen or plays a player action
 * that posts the game events a real session would.
 */
public class GameHost {
    /** The saved attachments of players who left, by UUID, in the form their codecs encoded. */
    public final Map<UUID, Map<ResourceLocation, Object>> savedPlayers = new HashMap<>();
    private final PrintStream console;
    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final MinecraftServer server;
    private final Minecraft client = Minecraft.getInstance();
    private final List<ModContainer> containers = new ArrayList<>();
    private String localName;
    private CharacterProfile shownProfile;

    static {
        // The event bus logs through log4j's API; its simple logger needs no logging implementation.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public static void main(String[] args) throws Exception {
        GameHost host = new GameHost(Path.of(args.length > 0 ? args[0] : "run"), System.out, null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.line(line);
        }
    }

    /** Starts the game with its run folder; localName is this client's own player, or null for the first to join. */
    public GameHost(Path runDir, PrintStream console, String localName) throws Exception {
        this.console = console;
        this.localName = localName;
        this.server = new MinecraftServer(console);
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        client.console = console;
        client.player = null;
        client.screen = null;
        shownProfile = ClientProfileData.getProfile().orElse(null);

        Path classes = Path.of(getClass().getResource("/META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        Config modsToml = new TomlParser().parse(Files.readString(classes.resolve("META-INF/neoforge.mods.toml")));
        List<Class<?>> loaded = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = classes.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                loaded.add(Class.forName(name.substring(0, name.length() - 6), false, getClass().getClassLoader()));
            }
        }
        for (Config mod : modsToml.<List<Config>>get("mods")) {
            ModContainer container = new ModContainer(mod.get("modId"));
            containers.add(container);
            for (Class<?> type : loaded) {
                Mod entry = type.getAnnotation(Mod.class);
                // Only entry points whose dist includes the client are built, since this host
                // always runs as a client.
                if (entry != null && entry.value().equals(container.getModId()) && Arrays.asList(entry.dist()).contains(Dist.CLIENT)) {
                    construct(type, container);
                }
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(container.getModId()) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    boolean modEvents = Arrays.stream(type.getDeclaredMethods()).anyMatch(method -> method.isAnnotationPresent(SubscribeEvent.class)
                            && IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0]));
                    (modEvents ? modBus : NeoForge.EVENT_BUS).register(type);
                }
            }
        }
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLClientSetupEvent());
        for (ModContainer container : containers) {
            for (ModConfig config : container.getConfigs()) {
                // Every config, whatever its type, is read from serverconfig, whereas NeoForge
                // keeps client and common configs in the config folder and only server configs in
                // the world's serverconfig.
                loadConfig(runDir.resolve("serverconfig").resolve(config.fileName()), config);
            }
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        console.println("Loaded " + containers.stream().map(ModContainer::getModId).toList()
                + "; attachment types " + NeoForgeRegistries.ATTACHMENT_TYPES.keySet()
                + "; payloads " + PayloadRegistrar.PAYLOADS.keySet()
                + "; commands " + dispatcher.getRootNames().stream().map(name -> "/" + name).toList());
    }

    private void construct(Class<?> type, ModContainer container) throws Exception {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] arguments = Arrays.stream(constructor.getParameterTypes())
                .map(parameter -> parameter == IEventBus.class ? modBus : container).toArray();
        constructor.newInstance(arguments);
    }

    /** Loads a config file as NeoForge does when the server starts: missing or invalid values are corrected and saved. */
    private void loadConfig(Path file, ModConfig config) throws Exception {
        Files.createDirectories(file.getParent());
        boolean existed = Files.exists(file);
        CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        data.load();
        if (config.spec().correct(data) || !existed) {
            data.save();
        }
        config.spec().acceptConfig(data);
        console.println("Loaded config " + file.getFileName());
    }

    /** Runs one console line, then shows the local client's copy of its profile if that copy changed. */
    public void line(String line) {
        String[] words = line.stripLeading().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        Screen screen = client.screen;
        switch (words[0]) {
            case "" -> { }
            case "type", "click" -> {
                if (screen == null) {
                    console.println("No screen is open");
                } else if (words[0].equals("type") ? type(screen, rest) : click(screen, rest)) {
                    if (client.screen == screen) {
                        client.render();
                    }
                }
            }
            case "config" -> containers.forEach(container -> container.getCustomExtension(IConfigScreenFactory.class)
                    .ifPresent(factory -> client.setScreen(factory.createScreen(container, screen))));
            default -> playerLine(words[0], rest);
        }
        CharacterProfile profile = ClientProfileData.getProfile().orElse(null);
        if (profile != shownProfile) {
            shownProfile = profile;
            console.println("* client profile: " + (profile == null ? "none" : profile.getName()));
        }
    }

    private boolean type(Screen screen, String rest) {
        String[] parts = rest.split(" ", 2);
        List<EditBox> boxes = screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
        int index = parts[0].matches("\\d+") ? Integer.parseInt(parts[0]) : 0;
        if (index < 1 || index > boxes.size()) {
            console.println("No edit box " + parts[0] + "; this screen has " + boxes.size());
            return false;
        }
        boxes.get(index - 1).setValue(parts.length > 1 ? parts[1] : "");
        return true;
    }

    private boolean click(Screen screen, String label) {
        for (AbstractWidget widget : screen.children()) {
            if (widget instanceof Button button && button.getMessage().getString().equals(label)) {
                button.onPress();
                return true;
            }
        }
        console.println("No button " + label);
        return false;
    }

    private void playerLine(String name, String action) {
        ServerPlayer online = server.getPlayerList().getPlayerByName(name);
        String[] words = action.split(" ", 2);
        if (action.startsWith("/") || words[0].equals("join")) {
            ServerPlayer player = online != null ? online : join(name);
            if (action.startsWith("/")) {
                try {
                    dispatcher.execute(action.substring(1), new CommandSourceStack(player));
                } catch (CommandSyntaxException e) {
                    player.sendSystemMessage(Component.literal(e.getMessage()));
                }
            }
            return;
        }
        ServerPlayer player = online;
        if (player == null) {
            console.println("* " + name + " is not online");
            return;
        }
        switch (words[0]) {
            case "leave" -> {
                // The saved attachments stay in memory only, where the game writes player data to
                // the world folder, and no logout event is posted on leaving.
                Map<ResourceLocation, Object> saved = new HashMap<>();
                NeoForgeRegistries.ATTACHMENT_TYPES.forEach((id, type) -> {
                    Object value = player.attachments.get(type);
                    if (value != null && type.serializer != null) {
                        saved.put(id, encode(type, value));
                    }
                });
                savedPlayers.put(player.getUUID(), saved);
                server.getPlayerList().getPlayers().remove(player);
                if (client.player == player) {
                    client.player = null;
                }
                console.println("* " + name + " left the game");
            }
            case "die" -> {
                console.println("* " + name + " died and respawned");
                NeoForge.EVENT_BUS.post(new LivingDeathEvent(player));
                ServerPlayer respawned = replace(player);
                player.attachments.forEach((type, value) -> {
                    if (type.copyOnDeath) {
                        decode(respawned, type, encode(type, value));
                    }
                });
                // NeoForge also posts a PlayerRespawnEvent after a respawn or a return from the
                // End; this host posts none.
                post(new PlayerEvent.Clone(respawned, player, true), new EntityJoinLevelEvent(respawned, respawned.level()));
            }
            case "end" -> {
                console.println("* " + name + " returned from the End");
                ServerPlayer returned = replace(player);
                post(new PlayerEvent.Clone(returned, player, false), new EntityJoinLevelEvent(returned, returned.level()),
                        new PlayerEvent.PlayerChangedDimensionEvent(returned));
            }
            case "dimension" -> {
                console.println("* " + name + " changed dimension");
                post(new PlayerEvent.PlayerChangedDimensionEvent(player), new EntityJoinLevelEvent(player, player.level()));
            }
            case "track" -> {
                ServerPlayer target = server.getPlayerList().getPlayerByName(words.length > 1 ? words[1] : "");
                if (target == null) {
                    console.println("* No player was found");
                    return;
                }
                console.println("* " + name + " started tracking " + target.getDisplayName().getString());
                post(new PlayerEvent.StartTracking(player, target));
            }
            default -> console.println("Unknown line; see the README for the lines this host takes");
        }
    }

    /** A player joins: saved attachments are decoded onto the new entity before the login events. */
    private ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        Map<ResourceLocation, Object> saved = savedPlayers.getOrDefault(player.getUUID(), Map.of());
        saved.forEach((id, data) -> decode(player, NeoForgeRegistries.ATTACHMENT_TYPES.get(id), data));
        add(player);
        console.println("* " + name + " joined the game");
        post(new PlayerEvent.PlayerLoggedInEvent(player), new EntityJoinLevelEvent(player, player.level()));
        return player;
    }

    /** A new entity of the same player takes the old one's place in the game, with nothing copied. */
    private ServerPlayer replace(ServerPlayer old) {
        server.getPlayerList().getPlayers().remove(old);
        ServerPlayer player = new ServerPlayer(server, old.getDisplayName().getString(), old.getUUID());
        add(player);
        return player;
    }

    private void add(ServerPlayer player) {
        String name = player.getDisplayName().getString();
        if (localName == null) {
            localName = name;
        }
        server.getPlayerList().getPlayers().add(player);
        if (localName.equals(name)) {
            client.player = player;
        }
    }

    private static void post(Event... events) {
        for (Event event : events) {
            NeoForge.EVENT_BUS.post(event);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Object encode(AttachmentType<T> type, Object value) {
        return type.serializer.encode((T) value);
    }

    private static <T> void decode(Entity entity, AttachmentType<T> type, Object data) {
        entity.attachments.put(type, type.serializer.decode(data));
    }
}
