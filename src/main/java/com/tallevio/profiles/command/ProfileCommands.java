/*
 * Implements the /profile chat command tree, which lets a player build a character profile step by
 * step, view their own profile, or look up another player's. A static per-player map holds the
 * unfinished profile between commands. Create, with or without a name, seeds an entry; repeated
 * set calls fill one field per step; confirm turns a complete entry into a stored
 * CharacterProfile, and cancel discards it. The viewing commands do not touch that map: they read
 * the stored profile and send it to the requesting client in an OpenProfileGuiPacket, and lookups
 * of other players also pass through config-driven field hiding. Handlers return 1 on success and
 * 0 after sending an error message.
 */
package com.tallevio.profiles.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.tallevio.profiles.Config;
import com.tallevio.profiles.network.ProfileNetworkHandler;
import com.tallevio.profiles.profile.CharacterProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public class ProfileCommands {

    /**
     * Unfinished profiles keyed by player UUID and shared by every handler in this class. An entry
     * is created or replaced by create, filled by set, and removed only by confirm or cancel, so a
     * player who never finishes keeps an entry here. Because put overwrites, a second create
     * resets any progress.
     */
    private static final Map<UUID, ProfileCreationData> creationData = new HashMap<>();

    /**
     * Draft fields stay null until their step accepts a value. The step field says which field the
     * next set call fills, and it runs from 1 to 5.
     */
    private static class ProfileCreationData {

        String name;
        Integer age;
        String description;
        String characterClass;
        /**
         * Starts as an empty list, so it is never null and step 5 can add to it without a check.
         */
        List<String> traits = new ArrayList<>();
        int step = 1;

        /**
         * Traits is initialized and only ever appended to, never reassigned, so the traits test
         * always passes. A draft with zero traits therefore counts as complete once name, age,
         * description and class are set. Confirm relies on this method to decide whether the
         * profile can be built.
         */
        boolean isComplete() {
            return name != null && age != null && description != null && characterClass != null && traits != null;
        }
    }

    /**
     * Builds the command tree. Bare /profile opens the caller's own profile, create with no
     * argument starts the guided flow, create with a name skips step 1, and set, confirm, cancel
     * and lookup drive the rest. The name and value arguments use greedyString, so everything
     * after the keyword, spaces included, arrives as one string.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("profile")
                        .executes(ProfileCommands::openOwnProfile)
                        .then(
                                Commands.literal("create")
                                        .executes(ProfileCommands::startProfileCreation)
                                        .then(
                                                Commands.argument("name", StringArgumentType.greedyString())
                                                        .executes(ctx -> quickCreateProfile(ctx, StringArgumentType.getString(ctx, "name")))
                                        )
                        )
                        .then(
                                Commands.literal("set")
                                        .then(
                                                Commands.argument("value", StringArgumentType.greedyString())
                                                        .executes(ProfileCommands::setProfileValue)
                                        )
                        )
                        .then(Commands.literal("confirm").executes(ProfileCommands::confirmProfileCreation))
                        .then(Commands.literal("cancel").executes(ProfileCommands::cancelProfileCreation))
                        .then(
                                Commands.literal("lookup")
                                        .then(Commands.argument("player", EntityArgument.player()).executes(ProfileCommands::lookupProfile))
                        )
        );
    }

    private static int startProfileCreation(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // getPlayerOrException throws CommandSyntaxException when the source is not a player, so
        // console use fails before any state is touched.
        ServerPlayer player = context.getSource().getPlayerOrException();

        if (CharacterProfile.hasProfile(player)) {
            player.sendSystemMessage(Component.literal(ChatFormatting.RED + "You already have a character profile! Use " + ChatFormatting.GOLD + "/profile " + ChatFormatting.RED + "to view it."));
            return 0;
        }

        // Stores a fresh draft at step 1, replacing any draft already in progress for this player.
        creationData.put(player.getUUID(), new ProfileCreationData());

        player.sendSystemMessage(Component.literal(ChatFormatting.GREEN + "=== Character Profile Creation ==="));
        player.sendSystemMessage(Component.literal(ChatFormatting.YELLOW + "Step 1/5: Enter your character's name"));
        player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Use: " + ChatFormatting.GOLD + "/profile set <name>"));
        player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Cancel anytime with: " + ChatFormatting.GOLD + "/profile cancel"));

        return 1;
    }

    /**
     * Works like the guided flow, but validates the given name and stores a draft already at step
     * 2, so the next set call is read as the age.
     */
    private static int quickCreateProfile(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();

        if (CharacterProfile.hasProfile(player)) {
            player.sendSystemMessage(Component.literal(ChatFormatting.RED + "You already have a character profile! Use " + ChatFormatting.GOLD + "/profile " + ChatFormatting.RED + "to view it."));
            return 0;
        }

        // The length limit is checked on the raw argument before trimming, so any surrounding
        // spaces count against MAX_NAME_LENGTH even though they are trimmed off before storing.
        if (name.length() > Config.MAX_NAME_LENGTH.get()) {
            player.sendSystemMessage(Component.literal(ChatFormatting.RED + "Character name is too long! Maximum " + Config.MAX_NAME_LENGTH.get() + " characters."));
            return 0;
        }

        // A whitespace-only name passes the length check but is rejected here.
        if (name.trim().isEmpty()) {
            player.sendSystemMessage(Component.literal(ChatFormatting.RED + "Character name cannot be empty!"));
            return 0;
        }

        ProfileCreationData creation = new ProfileCreationData();
        creation.name = name.trim();
        creation.step = 2;
        // Overwrites any guided draft already in progress, discarding its fields.
        creationData.put(player.getUUID(), creation);

        player.sendSystemMessage(Component.literal(ChatFormatting.GREEN + "=== Character Profile Creation ==="));
        // Echoes the argument as typed, while the draft holds the trimmed name.
        player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Name set to: " + ChatFormatting.WHITE + name));
        player.sendSystemMessage(Component.literal(ChatFormatting.YELLOW + "Step 2/5: Enter your character's age"));
        player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Use: " + ChatFormatting.GOLD + "/profile set <age>"));
        player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "(Age range: " + Config.MIN_AGE.get() + "-" + Config.MAX_AGE.get() + ")"));

        return 1;
    }

    private static int confirmProfileCreation(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ProfileCreationData creation = creationData.get(player.getUUID());

        if (creation == null) {
            player.sendSystemMessage(Component.literal(ChatFormatting.RED + "No active profile creation. Use " + ChatFormatting.GOLD + "/profile create " + ChatFormatting.RED + "to start."));
            return 0;
        }

        // Refuses to confirm before step 5 is reached. For example, a draft at step 3 still has a
        // null description and class, so it is refused. Once at step 5, confirm accepts anywhere
        // from zero to five traits.
        if (!creation.isComplete()) {
            player.sendSystemMessage(Component.literal(ChatFormatting.RED + "Profile creation is not complete. Continue with " + ChatFormatting.GOLD + "/profile set <value>"));
            return 0;
        }

        // The age unboxes from Integer here, and it is non-null because isComplete checked it.
        CharacterProfile profile = new CharacterProfile(player.getUUID(), creation.name, creation.age, creation.description);
        profile.setCharacterClass(creation.characterClass);
        profile.setTraits(creation.traits);

        CharacterProfile.setProfile(player, profile);
        // Removing the draft ends the flow; later set or confirm calls report that no creation is
        // active.
        creationData.remove(player.getUUID());

        player.sendSystemMessage(Component.literal(ChatFormatting.GREEN + "Character profile created successfully!"));
        player.sendSystemMessage(Component.literal(ChatFormatting.YELLOW + "Use " + ChatFormatting.GOLD + "/profile " + ChatFormatting.YELLOW + "to view and edit your profile anytime."));

        return 1;
    }

    /**
     * Opens the caller's own profile by sending the stored profile, with no config filtering, to
     * that player's client.
     */
    private static int openOwnProfile(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();

        if (!CharacterProfile.hasProfile(player)) {
            player.sendSystemMessage(Component.literal(ChatFormatting.RED + "You don't have a character profile yet!"));
            player.sendSystemMessage(Component.literal(ChatFormatting.YELLOW + "Use " + ChatFormatting.GOLD + "/profile create " + ChatFormatting.YELLOW + "for a guided setup or " + ChatFormatting.GOLD + "/profile create <name> " + ChatFormatting.YELLOW + "for quick creation."));
            return 0;
        }

        // hasProfile has already passed, so an empty Optional is unexpected. In that case no
        // packet is sent, but the command still returns 1.
        CharacterProfile profile = CharacterProfile.getProfile(player).orElse(null);
        if (profile != null) {
            // The second packet argument is true only on this path. lookupProfile always passes
            // false, even when players look up themselves.
            PacketDistributor.sendToPlayer(
                    player,
                    new ProfileNetworkHandler.OpenProfileGuiPacket(profile, true, player.getUUID())
            );
        }

        return 1;
    }

    private static int lookupProfile(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer requester = context.getSource().getPlayerOrException();
        // EntityArgument.getPlayer resolves the argument to a single player and throws
        // CommandSyntaxException when it matches none.
        ServerPlayer target = EntityArgument.getPlayer(context, "player");

        if (!CharacterProfile.hasProfile(target)) {
            requester.sendSystemMessage(Component.literal(ChatFormatting.RED + target.getDisplayName().getString() + " doesn't have a character profile."));
            return 0;
        }

        // This second check covers an empty Optional despite hasProfile, reporting an error
        // instead of sending a null profile.
        CharacterProfile profile = CharacterProfile.getProfile(target).orElse(null);
        if (profile == null) {
            requester.sendSystemMessage(Component.literal(ChatFormatting.RED + "Error retrieving profile."));
            return 0;
        }

        // Players who look themselves up see every field. Others see a field only when its owner shows it and the
        // server config allows it.
        boolean isOwnProfile = requester.getUUID().equals(target.getUUID());
        // Filtering runs twice: first through CharacterProfile's own createFilteredProfile, then
        // through this class's config-based version, which applies server-wide hiding to anyone
        // but the owner.
        CharacterProfile filteredProfile = createFilteredProfile(profile.createFilteredProfile(isOwnProfile), isOwnProfile);

        // The packet goes to the requester but carries the target's UUID.
        PacketDistributor.sendToPlayer(
                requester,
                new ProfileNetworkHandler.OpenProfileGuiPacket(filteredProfile, false, target.getUUID())
        );

        return 1;
    }

    /**
     * Advances the draft one step per call. Steps 1 to 4 each validate and store one field, move
     * the step forward and print the next prompt. Step 5 adds one trait per call and never
     * advances, so it repeats until confirm. A failed check sends the reason and returns 0 without
     * changing the step, so the player simply retries.
     */
    private static int setProfileValue(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        String value = StringArgumentType.getString(context, "value");

        ProfileCreationData creation = creationData.get(player.getUUID());
        if (creation == null) {
            player.sendSystemMessage(Component.literal(ChatFormatting.RED + "No active profile creation. Use " + ChatFormatting.GOLD + "/profile create " + ChatFormatting.RED + "to start."));
            return 0;
        }

        // Only the values 1 to 5 are ever assigned to step in this class, so the default branch is
        // reached only if that invariant breaks.
        switch (creation.step) {
            case 1 -> {
                // As in quickCreateProfile, length is measured before trimming and emptiness after
                // it.
                if (value.length() > Config.MAX_NAME_LENGTH.get()) {
                    player.sendSystemMessage(Component.literal(ChatFormatting.RED + "Name too long! Maximum " + Config.MAX_NAME_LENGTH.get() + " characters."));
                    return 0;
                }
                if (value.trim().isEmpty()) {
                    player.sendSystemMessage(Component.literal(ChatFormatting.RED + "Name cannot be empty!"));
                    return 0;
                }
                creation.name = value.trim();
                creation.step = 2;
                player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Name set to: " + ChatFormatting.WHITE + creation.name));
                player.sendSystemMessage(Component.literal(ChatFormatting.YELLOW + "Step 2/5: Enter your character's age"));
                player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Use: " + ChatFormatting.GOLD + "/profile set <age>"));
                player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "(Age range: " + Config.MIN_AGE.get() + "-" + Config.MAX_AGE.get() + ")"));
            }
            case 2 -> {
                try {
                    // parseInt accepts only an optional sign followed by digits. So "25" works,
                    // while "25 years", "12.5" or a number beyond int range throws the
                    // NumberFormatException caught below.
                    int age = Integer.parseInt(value);
                    // Both bounds are inclusive: an age equal to MIN_AGE or MAX_AGE is accepted.
                    // An age one below or one above is refused, and the step stays at 2.
                    if (age < Config.MIN_AGE.get() || age > Config.MAX_AGE.get()) {
                        player.sendSystemMessage(Component.literal(ChatFormatting.RED + "Age must be between " + Config.MIN_AGE.get() + " and " + Config.MAX_AGE.get()));
                        return 0;
                    }
                    creation.age = age;
                    creation.step = 3;
                    player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Age set to: " + ChatFormatting.WHITE + age));
                    player.sendSystemMessage(Component.literal(ChatFormatting.YELLOW + "Step 3/5: Enter your character's description"));
                    player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Use: " + ChatFormatting.GOLD + "/profile set <description>"));
                    player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "(Maximum " + Config.MAX_DESCRIPTION_LENGTH.get() + " characters)"));
                } catch (NumberFormatException e) {
                    player.sendSystemMessage(Component.literal(ChatFormatting.RED + "Please enter a valid number for age."));
                    return 0;
                }
            }
            case 3 -> {
                if (value.length() > Config.MAX_DESCRIPTION_LENGTH.get()) {
                    player.sendSystemMessage(Component.literal(ChatFormatting.RED + "Description too long! Maximum " + Config.MAX_DESCRIPTION_LENGTH.get() + " characters."));
                    return 0;
                }
                // Description and class are stored as typed, without trimming, unlike names and
                // traits.
                creation.description = value;
                creation.step = 4;
                player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Description set."));
                player.sendSystemMessage(Component.literal(ChatFormatting.YELLOW + "Step 4/5: Enter your character's class"));
                player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Use: " + ChatFormatting.GOLD + "/profile set <class>"));
                player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "(Example: Warrior, Mage, Rogue, etc. Maximum " + Config.MAX_CLASS_LENGTH.get() + " characters)"));
            }
            case 4 -> {
                if (value.length() > Config.MAX_CLASS_LENGTH.get()) {
                    player.sendSystemMessage(Component.literal(ChatFormatting.RED + "Class too long! Maximum " + Config.MAX_CLASS_LENGTH.get() + " characters."));
                    return 0;
                }
                creation.characterClass = value;
                creation.step = 5;
                player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Class set to: " + ChatFormatting.WHITE + value));
                player.sendSystemMessage(Component.literal(ChatFormatting.YELLOW + "Step 5/5: Enter your character's traits"));
                player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Use: " + ChatFormatting.GOLD + "/profile set <trait>"));
                player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Enter one trait at a time. You can add up to 5 traits."));
                player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Current traits: " + creation.traits.size() + "/5"));
            }
            case 5 -> {
                // The count is checked before adding, so the list never exceeds five entries; a
                // sixth set call at step 5 is refused and points the player to confirm.
                if (creation.traits.size() >= 5) {
                    player.sendSystemMessage(Component.literal(ChatFormatting.RED + "Maximum 5 traits allowed! Use " + ChatFormatting.GOLD + "/profile confirm " + ChatFormatting.RED + "to finish."));
                    return 0;
                }
                String trait = value.trim();
                if (trait.isEmpty()) {
                    player.sendSystemMessage(Component.literal(ChatFormatting.RED + "Trait cannot be empty!"));
                    return 0;
                }
                // A fixed 50-character cap per trait, measured after trimming, unlike the
                // config-driven limits on the other fields.
                if (trait.length() > 50) {
                    player.sendSystemMessage(Component.literal(ChatFormatting.RED + "Trait too long! Maximum 50 characters per trait."));
                    return 0;
                }
                creation.traits.add(trait);
                player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Added trait: " + ChatFormatting.WHITE + trait));
                player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Current traits (" + creation.traits.size() + "/5): " + ChatFormatting.WHITE + String.join(", ", creation.traits)));
                // Example: a draft holding four traits accepts one more, its size becomes 5, and
                // the full summary prints. With fewer than five traits, the player is told instead
                // to add another or confirm.
                if (creation.traits.size() >= 5) {
                    player.sendSystemMessage(Component.literal(ChatFormatting.YELLOW + "Maximum traits reached! Use " + ChatFormatting.GOLD + "/profile confirm " + ChatFormatting.YELLOW + "to finish."));
                    showProfileSummary(player, creation);
                } else {
                    player.sendSystemMessage(Component.literal(ChatFormatting.YELLOW + "Add another trait with " + ChatFormatting.GOLD + "/profile set <trait>"));
                    player.sendSystemMessage(Component.literal(ChatFormatting.YELLOW + "Or finish with " + ChatFormatting.GOLD + "/profile confirm"));
                }
            }
            default -> {
                player.sendSystemMessage(Component.literal(ChatFormatting.RED + "Invalid step in profile creation."));
                return 0;
            }
        }

        return 1;
    }

    /**
     * Prints every draft field for review. It is called only after the fifth trait is added, and
     * by then steps 1 to 4 have set all other fields.
     */
    private static void showProfileSummary(ServerPlayer player, ProfileCreationData creation) {
        player.sendSystemMessage(Component.literal(ChatFormatting.GREEN + "=== Profile Summary ==="));
        player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Name: " + ChatFormatting.WHITE + creation.name));
        player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Age: " + ChatFormatting.WHITE + creation.age));
        player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Class: " + ChatFormatting.WHITE + creation.characterClass));
        player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Description: " + ChatFormatting.WHITE + creation.description));
        player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "Traits:"));
        for (int i = 0; i < creation.traits.size(); i++) {
            player.sendSystemMessage(Component.literal(ChatFormatting.GRAY + "  * " + ChatFormatting.WHITE + creation.traits.get(i)));
        }
        player.sendSystemMessage(Component.literal(""));
        player.sendSystemMessage(Component.literal(ChatFormatting.YELLOW + "Confirm creation with " + ChatFormatting.GOLD + "/profile confirm"));
        player.sendSystemMessage(Component.literal(ChatFormatting.YELLOW + "Or cancel with " + ChatFormatting.GOLD + "/profile cancel"));
    }

    private static int cancelProfileCreation(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();

        // remove fetches and deletes the draft in one call; a null result means there was nothing
        // to cancel.
        ProfileCreationData creation = creationData.remove(player.getUUID());
        if (creation == null) {
            player.sendSystemMessage(Component.literal(ChatFormatting.RED + "No active profile creation to cancel."));
            return 0;
        }

        player.sendSystemMessage(Component.literal(ChatFormatting.YELLOW + "Profile creation cancelled."));
        return 1;
    }

    /**
     * Applies the server's viewing switches for anyone other than the owner, who gets the input
     * back unchanged. Each disabled text field is replaced by the placeholder "[Hidden]".
     */
    private static CharacterProfile createFilteredProfile(CharacterProfile original, boolean isOwnProfile) {
        if (isOwnProfile) {
            return original;
        }

        // A hidden age is sent as 0, because the age field is numeric and cannot hold the text
        // placeholder.
        CharacterProfile filtered = new CharacterProfile(
                original.getPlayerUUID(),
                Config.ALLOW_NAME_VIEWING.get() ? original.getName() : "[Hidden]",
                Config.ALLOW_AGE_VIEWING.get() ? original.getAge() : 0,
                Config.ALLOW_DESCRIPTION_VIEWING.get() ? original.getDescription() : "[Hidden]"
        );

        filtered.setCharacterClass(
                Config.ALLOW_CLASS_VIEWING.get() ? original.getCharacterClass() : "[Hidden]"
        );

        if (Config.ALLOW_TRAITS_VIEWING.get()) {
            filtered.setTraits(original.getTraits());
        } else {
            // Hidden traits become a one-element immutable list holding the placeholder, rather
            // than an empty list.
            filtered.setTraits(List.of("[Hidden]"));
        }

        return filtered;
    }
}
