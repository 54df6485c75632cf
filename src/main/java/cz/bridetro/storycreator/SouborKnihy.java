/*
 * Serializable list entry that pairs a book's name with its file name, both copied from a Kniha.
 */
package cz.bridetro.storycreator;

import java.io.Serializable;

public class SouborKnihy implements Serializable {
    public String Kniha;
    public String Soubor;

    public SouborKnihy(Kniha k) {
        this.Kniha = k.getJmeno();
        this.Soubor = k.getSouborJmeno();
    }


}
