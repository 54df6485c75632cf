package cz.bridetro.storycreator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helpers: the application, the activity the app has just started, and a book read back
 * from its file.
 */
final class Pomoc {

    private Pomoc() {
    }

    static applicationStoryCreator app() {
        return (applicationStoryCreator) RuntimeEnvironment.getApplication();
    }

    /** Registers the book and writes its file, as NovaKnihaActivity does, then saves its content. */
    static void ulozit(Kniha kniha) {
        SouborInterface soubory = new SouborInterface(app());
        soubory.NactiSoubor();
        soubory.addSouborKniha(new SouborKnihy(kniha));
        soubory.VytvorSoubor(new Kniha(kniha.getJmeno()));
        Kniha aktivni = app().AktivniKniha;
        app().AktivniKniha = kniha;
        soubory.UlozitSoubor();
        app().AktivniKniha = aktivni;
    }

    /** The book as its file holds it now; AktivniKniha is left as it was. */
    static Kniha ulozena(String jmeno) {
        Kniha aktivni = app().AktivniKniha;
        new SouborInterface(app()).getKniha(jmeno);
        Kniha kniha = app().AktivniKniha;
        app().AktivniKniha = aktivni;
        return kniha;
    }

    /** Clicks the view and starts the activity that the click asked for, which must be trida. */
    static <T extends Activity> T otevrit(View view, Class<T> trida) {
        view.performClick();
        return spustit(trida);
    }

    /** Presses a button of the latest dialog; an alert dialog's click arrives through the looper. */
    static void stisknout(int tlacitko) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(tlacitko).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(tlacitko).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T spustit(Class<T> trida) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(trida.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(trida, intent).setup().get();
    }
}
