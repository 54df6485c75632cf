/*
 * Checks SouborInterface saving, reading and export under Robolectric. Each book is written with
 * Pomoc.ulozit and read back with Pomoc.ulozena. popis flattens both the original and the copy
 * into one string, so a single comparison covers chapters, outline, categories, characters and
 * notes.
 */
package cz.bridetro.storycreator;

import static cz.bridetro.storycreator.Pomoc.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SouborInterfaceTest {

    private static String popis(Kniha kniha) {
        StringBuilder text = new StringBuilder(kniha.getJmeno());
        for (Kapitola k : kniha.getKapitoly()) {
            text.append("|kapitola ").append(k.getTitulek()).append('/').append(k.getObsah());
        }
        text.append("|osnova ").append(KnihaTest.osnova(kniha));
        for (Kategorie k : kniha.getListKategorie()) {
            text.append("|kategorie ").append(k.getJmeno()).append('/').append(k.getPopis());
        }
        for (Postava p : kniha.getPostavy()) {
            // A character without a category shows as -, so a lost or invented link changes the
            // string.
            text.append("|postava ").append(p.getJmeno()).append('/').append(p.getPopis()).append('/')
                    .append(p.getKategorie() == null ? "-" : p.getKategorie().getJmeno());
        }
        for (Poznamka p : kniha.getPoznamky()) {
            text.append("|poznamka ").append(p.getJmeno()).append('/').append(p.getPopis());
        }
        return text.toString();
    }

    @Test
    public void aSavedBookReadsBackTheSame() {
        Kniha kniha = new Kniha("Kniha džunglí");
        // Quotes, a newline, angle brackets and an ampersand check that text with special
        // characters reads back unchanged.
        kniha.addKapitola(new Kapitola("Start", "Řádek \"jeden\"\na <dva> & tři"));
        kniha.addKapitola(new Kapitola("Konec", ""));
        kniha.addBodOsnovy(new BodOsnovy("Úvod"));
        kniha.addBodOsnovy(new BodOsnovy("Střed"));
        kniha.addBodOsnovy(new BodOsnovy("Setkání", 0, 2));
        kniha.addBodOsnovy(new BodOsnovy("Les", 2, 3));
        Kategorie lide = new Kategorie("Lidé", "");
        Kategorie vlci = new Kategorie("Vlci", "smečka");
        kniha.addFrakce(lide);
        kniha.addFrakce(vlci);
        kniha.addPostava(new Postava("Akela", vlci, "vůdce"));
        // This character has a null category.
        kniha.addPostava(new Postava("Baghíra", null, "panter"));
        kniha.addPostava(new Postava("Mauglí", lide, ""));
        kniha.addPoznamka(new Poznamka("Mapa", "sever"));

        Pomoc.ulozit(kniha);

        Kniha ulozena = Pomoc.ulozena("Kniha džunglí");
        assertEquals(popis(kniha), popis(ulozena));
        // The character must refer to the very same category object as the book's list, not an
        // equal copy.
        assertTrue(ulozena.getPostava(0).getKategorie() == ulozena.getFrakce(1));
    }

    @Test
    public void aMissingBookFileGivesTheBlankTemplate() {
        // A name with no file gives a book with no chapters, categories, characters or notes and
        // an empty outline.
        assertEquals("|osnova []", popis(Pomoc.ulozena("Nikde")));
    }

    @Test
    public void exportTakesTheFirstFreeSuffix() throws Exception {
        Kniha kniha = new Kniha("Les");
        kniha.addKapitola(new Kapitola("Start", "Ráno."));
        Pomoc.ulozit(kniha);
        File adresar = new File(Environment.getExternalStorageDirectory(), "Story Creator");
        assertTrue(adresar.mkdirs());
        // Les.txt, Les-1.txt and Les-3.txt exist, so the first free name is Les-2.txt, not
        // Les-4.txt.
        for (String jmeno : new String[]{"Les.txt", "Les-1.txt", "Les-3.txt"}) {
            assertTrue(new File(adresar, jmeno).createNewFile());
        }

        String cesta = new SouborInterface(app()).exportKniha("Les");

        assertEquals(new File(adresar, "Les-2.txt").getPath(), cesta);
        // The existing Les.txt stays empty, which shows the export did not overwrite it.
        assertEquals(0, new File(adresar, "Les.txt").length());
        // Bytes are compared rather than characters, because á in Ráno. can take more than one
        // byte and the file length counts bytes.
        assertEquals("LES\n\n1 - START\nRáno.".getBytes().length, new File(cesta).length());
    }
}
