/*
 * Exercises the book list screen under Robolectric: startup, creating books, opening a book's
 * tabs, the long-press dialog with delete, export and open, and reading everything back after a
 * simulated restart. Most tests put books on file with Pomoc.ulozit before MainActivity is built.
 * After changes made by other screens, the list is re-read with a pause and resume. Dialog buttons
 * are pressed through Pomoc.stisknout, and started activities are taken from the application's
 * queue by Pomoc.otevrit or Pomoc.spustit.
 */
package cz.bridetro.storycreator;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static cz.bridetro.storycreator.Pomoc.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the names on the book buttons, in list order.
     */
    private static List<String> knihy(MainActivity activity) {
        LinearLayout seznam = activity.findViewById(R.id.linear_Seznam_knih);
        List<String> nazvy = new ArrayList<>();
        for (int i = 0; i < seznam.getChildCount(); i++) {
            nazvy.add(((Button) seznam.getChildAt(i)).getText().toString());
        }
        return nazvy;
    }

    private static Button kniha(MainActivity activity, int poradi) {
        return (Button) ((LinearLayout) activity.findViewById(R.id.linear_Seznam_knih)).getChildAt(poradi);
    }

    private static Kniha knihaSKapitolou(String jmeno, String titulek) {
        Kniha kniha = new Kniha(jmeno);
        kniha.addKapitola(new Kapitola(titulek, "obsah"));
        return kniha;
    }

    /**
     * Returns the text of the first column of a tab list's first row.
     */
    private static String prvniRadek(LinearLayout seznam) {
        return ((TextView) ((LinearLayout) seznam.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /** J1 */
    @Test
    public void startAsksForStorageCreatesTheListAndShowsEachBook() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // Starting the screen with the permission not granted requests storage access.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(main.get()).getLastRequestedPermission().requestedPermissions);
        // Startup creates the list file in the app's external files directory even when there are
        // no books.
        assertTrue(new File(app().getExternalFilesDir(null), "StoryCreatorList.scr").exists());
        assertTrue(knihy(main.get()).isEmpty());

        Pomoc.ulozit(new Kniha("Les"));
        Pomoc.ulozit(new Kniha("Hora"));
        // Books saved after startup appear only once the screen resumes, and in the order they
        // were saved.
        main.pause().resume();
        assertEquals(Arrays.asList("Les", "Hora"), knihy(main.get()));
    }

    /** J2 */
    @Test
    public void newBookNeedsANameAndAFreeFileName() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        NovaKnihaActivity nova = Pomoc.otevrit(main.get().findViewById(R.id.float_Nova_Kniha), NovaKnihaActivity.class);

        // With the name empty, create shows a toast and the screen stays open.
        nova.findViewById(R.id.floatVytvoritKnihu).performClick();
        assertEquals(nova.getString(R.string.toast_nova_kniha), ShadowToast.getTextOfLatestToast());
        assertFalse(nova.isFinishing());

        ((EditText) nova.findViewById(R.id.poleNazevNoveKnihy)).setText("Malý les");
        nova.findViewById(R.id.floatVytvoritKnihu).performClick();
        assertTrue(nova.isFinishing());
        // The file name comes from the title with the Czech marks removed and the space turned
        // into an underscore.
        assertTrue(new File(app().getExternalFilesDir(null), "Maly_les").exists());
        main.pause().resume();
        assertEquals(Arrays.asList("Malý les"), knihy(main.get()));

        NovaKnihaActivity znovu = Pomoc.otevrit(main.get().findViewById(R.id.float_Nova_Kniha), NovaKnihaActivity.class);
        ((EditText) znovu.findViewById(R.id.poleNazevNoveKnihy)).setText("Maly-les");
        znovu.findViewById(R.id.floatVytvoritKnihu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(znovu.getString(R.string.message_dialog_nova_kniha_existuje),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(znovu.isFinishing());
        assertEquals(1, app().SeznamKnih.size());
    }

    /** J1 and J2: a list file that can't be read is kept aside, not overwritten by the next book */
    @Test
    public void anUnreadableListIsKeptWhenABookIsAdded() throws Exception {
        File seznam = new File(app().getExternalFilesDir(null), "StoryCreatorList.scr");
        // This content is not a list the app can read.
        Files.write(seznam.toPath(), "poškozený seznam".getBytes());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The unreadable list shows as an empty list, and startup still completes.
        assertTrue(knihy(main.get()).isEmpty());

        NovaKnihaActivity nova = Pomoc.otevrit(main.get().findViewById(R.id.float_Nova_Kniha), NovaKnihaActivity.class);
        ((EditText) nova.findViewById(R.id.poleNazevNoveKnihy)).setText("Les");
        nova.findViewById(R.id.floatVytvoritKnihu).performClick();
        main.pause().resume();
        assertEquals(Arrays.asList("Les"), knihy(main.get()));
        // The old content is kept byte for byte in a file with .bak added to its name, while the
        // list file now holds the new book.
        assertEquals("poškozený seznam", new String(Files.readAllBytes(new File(seznam.getPath() + ".bak").toPath())));
    }

    /** J3 */
    @Test
    public void tappingABookOpensItsTabs() {
        Pomoc.ulozit(knihaSKapitolou("Les", "Start"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        KnihaActivity kniha = Pomoc.otevrit(kniha(main, 0), KnihaActivity.class);

        assertEquals("Les", ((Toolbar) kniha.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("1. Start", prvniRadek((LinearLayout) kniha.findViewById(R.id.linearFragmentKapitoly)));
        TabLayout tabs = kniha.findViewById(R.id.tabs);
        ViewPager pager = kniha.findViewById(R.id.container);
        int[] nazvy = {R.string.kapitoly, R.string.postavy, R.string.kategorie, R.string.osnova, R.string.poznamky};
        assertEquals(5, tabs.getTabCount());
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < nazvy.length; i++) {
            assertEquals(kniha.getString(nazvy[i]), tabs.getTabAt(i).getText().toString());
        }
        // Tabs and pager stay in step both ways: selecting a tab moves the pager, and moving the
        // pager selects the tab.
        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(4);
        assertEquals(4, tabs.getSelectedTabPosition());
        assertNotNull(kniha.findViewById(R.id.linearFragmentPoznamky));
    }

    /** J4: delete */
    @Test
    public void deletingABookRemovesItsEntryAndFile() {
        Pomoc.ulozit(new Kniha("Les"));
        Pomoc.ulozit(new Kniha("Horní ves"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        // A long press on the second book opens a dialog that names that book.
        assertTrue(kniha(main, 1).performLongClick());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.message_dialog_main_activity, "Horní ves"),
                shadowOf(dialog).getMessage().toString());
        // Positive is delete.
        Pomoc.stisknout(DialogInterface.BUTTON_POSITIVE);

        assertEquals(Arrays.asList("Les"), knihy(main));
        // Horní ves gives the file name Horni_ves: the mark on í is dropped and the space
        // replaced.
        assertFalse(new File(app().getExternalFilesDir(null), "Horni_ves").exists());
        // Reading the list file afresh still gives one book, so the deletion was written to the
        // file and not only to memory.
        new SouborInterface(main).NactiSoubor();
        assertEquals(1, app().SeznamKnih.size());
    }

    /** J4: export, with and without the storage permission */
    @Test
    public void exportWritesATextFileOnlyWithPermission() throws Exception {
        // With the permission already granted, startup makes no request.
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Pomoc.ulozit(knihaSKapitolou("Les", "Start"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertNull(shadowOf(main).getLastRequestedPermission());

        shadowOf(app()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        kniha(main, 0).performLongClick();
        // Neutral is export. Without the permission, it first shows an explanation dialog.
        Pomoc.stisknout(DialogInterface.BUTTON_NEUTRAL);
        AlertDialog prosba = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.message_dialog_permision), shadowOf(prosba).getMessage().toString());
        // Positive on that dialog requests the permission, and nothing is written while it stays
        // denied.
        Pomoc.stisknout(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        File export = new File(Environment.getExternalStorageDirectory(), "Story Creator/Les.txt");
        assertFalse(export.exists());

        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        kniha(main, 0).performLongClick();
        Pomoc.stisknout(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(main.getString(R.string.message_dialog2_main_activity, "Les", export.getPath()),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The export format differs from sharing. The title is in capitals, then each chapter
        // appears as number - TITLE in capitals with its content on the next line, and there is no
        // trailing blank line.
        assertEquals("LES\n\n1 - START\nobsah", new String(Files.readAllBytes(export.toPath())));
    }

    /** J4: open, right after start and after another book was opened */
    @Test
    public void openFromTheDialogShowsThePressedBook() {
        Pomoc.ulozit(knihaSKapitolou("Les", "Mýtina"));
        Pomoc.ulozit(knihaSKapitolou("Hora", "Vrchol"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        // The second round checks that the dialog still opens the pressed book after another book
        // was opened through its button.
        for (int pokus = 0; pokus < 2; pokus++) {
            kniha(main, 1).performLongClick();
            // Negative is open. The book screen starts through the looper, which Pomoc.spustit
            // idles before taking it.
            Pomoc.stisknout(DialogInterface.BUTTON_NEGATIVE);
            KnihaActivity hora = Pomoc.spustit(KnihaActivity.class);
            assertEquals("Hora", ((Toolbar) hora.findViewById(R.id.toolbar)).getTitle().toString());
            assertEquals("1. Vrchol", prvniRadek((LinearLayout) hora.findViewById(R.id.linearFragmentKapitoly)));

            Pomoc.otevrit(kniha(main, 0), KnihaActivity.class);
            // Tapping row 0 makes Les the active book, so the next round's open on Hora must not
            // reuse it.
            assertEquals("Les", app().AktivniKniha.getJmeno());
        }
    }

    /** J11 */
    @Test
    public void everythingSavedComesBackAfterARestart() {
        Kniha kniha = knihaSKapitolou("Les", "Start");
        Kategorie vlci = new Kategorie("Vlci", "smečka");
        kniha.addFrakce(new Kategorie("Lidé", ""));
        kniha.addFrakce(vlci);
        kniha.addPostava(new Postava("Akela", vlci, "vůdce"));
        kniha.addBodOsnovy(new BodOsnovy("Úvod"));
        kniha.addBodOsnovy(new BodOsnovy("Setkání", 0, 2));
        kniha.addPoznamka(new Poznamka("Mapa", "sever"));
        Pomoc.ulozit(kniha);
        // Clearing the in-memory active book and list forces everything to be read back from the
        // files, as after a restart.
        app().AktivniKniha = null;
        app().SeznamKnih = new ArrayList<>();

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        KnihaActivity otevrena = Pomoc.otevrit(kniha(main, 0), KnihaActivity.class);
        LinearLayout postava = (LinearLayout) ((LinearLayout) otevrena.findViewById(R.id.linearFragmentPostavy)).getChildAt(0);
        assertEquals("Akela", ((TextView) postava.getChildAt(0)).getText().toString());
        // The category column shows Vlci, so the character's link to its category survived the
        // file.
        assertEquals("Vlci", ((TextView) postava.getChildAt(1)).getText().toString());
        assertEquals("1. Start", prvniRadek((LinearLayout) otevrena.findViewById(R.id.linearFragmentKapitoly)));

        ViewPager pager = otevrena.findViewById(R.id.container);
        pager.setCurrentItem(2);
        assertEquals("Lidé", prvniRadek((LinearLayout) otevrena.findViewById(R.id.linearFragmentFrakce)));
        LinearLayout osnova = otevrena.findViewById(R.id.linearFragmentOsnova);
        // The count is two points plus row 0, which is not a point.
        assertEquals(3, osnova.getChildCount());
        TextView setkani = (TextView) osnova.getChildAt(2);
        assertEquals("Setkání", setkani.getText().toString());
        // Setkání is a level 2 point, so its margin is 2 × 60 = 120.
        assertEquals(120, ((LinearLayout.LayoutParams) setkani.getLayoutParams()).leftMargin);
        pager.setCurrentItem(4);
        assertEquals("Mapa", prvniRadek((LinearLayout) otevrena.findViewById(R.id.linearFragmentPoznamky)));
    }
}
