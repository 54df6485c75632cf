/*
 * Drives the book screen and its editors under Robolectric the way a user would. Each test saves a
 * book through Pomoc, opens KnihaActivity on a chosen tab, then taps buttons and rows to start
 * editors, fills their fields and presses save, delete or share. After an editor closes, zpet
 * resumes the book screen, and the test checks both the rows on screen and the book read back from
 * its file with Pomoc.ulozena. The field kniha holds the open screen and is shared by the helpers,
 * so otevrit must run before radek, text, zpet, novyBod or upravit.
 */
package cz.bridetro.storycreator;

import static cz.bridetro.storycreator.Pomoc.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The book screen's jobs: sharing and the five editors (J5 to J10). */
@RunWith(RobolectricTestRunner.class)
public class EditoryTest {

    /**
     * Controller of the screen opened by otevrit. It is kept so that zpet can pause and resume it
     * and the tab test can recreate it.
     */
    private ActivityController<KnihaActivity> kniha;

    /** Saves the book and opens it as a tap on its button in MainActivity does. */
    private KnihaActivity otevrit(Kniha obsah, int zalozka) {
        // The book must be on file and registered before the screen opens, because the screen and
        // every later Pomoc.ulozena read it from storage.
        Pomoc.ulozit(obsah);
        // getKniha leaves the loaded book in app().AktivniKniha, the same effect Pomoc.ulozena
        // relies on. The screen below is built with no intent, so it shows whatever book that
        // field holds.
        new SouborInterface(app()).getKniha(obsah.getJmeno());
        // setup runs create, start and resume, so the tabs and their rows exist before the tab is
        // switched.
        kniha = Robolectric.buildActivity(KnihaActivity.class).setup();
        ((ViewPager) kniha.get().findViewById(R.id.container)).setCurrentItem(zalozka);
        return kniha.get();
    }

    /** Back from an editor: the book screen resumes and its tab rebuilds its rows. */
    private void zpet(Activity editor) {
        // An editor that has not finished, for example one still waiting on a dialog, fails here
        // rather than in a later row check.
        assertTrue(editor.isFinishing());
        // The row checks after each edit depend on this round trip. Without it they would read
        // rows built before the editor changed the book.
        kniha.pause().resume();
    }

    /**
     * Opens an editor by tapping row poradi of the list with id seznam. Pomoc.otevrit fails if the
     * started activity is not of class editor.
     */
    private <T extends Activity> T radek(int seznam, int poradi, Class<T> editor) {
        return Pomoc.otevrit(((LinearLayout) kniha.get().findViewById(seznam)).getChildAt(poradi), editor);
    }

    /**
     * On some tabs a row is a horizontal layout whose column is picked by sloupec. A row that is a
     * single view is read directly, and sloupec is then ignored.
     */
    private String text(int seznam, int radek, int sloupec) {
        View view = ((LinearLayout) kniha.get().findViewById(seznam)).getChildAt(radek);
        if (view instanceof LinearLayout) {
            view = ((LinearLayout) view).getChildAt(sloupec);
        }
        return ((TextView) view).getText().toString();
    }

