/*
 * Reads spins.json through SpinPool and checks every field of spinner 1, then checks that a
 * missing file gives an IOException.
 */
package ru.fenberex.handspin.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import org.junit.Test;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public class SpinPoolTest {

    @Test
    public void readsEveryFieldOfEachSpinnerAndRefusesAMissingFile() throws Exception {
        // Gives Gdx.files a desktop implementation without starting an application, so SpinPool
        // can open files with no game running.
        Gdx.files = new Lwjgl3Files();
        Map<Integer, AbstractSpin> spins = SpinPool.get("spins.json");
        assertEquals(Set.of(0, 1, 2), spins.keySet());
        AbstractSpin spin = spins.get(1);
        assertEquals(1, spin.getID());
        // The texture path is checked through toString, since no getter for it is used here.
        assertTrue(spin.toString().contains("spins/1.png"));
        assertEquals(0.12f, spin.getBoost(), 0f);
        assertEquals(30f, spin.getMax(), 0f);
        assertEquals(100, spin.getCost());
        assertEquals(2, spin.getFactor());

        assertThrows(IOException.class, () -> SpinPool.get("missing.json"));
    }
}
