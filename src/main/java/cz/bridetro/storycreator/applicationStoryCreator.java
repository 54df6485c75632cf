/*
 * Holds state that screens share through getApplicationContext: the saved-book list, the open
 * book, and selected positions, all of which start at -1. It also formats the open book or one
 * chapter as share text using the system line separator.
 */
package cz.bridetro.storycreator;

import android.app.Application;

import java.util.ArrayList;

public class applicationStoryCreator extends Application {
    public ArrayList<SouborKnihy> SeznamKnih;
    public Kniha AktivniKniha;
    public int AktivniKapitola;
    public int AktivniKategorie;
    public int AktivniOsnova;
    public int AktivniPostava;
    public int AktivniPoznamka;
    public int NadrazenyBod;
    public int UrovenBodu;

    public applicationStoryCreator() {
        SeznamKnih = new ArrayList<>();
        AktivniKapitola = -1;
        AktivniKategorie = -1;
        AktivniOsnova = -1;
        AktivniPostava = -1;
        AktivniPoznamka = -1;
        NadrazenyBod = -1;
        UrovenBodu = -1;
    }

    public String getKnihaShareText() {
        String separator = System.getProperty("line.separator");
        // Each chapter adds a localized heading numbered from 1, then its content, with a blank
        // line after each.
        String shareText = AktivniKniha.getJmeno().toUpperCase()+separator+separator;
        int i = 1;
        for(Kapitola k : AktivniKniha.getKapitoly()) {
            shareText += getResources().getString(R.string.kapitola) + " " + Integer.toString(i) + " - " + k.getTitulek();
            shareText += separator + separator;
            shareText += k.getObsah() + separator + separator;
            i++;
        }
        return shareText;
    }

    public String getKapitolaShareText() {
        // AktivniKniha must be set and AktivniKapitola must be a valid chapter position, though it
        // starts at -1; the heading shows the position plus one, so position 0 is labelled 1.
        Kapitola kapitola = AktivniKniha.getKapitola(AktivniKapitola);
        String separator = System.getProperty("line.separator");
        String shareText = getResources().getString(R.string.kapitola) + " " + Integer.toString(AktivniKapitola+1) + " - " + kapitola.getTitulek() + separator + separator + kapitola.getObsah() + separator + separator;
        return shareText;
    }

}
