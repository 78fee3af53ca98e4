/*
 * Checks the mod's Patchouli components. Each test builds one with the book action from field
 * strings and then reads the printed screen: widget lines, blits, items and drawn text. As in the
 * other test class, one game is built once and restarted before each test. The helpers text and
 * frameRow pull the drawn text and the animation frame offset out of a print with regexes. The
 * tests cover initial layout, arrow paging that stops at both ends, widget visibility tied to the
 * shown spread, and animation timing.
 */
package com.vallenex.ancientclasses.compat.patchouli;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.vallenex.ancientclasses.gui.ChooseClassScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import vazkii.patchouli.client.book.gui.GuiBookEntry;

/** The mod's Patchouli components built from their fields by the `book` action. */
class PatchouliComponentsTest {
    private static Main game;
    /**
     * Two images, so the arrows can take one step each way.
     */
    private static final String IMAGES = "book MultipleImageComponent images=[ancientclasses:textures/a.png,ancientclasses:textures/b.png] x=5 y=5";
    /**
     * Frames are 256 high with 5 ticks per frame and 3 frames, so the source row goes 0, 256, 512
     * and then wraps to 0.
     */
    private static final String ANIMATION = "book AnimationComponent image=ancientclasses:textures/anim.png frame_size=256 frame_time=5 frame_count=3 x=4 y=4";

    @BeforeAll
    static void load() {
        game = new Main(new PrintStream(OutputStream.nullOutputStream()));
    }

    @BeforeEach
    void fresh() {
        game.start();
    }

    private static String play(String line) {
        String out = game.act(line);
        assertFalse(out.contains("  error:"), out);
        return out;
    }

    private static GuiBookEntry book() {
        // Fails unless the current screen is a GuiBookEntry, and returns it already cast.
        return assertInstanceOf(GuiBookEntry.class, Minecraft.getInstance().screen);
    }

    /** The drawn text of a screen print, its wrapped lines joined again. */
    private static String text(String out) {
        StringBuilder all = new StringBuilder();
        // The greedy group stays within one printed line because . does not match a newline, so
        // each wrapped line contributes its own match.
        Matcher m = Pattern.compile("    text \"(.*)\" at ").matcher(out);
        while (m.find()) all.append(m.group(1));
        return all.toString();
    }

    private static String frameRow(String out) {
        Matcher m = Pattern.compile("blit ancientclasses:textures/anim.png at 0,0 from 0,(\\d+) size 256x256").matcher(out);
        // Only the first matching blit is read; when none matches, the test fails and shows the
        // whole output.
        assertTrue(m.find(), out);
        return m.group(1);
    }

    @Test
    void bookComponents() {
        String button = play("book ButtonComponent link_text=\"Open class\"");
        // Label, active state, position and size must all match exactly.
        assertTrue(button.contains("[0] ButtonWrapper \"Open class\" active at 8,121 100x20"), button);
        play("click 0");
        assertInstanceOf(ChooseClassScreen.class, Minecraft.getInstance().screen, "the button asks the server to open the class menu");

        String stones = play("book MultipleItemComponent item_set=stone x=60 y=20");
        // At the start of the list the back arrow is inactive and hidden.
        assertTrue(stones.contains("[0] GuiButtonBookArrowSmall \"<\" inactive hidden at 50,42 10x9"), stones);
        assertTrue(stones.contains("[1] GuiButtonBookArrowSmall \">\" active at 80,42 10x9"), stones);
        Matcher item = Pattern.compile("item minecraft:(\\w+) x1 at 60,20").matcher(stones);
        assertTrue(item.find(), stones);
        // The block's m_7325_ value appears as the second argument of the spotlight text.
        Block shown = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", item.group(1)));
        // the text wraps at spaces, which the lines leave out
        assertTrue(text(stones).replace(" ", "").contains("text.patchouli.multiple_spotlight.stones[block.minecraft." + item.group(1) + "," + shown.m_7325_() + "]"), stones);

        String images = play(IMAGES);
        assertTrue(images.contains("blit ancientclasses:textures/a.png at 0,0 from 0,0 size 256x256"), images);
        assertTrue(images.contains("[1] GuiButtonBookArrowSmall \">\" active at 100,116 10x9"), images);

        // A newly built animation shows frame row 0.
        assertEquals("0", frameRow(play(ANIMATION)));
    }

    @Test
    void arrowsStepThroughTheListAndStopAtItsEnds() {
        play(IMAGES);
        play("click 1");
        String second = play("screen");
        assertTrue(second.contains("textures/b.png"), second);
        assertTrue(second.contains("\">\" inactive hidden"), second);
        // At the last image the forward arrow takes no click.
        assertTrue(play("click 1").contains("nothing took the click"));
        play("click 0");
        assertTrue(play("screen").contains("textures/a.png"));

        // the soul set ends with the two recovering potions, 8 and 16 half souls
        play("book MultipleItemComponent item_set=soul x=60 y=20");
        String last = "";
        // Clicks forward until the arrow hides, keeping the last text. The bound of 10 ends the
        // loop if the arrow never hides.
        for (int i = 0; i < 10 && book().widgets.get(1).isVisible(); i++) last = text(play("click 1") + play("screen"));
        assertTrue(last.contains(", 16.0]"), last);
        play("click 0");
        // One step back from the last potion reaches the 8 half-soul one.
        assertTrue(text(play("screen")).contains(", 8.0]"));
    }

    @Test
    void widgetsFollowTheShownSpread() {
        play("book ButtonComponent link_text=\"Open class\"");
        // The spread is set on the screen directly, with no page turn.
        book().spread = 1;
        play("screen"); // one frame drawn with the next spread shown
        // The second print after the change is the one checked for the hidden button.
        assertTrue(play("screen").contains("ButtonWrapper \"Open class\" inactive hidden"));
        assertTrue(play("click 0").contains("nothing took the click"));
        play(IMAGES);
        book().spread = 1;
        assertTrue(play("screen").contains("\">\" inactive hidden"));
    }

    @Test
    void animationStepsOncePerFrameTimeAndWraps() {
        play(ANIMATION);
        // After 4 ticks the frame has not yet changed; the fifth tick moves it to row 256.
        play("tick 4");
        assertEquals("0", frameRow(play("screen")));
        play("tick 1");
        assertEquals("256", frameRow(play("screen")));
        assertEquals("256", frameRow(play("screen")), "a second render in the same tick keeps the frame");
        play("tick 5");
        assertEquals("512", frameRow(play("screen")));
        play("tick 5");
        // After 15 ticks, 3 frames x 5, the row wraps to 0.
        assertEquals("0", frameRow(play("screen")));
        assertEquals("0", frameRow(play("screen")), "the wrap to frame 0 also holds for the tick");
    }
}
