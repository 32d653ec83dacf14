/*
 * Checks the guards on Settings' static state: minusScores beyond the balance throws and leaves
 * the balance unchanged, and setCurrent refuses a spinner id that is not owned.
 */
package ru.fenberex.handspin.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void scoresStayAtZeroOrAboveAndOnlyOwnedSpinnersAreEquipped() throws Exception {
        // Sets scores to exactly 50 whatever an earlier test left, since the state is static.
        Settings.stackScores(50 - Settings.getScores());
        assertThrows(Exception.class, () -> Settings.minusScores(80));
        assertEquals(50, Settings.getScores());
        Settings.minusScores(50);
        assertEquals(0, Settings.getScores());

        int current = Settings.getCurrent();
        assertThrows(Exception.class, () -> Settings.setCurrent(99));
        assertEquals(current, Settings.getCurrent());
    }
}