    private static void napsat(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void klik(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Takes the next started activity off the application's queue, so each share is read only
     * once. It expects a chooser whose EXTRA_INTENT is the ACTION_SEND intent and returns that
     * inner intent.
     */
    private static Intent sdileni() {
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** J5 */
    @Test
    public void sharingTheBookSendsAllChapters() {
        Kniha obsah = new Kniha("Les");
        obsah.addKapitola(new Kapitola("Start", "Ráno."));
        obsah.addKapitola(new Kapitola("Konec", "Noc."));
        klik(otevrit(obsah, 0), R.id.shareKniha);

        Intent send = sdileni();
        assertEquals("Les", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The book name is upper-cased, then each chapter is headed "Kapitola n - title" with n
        // counted from 1, and every part is followed by a blank line.
        assertEquals("LES\n\nKapitola 1 - Start\n\nRáno.\n\nKapitola 2 - Konec\n\nNoc.\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** J6 */
    @Test
    public void chaptersAreAddedEditedSharedAndDeleted() {
        Kniha obsah = new Kniha("Les");
        obsah.addKapitola(new Kapitola("Start", "Ráno."));
        // Tab 0 is the chapter list.
        KnihaActivity screen = otevrit(obsah, 0);

        EditorKapitolyActivity nova = Pomoc.otevrit(screen.findViewById(R.id.float_Nova_Kapitola), EditorKapitolyActivity.class);
        klik(nova, R.id.shareKapitola);
        // Sharing a chapter that was never saved starts no activity, as the null from the queue
        // shows.
        assertNull(shadowOf(app()).getNextStartedActivity());
        napsat(nova, R.id.editKapitolaTitle, "Konec");
        napsat(nova, R.id.editKapitolaObsah, "Noc.");
        klik(nova, R.id.custom_Save_Kapitola);
        zpet(nova);
        // The new chapter is appended as the second row, labelled with its number from 1 and its
        // title.
        assertEquals("2. Konec", text(R.id.linearFragmentKapitoly, 1, 0));
        assertEquals("Noc.", Pomoc.ulozena("Les").getKapitola(1).getObsah());

        // Row 1 opens the editor filled with the saved chapter.
        EditorKapitolyActivity druha = radek(R.id.linearFragmentKapitoly, 1, EditorKapitolyActivity.class);
        assertEquals("Konec", ((TextView) druha.findViewById(R.id.editKapitolaTitle)).getText().toString());
        klik(druha, R.id.shareKapitola);
        Intent send = sdileni();
        assertEquals("Konec", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Sharing one chapter keeps its number in the book, 2 here, and uses the same heading as
        // the whole-book share.
        assertEquals("Kapitola 2 - Konec\n\nNoc.\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
        napsat(druha, R.id.editKapitolaTitle, "Závěr");
        klik(druha, R.id.custom_Save_Kapitola);
        zpet(druha);
        assertEquals("Závěr", Pomoc.ulozena("Les").getKapitola(1).getTitulek());

        // Deleting the first chapter shifts Závěr up, and its row label is renumbered from 2 to 1.
        EditorKapitolyActivity prvni = radek(R.id.linearFragmentKapitoly, 0, EditorKapitolyActivity.class);
        klik(prvni, R.id.custom_Delete_Kapitola);
        zpet(prvni);
        assertEquals("1. Závěr", text(R.id.linearFragmentKapitoly, 0, 0));
        assertEquals(1, Pomoc.ulozena("Les").getPocetKapitol());
    }

    /** J7 */
    @Test
    public void charactersNeedANameAndTakeACategoryOrNone() {
        Kniha obsah = new Kniha("Les");
        obsah.addFrakce(new Kategorie("Lidé", ""));
        obsah.addFrakce(new Kategorie("Vlci", "smečka"));
        // Tab 1 is the character list.
        KnihaActivity screen = otevrit(obsah, 1);

        EditorPostavyActivity nova = Pomoc.otevrit(screen.findViewById(R.id.float_Nova_Postava), EditorPostavyActivity.class);
        // Saving with no name shows a toast carrying the editor's title string and keeps the
        // editor open.
        klik(nova, R.id.custom_Save_Postava);
        assertEquals(nova.getString(R.string.title_postava_editor), ShadowToast.getTextOfLatestToast());
        assertFalse(nova.isFinishing());

        // The new-category button starts the category editor, where AktivniKategorie of -1 marks a
        // category that does not exist yet.
        klik(nova, R.id.custom_float_nova_frakce);
        Pomoc.spustit(EditorKategorieActivity.class);
        assertEquals(-1, app().AktivniKategorie);

        klik(nova, R.id.custom_float_vybrat_frakce);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // There is one entry per category plus one more, so two categories give 3 items. Item id 1
        // picks Vlci, the second category, and id -1 is used below to clear the category.
        assertEquals(3, menu.getMenu().size());
        // The listener is called directly with the chosen item, in place of a tap on that entry.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        assertEquals("Vlci", ((TextView) nova.findViewById(R.id.textKetegorie)).getText().toString());
        napsat(nova, R.id.editJmenoPostavy, "Akela");
        napsat(nova, R.id.multiAutoCompleteTextView, "vůdce");
        klik(nova, R.id.custom_Save_Postava);
        zpet(nova);
        // A character row has three columns: name, category name and description.
        assertEquals(Arrays.asList("Akela", "Vlci", "vůdce"), Arrays.asList(text(R.id.linearFragmentPostavy, 0, 0),
                text(R.id.linearFragmentPostavy, 0, 1), text(R.id.linearFragmentPostavy, 0, 2)));
        assertEquals("Vlci", Pomoc.ulozena("Les").getPostava(0).getKategorie().getJmeno());

        // Lidé is picked and then the editor is left with back, not save, so the stored category
        // must stay Vlci.
        EditorPostavyActivity zrusena = radek(R.id.linearFragmentPostavy, 0, EditorPostavyActivity.class);
        klik(zrusena, R.id.custom_float_vybrat_frakce);
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(0));
        zrusena.onBackPressed();
        zpet(zrusena);
        assertEquals("Vlci", text(R.id.linearFragmentPostavy, 0, 1));

        EditorPostavyActivity akela = radek(R.id.linearFragmentPostavy, 0, EditorPostavyActivity.class);
        klik(akela, R.id.custom_float_vybrat_frakce);
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item -1 clears the category. After saving, the stored character has no category at all.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(-1));
        klik(akela, R.id.custom_Save_Postava);
        zpet(akela);
        assertNull(Pomoc.ulozena("Les").getPostava(0).getKategorie());

        EditorPostavyActivity smazat = radek(R.id.linearFragmentPostavy, 0, EditorPostavyActivity.class);
        klik(smazat, R.id.custom_Delete_Postava);
        zpet(smazat);
        assertEquals(0, Pomoc.ulozena("Les").getPocetPostav());
    }

    /** J8 */
    @Test
    public void deletingAUsedCategoryAsksAndUnlinksItsCharacters() {
        Kniha obsah = new Kniha("Les");
        Kategorie lide = new Kategorie("Lidé", "");
        Kategorie vlci = new Kategorie("Vlci", "smečka");
        obsah.addFrakce(lide);
        obsah.addFrakce(vlci);
        obsah.addPostava(new Postava("Mauglí", lide, ""));
        obsah.addPostava(new Postava("Akela", vlci, ""));
        // Tab 2 is the category list.
        KnihaActivity screen = otevrit(obsah, 2);

        EditorKategorieActivity nova = Pomoc.otevrit(screen.findViewById(R.id.float_Nova_Frakce), EditorKategorieActivity.class);
        napsat(nova, R.id.editFrakceTitle, "Ptáci");
        klik(nova, R.id.custom_Save_Frakce);
        zpet(nova);
        // A new category is appended after the two existing ones, at row 2.
        assertEquals("Ptáci", text(R.id.linearFragmentFrakce, 2, 0));

        EditorKategorieActivity ptaci = radek(R.id.linearFragmentFrakce, 2, EditorKategorieActivity.class);
        napsat(ptaci, R.id.editFrakceObsah, "hejno");
        klik(ptaci, R.id.custom_Save_Frakce);
        zpet(ptaci);
        assertEquals("hejno", Pomoc.ulozena("Les").getFrakce(2).getPopis());

        // Ptáci has no characters, so delete closes the editor at once with no dialog, which zpet
        // checks.
        EditorKategorieActivity nepouzita = radek(R.id.linearFragmentFrakce, 2, EditorKategorieActivity.class);
        klik(nepouzita, R.id.custom_Delete_Frakce);
        zpet(nepouzita);

        EditorKategorieActivity pouzita = radek(R.id.linearFragmentFrakce, 1, EditorKategorieActivity.class);
        // Vlci is used by Akela, so delete first asks. The editor stays open until the dialog's
        // positive button is pressed.
        klik(pouzita, R.id.custom_Delete_Frakce);
        assertFalse(pouzita.isFinishing());
        Pomoc.stisknout(DialogInterface.BUTTON_POSITIVE);
        zpet(pouzita);
        Kniha ulozena = Pomoc.ulozena("Les");
        assertEquals(1, ulozena.getPocetFrakci());
        // Akela loses the deleted category while Mauglí keeps Lidé, so only characters of the
        // deleted category are touched.
        assertNull(ulozena.getPostava(1).getKategorie());
        assertEquals("Lidé", ulozena.getPostava(0).getKategorie().getJmeno());
    }

    /** J3: each tab rebuilt with its screen, as on rotation, where the pager does not call newInstance */
    @Test
    public void tabsRestoredWithARecreatedScreenBelongToIt() {
        // There is one item per tab, so every list has a row 0 to inspect after the screen is
        // recreated.
        Kniha obsah = new Kniha("Les");
        obsah.addKapitola(new Kapitola("Start", ""));
        obsah.addPostava(new Postava("Akela", null, ""));
        obsah.addFrakce(new Kategorie("Vlci", ""));
        obsah.addPoznamka(new Poznamka("Mapa", ""));
        otevrit(obsah, 0);
        int[] seznamy = {R.id.linearFragmentKapitoly, R.id.linearFragmentPostavy, R.id.linearFragmentFrakce,
                R.id.linearFragmentOsnova, R.id.linearFragmentPoznamky};
        for (int i = 0; i < seznamy.length; i++) {
            ((ViewPager) kniha.get().findViewById(R.id.container)).setCurrentItem(i);
            // recreate destroys the screen and builds a new one from its saved state, and the
            // pager restores the current tab's fragment from that state.
            kniha.recreate();
            // A row whose context is still the old, destroyed screen fails here.
            assertSame(kniha.get(), ((LinearLayout) kniha.get().findViewById(seznamy[i])).getChildAt(0).getContext());
        }
    }

    /**
     * Adds an outline point through the new-point button. It goes under whichever row is selected
     * at the time, or at the top level when row 0 was tapped last.
     */
    private void novyBod(String text) {
        EditorOsnovyActivity editor = Pomoc.otevrit(kniha.get().findViewById(R.id.custom_Fragment_Osnova_Novy), EditorOsnovyActivity.class);
        napsat(editor, R.id.multi_Text_Bodu_Osnovy, text);
        klik(editor, R.id.custom_Save_BodOsnovy);
        zpet(editor);
    }

    /**
     * Tapping a row selects it and shows the edit button, which then opens the editor for that
     * point. Row radek holds point radek - 1, because row 0 is not a point.
     */
    private EditorOsnovyActivity upravit(int radek) {
        ((LinearLayout) kniha.get().findViewById(R.id.linearFragmentOsnova)).getChildAt(radek).performClick();
        return Pomoc.otevrit(kniha.get().findViewById(R.id.custom_Fragment_Osnova_Edit), EditorOsnovyActivity.class);
    }

    /** J9 */
    @Test
    public void outlinePointsNestUnderTheSelectedPointAndDeleteWithOrWithoutSubPoints() {
        // Tab 3 is the outline, which starts empty.
        otevrit(new Kniha("Les"), 3);
        // Row 0 of this list is not a point, and the point at index i sits in row i + 1.
        LinearLayout radky = kniha.get().findViewById(R.id.linearFragmentOsnova);
        novyBod("A");
        novyBod("B");
        // Selects B in row 2, so that B1 is nested under it.
        radky.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, kniha.get().findViewById(R.id.custom_Fragment_Osnova_Edit).getVisibility());
        novyBod("B1");
        // Selects A in row 1. A1 then goes in right after A, ahead of B, not at the end.
        radky.getChildAt(1).performClick();
        novyBod("A1");
        // Tapping row 0 hides the edit button, so C becomes a top-level point at the end.
        radky.getChildAt(0).performClick();
        assertEquals(View.GONE, kniha.get().findViewById(R.id.custom_Fragment_Osnova_Edit).getVisibility());
        novyBod("C");

        // Points are given as text:level:parent index. B1's parent is 2 because A1, added later,
        // pushed B from index 1 to 2.
        assertEquals(Arrays.asList("A:1:-1", "A1:2:0", "B:1:-1", "B1:2:2", "C:1:-1"), KnihaTest.osnova(Pomoc.ulozena("Les")));
        // Slot 0 stays 0 because row 0 is skipped. The expected margins are 60 per level, so level
        // 1 gives 60 and level 2 gives 120.
        int[] odsazeni = new int[6];
        for (int i = 1; i < 6; i++) {
            odsazeni[i] = ((LinearLayout.LayoutParams) radky.getChildAt(i).getLayoutParams()).leftMargin;
        }
        assertEquals("[0, 60, 120, 60, 120, 60]", Arrays.toString(odsazeni));

        EditorOsnovyActivity a = upravit(1);
        assertEquals(a.getString(R.string.title_osnova_editor), ((Toolbar) a.findViewById(R.id.toolbar_Osnovy)).getTitle().toString());
        napsat(a, R.id.multi_Text_Bodu_Osnovy, "Alfa");
        klik(a, R.id.custom_Save_BodOsnovy);
        zpet(a);

        // Row 3 is B, because the rows are now 1 Alfa, 2 A1, 3 B, 4 B1 and 5 C.
        EditorOsnovyActivity b = upravit(3);
        klik(b, R.id.custom_Delete_BodOsnovy);
        // The negative button deletes B alone. Its sub-point B1 moves up to level 1 with parent
        // -1, as the next check shows.
        Pomoc.stisknout(DialogInterface.BUTTON_NEGATIVE);
        zpet(b);
        assertEquals(Arrays.asList("Alfa:1:-1", "A1:2:0", "B1:1:-1", "C:1:-1"), KnihaTest.osnova(Pomoc.ulozena("Les")));

        EditorOsnovyActivity alfa = upravit(1);
        klik(alfa, R.id.custom_Delete_BodOsnovy);
        // The positive button deletes Alfa together with its sub-point A1, leaving only B1 and C.
        Pomoc.stisknout(DialogInterface.BUTTON_POSITIVE);
        zpet(alfa);
        assertEquals(Arrays.asList("B1:1:-1", "C:1:-1"), KnihaTest.osnova(Pomoc.ulozena("Les")));
        // B1 is now the first point, so it sits in row 1.
        assertEquals("B1", text(R.id.linearFragmentOsnova, 1, 0));
    }

    /** J10 */
    @Test
    public void notesAreAddedEditedAndDeleted() {
        // Tab 4 is the notes list, which starts empty.
        KnihaActivity screen = otevrit(new Kniha("Les"), 4);

        EditorPoznamkyActivity nova = Pomoc.otevrit(screen.findViewById(R.id.float_Nova_Poznamka), EditorPoznamkyActivity.class);
        napsat(nova, R.id.editJmenoPoznamky, "Mapa");
        napsat(nova, R.id.multi_Obsah_Poznamky, "sever");
        klik(nova, R.id.custom_Save_Poznamka);
        zpet(nova);
        assertEquals("Mapa", text(R.id.linearFragmentPoznamky, 0, 0));

        EditorPoznamkyActivity mapa = radek(R.id.linearFragmentPoznamky, 0, EditorPoznamkyActivity.class);
        napsat(mapa, R.id.multi_Obsah_Poznamky, "jih");
        klik(mapa, R.id.custom_Save_Poznamka);
        zpet(mapa);
        assertEquals("jih", Pomoc.ulozena("Les").getPoznamka(0).getPopis());

        EditorPoznamkyActivity smazat = radek(R.id.linearFragmentPoznamky, 0, EditorPoznamkyActivity.class);
        klik(smazat, R.id.custom_Delete_Poznamka);
        zpet(smazat);
        assertEquals(0, Pomoc.ulozena("Les").getPocetPoznamek());
        // The row is gone from the screen too, not only from the file.
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.linearFragmentPoznamky)).getChildCount());
    }
}
