/*
 * Checks outline editing and file-name rules on Kniha directly, without any activity. Points are
 * compared as text:level:parent strings built by osnova, a helper that EditoryTest and
 * SouborInterfaceTest also use. In that notation, parent is an index into the list and -1 means a
 * top-level point.
 */
package cz.bridetro.storycreator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KnihaTest {

    /** Each point as "text:level:parent", in list order. */
    static List<String> osnova(Kniha kniha) {
        List<String> body = new ArrayList<>();
        for (BodOsnovy bod : kniha.getOsnova()) {
            body.add(bod.getText() + ":" + bod.getUroven() + ":" + bod.getNadrazenyBod());
        }
        return body;
    }

    /**
     * Adds the points in order, so each point's numbers refer to points added before it.
     */
    private static Kniha kniha(BodOsnovy... body) {
        Kniha kniha = new Kniha("Les");
        for (BodOsnovy bod : body) {
            kniha.addBodOsnovy(bod);
        }
        return kniha;
    }

    @Test
    public void subPointInsertedInTheMiddleKeepsLaterParentsAndLevels() {
        // With parent 1 and level 2, B1 goes under B. A1, with parent 0, is then inserted right
        // after A, so B moves to index 2 and B1's parent follows it from 1 to 2.
        Kniha kniha = kniha(new BodOsnovy("A"), new BodOsnovy("B"), new BodOsnovy("B1", 1, 2),
                new BodOsnovy("A1", 0, 2));
        assertEquals(Arrays.asList("A:1:-1", "A1:2:0", "B:1:-1", "B1:2:2"), osnova(kniha));

        // A1a under A1 lands at index 2. A2 under A goes after A's whole subtree, at index 3,
        // which pushes B and B1's parent to 4.
        kniha.addBodOsnovy(new BodOsnovy("A1a", 1, 3));
        kniha.addBodOsnovy(new BodOsnovy("A2", 0, 2));
        assertEquals(Arrays.asList("A:1:-1", "A1:2:0", "A1a:3:1", "A2:2:0", "B:1:-1", "B1:2:4"), osnova(kniha));
    }

    @Test
    public void removingSubPointsTakesTheWholeSubtreeAndRenumbersParents() {
        Kniha kniha = kniha(new BodOsnovy("A"), new BodOsnovy("A1", 0, 2), new BodOsnovy("A1a", 1, 3),
                new BodOsnovy("B"), new BodOsnovy("B1", 3, 2));

        // Removing A's sub-points drops A1 and its child A1a. B then moves from index 3 to 1, and
        // B1's parent follows it.
        kniha.removePodbody(0);

        assertEquals(Arrays.asList("A:1:-1", "B:1:-1", "B1:2:1"), osnova(kniha));
    }

    @Test
    public void movingSubPointsUpThenRemovingThePointKeepsThemUnderItsParent() {
        Kniha kniha = kniha(new BodOsnovy("A"), new BodOsnovy("A1", 0, 2), new BodOsnovy("A1a", 1, 3),
                new BodOsnovy("B"), new BodOsnovy("B1", 3, 2));

        // A1a rises to level 2 under A before A1 is removed, so it survives the removal and ends
        // at index 1 with parent 0.
        kniha.movePodBodyUrovenNahoru(1);
        kniha.removeBodOsnovy(1);

        assertEquals(Arrays.asList("A:1:-1", "A1a:2:0", "B:1:-1", "B1:2:2"), osnova(kniha));
    }

    @Test
    public void fileNameMapsCzechLettersAndReplacesTheRest() {
        // Czech letters lose their marks (Ž to Z, ů to u, Ř to R). The comma, the spaces and Ä,
        // which is not a Czech letter, each become an underscore.
        assertEquals("Zlutoucky_kun__RISE__", new Kniha("Žluťoučký kůň, ŘÍŠE Ä").getSouborJmeno());
    }
}
