/*
 * Tests EventGenerator's rollEvent, which takes a type and a param, queues a popup entry of up to
 * three text lines, and returns a number whose meaning depends on the type. Treasure returns gold;
 * a trap returns poison above 100 or damage below it; a miss or no event returns 0. The queue is
 * checked separately as a first-in, first-out list reached through head and next, with size kept
 * alongside.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class EventGeneratorTest {

    @Test
    public void treasureRollsPickTheirTierFromTheTopDown() {
        EventGenerator events = new EventGenerator();
        // param 1300: 325 + nextInt(1950); 2200 makes 2525, the top tier.
        assertEquals(3000, events.rollEvent(new ScriptedRandom(2200), 1, 1300));
        assertEquals("the Sun & Moon stone,", events.head.getText(2));
        assertEquals("worth 3000 gold.", events.head.getText(3));
        // Param 4 with roll 0 returns a treasure worth 1 gold. Both rolls stay queued, so size is
        // 2.
        assertEquals(1, events.rollEvent(new ScriptedRandom(0), 1, 4));
        assertEquals(2, events.size);
    }

    @Test
    public void trapsReturnPoisonAboveOneHundredDamageBelowAndZeroOnAMiss() {
        EventGenerator events = new EventGenerator();
        // param 100: 50 + nextInt(100); 43 makes 93, a centipede: 10% to hit for 111..121 poison.
        assertEquals(115, events.rollEvent(new ScriptedRandom(43, 0, 4, 1), 11, 100));
        assertEquals("You take 15 poison!", events.head.getText(3));
        // Dropping the head makes the next roll's entry the head, so getText reads that entry
        // rather than the old one.
        events.removeEntry();
        // 35 makes 85, a roof crumble: 50% to hit for 5..9 damage.
        assertEquals(7, events.rollEvent(new ScriptedRandom(35, 0, 2, 0), 11, 100));
        assertEquals("It hit you with 7 damage!", events.head.getText(3));
        events.removeEntry();
        // A second roll of 50 fails the 50% hit chance, so the call returns 0 and still queues a
        // Miss! line.
        assertEquals(0, events.rollEvent(new ScriptedRandom(35, 50, 3), 11, 100));
        assertEquals("Miss!", events.head.getText(3));
    }

    @Test
    public void summariesAndDeathsPickTheirWordsByParam() {
        EventGenerator events = new EventGenerator();
        // Type 51 is a summary whose wording depends on param: 49 gives the poorer text and 2000
        // the fortune text.
        events.rollEvent(new ScriptedRandom(0), 51, 49);
        assertEquals("Alive without much gold", events.head.getText(1));
        events.removeEntry();
        events.rollEvent(new ScriptedRandom(0), 51, 2000);
        assertEquals("Alive with a fortune!", events.head.getText(1));
        events.removeEntry();
        // Type 41 is a death, queued as entry type 6 for param 1 and as entry type 1 for param 2.
        events.rollEvent(new ScriptedRandom(0), 41, 1);
        assertEquals(6, events.head.type);
        events.removeEntry();
        events.rollEvent(new ScriptedRandom(0), 41, 2);
        assertEquals(1, events.head.type);
        events.removeEntry();
        // A roll of no event still queues an empty entry.
        assertEquals(0, events.rollEvent(new ScriptedRandom(0), 10, 0));
        assertEquals(1, events.size);
        assertEquals("", events.head.getText(1));
    }

    @Test
    public void theQueueAddsAtTheTailAndRemovesTheOldestFirst() {
        EventGenerator events = new EventGenerator();
        // New entries join at the tail, so the head stays on the first entry until it is removed.
        events.addEntry(1, "a", "", "");
        events.addEntry(2, "b", "", "");
        events.addEntry(3, "c", "", "");
        assertEquals(3, events.size);
        assertEquals("a", events.head.getText(1));
        events.removeEntry();
        assertEquals("b", events.head.getText(1));
        events.removeEntry();
        // Removing more entries than exist leaves size at 0, and the next entry added is the head,
        // with no next.
        events.removeEntry();
        events.removeEntry();
        assertEquals(0, events.size);
        events.addEntry(4, "d", "", "");
        assertEquals("d", events.head.getText(1));
        assertNull(events.head.next);
    }
}
