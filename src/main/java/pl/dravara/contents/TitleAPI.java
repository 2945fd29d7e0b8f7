package pl.dravara.contents;

import org.bukkit.entity.Player;

/**
 * Shows a title and subtitle to one player, with fade-in, stay and fade-out times in ticks.
 */
public class TitleAPI
{

	public static void sendFullTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		// Bukkit's sendTitle takes the two texts before the three times.
		player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
	}

}
